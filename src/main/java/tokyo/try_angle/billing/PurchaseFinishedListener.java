/*
 * Gets a purchase flow's outcome; the purchase is null unless the result succeeded.
 */
package tokyo.try_angle.billing;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
