/*
 * Receives the outcome of a purchase flow. If the activity still holds an IabHelper, a successful
 * purchase is passed to submitPurchase; failed results return without any feedback.
 */
package tokyo.try_angle.kedamono;

import tokyo.try_angle.billing.IabResult;
import tokyo.try_angle.billing.Purchase;
import tokyo.try_angle.billing.PurchaseFinishedListener;

final class PurchaseResultListener implements PurchaseFinishedListener {
    final MainActivity activity;

    PurchaseResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPurchaseFinished(IabResult result, Purchase purchase) {
        if (activity.iabHelper == null) return;
        if (result.isFailure()) {
            return;
        } else {
            activity.submitPurchase(purchase);
        }
    }
}
