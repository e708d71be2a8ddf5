/*
 * Receives the result of consuming a purchase and takes no further action, whether the consume
 * succeeded or failed.
 */
package tokyo.try_angle.kedamono;

import tokyo.try_angle.billing.ConsumeFinishedListener;
import tokyo.try_angle.billing.IabResult;
import tokyo.try_angle.billing.Purchase;

final class ConsumeResultListener implements ConsumeFinishedListener {
    final MainActivity activity;

    ConsumeResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult result) {
        // nothing to do once consumed
    }
}
