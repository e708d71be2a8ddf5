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
        "Purchase finished: ".concat(String.valueOf(result)).concat(", purchase: ").concat(String.valueOf(purchase));

        if (activity.iabHelper == null) return;
        if (result.isFailure()) {
            "Error purchasing: ".concat(String.valueOf(result));
            return;
        } else {
            activity.submitPurchase(purchase);
        }
    }
}
