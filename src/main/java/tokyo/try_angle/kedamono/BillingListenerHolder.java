package tokyo.try_angle.kedamono;

import tokyo.try_angle.billing.ConsumeFinishedListener;

final class BillingListenerHolder implements ConsumeFinishedListener {
    final MainActivity activity;

    BillingListenerHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
