/*
 * Handles the owned-purchases query. If the activity still holds an IabHelper and the query
 * succeeded, every purchase found is passed to the activity's submitPurchase; a failed query does
 * nothing.
 */
package tokyo.try_angle.kedamono;

import java.util.ArrayList;

import tokyo.try_angle.billing.IabResult;
import tokyo.try_angle.billing.Inventory;
import tokyo.try_angle.billing.Purchase;
import tokyo.try_angle.billing.QueryInventoryListener;

final class InventoryQueryListener implements QueryInventoryListener {
    final MainActivity activity;

    InventoryQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (activity.iabHelper == null) return;
        if (result.isFailure()) {
            // the inventory could not be queried
        } else {
            // Iterates over a copy of the map's values, so changes made to the map during
            // submission cannot break the loop.
            for (Purchase purchase : new ArrayList<Purchase>(inventory.purchaseMap.values())) {
                activity.submitPurchase(purchase);
            }
        }
    }
}
