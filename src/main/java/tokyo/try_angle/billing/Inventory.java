/*
 * Maps each owned item's sku to its Purchase; IabHelper.queryInventory fills it.
 */
package tokyo.try_angle.billing;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {
    public final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
}
