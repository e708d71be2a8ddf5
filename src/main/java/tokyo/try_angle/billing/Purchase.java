/*
 * Holds one purchase as its raw JSON and signature, plus the sku and token read from that JSON.
 */
package tokyo.try_angle.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    final String originalJson;
    final String signature;
    final String sku;
    final String token;

    /**
     * Only malformed JSON throws; absent productId or purchaseToken keys do not. The raw JSON and
     * the signature are what MainActivity.submitPurchase sends.
     */
    Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.signature = signature;
        this.sku = json.optString("productId");
        this.token = json.optString("purchaseToken");
    }

    public final String getOriginalJson() {
        return originalJson;
    }

    public final String getSignature() {
        return signature;
    }

    @Override
    public final String toString() {
        return "PurchaseInfo: " + originalJson;
    }
}
