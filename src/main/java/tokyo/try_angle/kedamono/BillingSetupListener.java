/*
 * Reacts to the end of billing setup. If setup succeeded and the activity still holds an
 * IabHelper, it checks the helper's state, marks an async operation as started, and queries owned
 * purchases on a new thread; the results go to the activity's inventory listener.
 */
package tokyo.try_angle.kedamono;

import android.os.Handler;

import tokyo.try_angle.billing.IabHelper;
import tokyo.try_angle.billing.IabResult;
import tokyo.try_angle.billing.QueryInventoryListener;
import tokyo.try_angle.billing.QueryInventoryTask;
import tokyo.try_angle.billing.SetupFinishedListener;

final class BillingSetupListener implements SetupFinishedListener {
    final MainActivity activity;

    BillingSetupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // In-app Billing is not available
        } else {
            if (activity.iabHelper != null) {
                // 購入済みアイテムを別スレッドで問い合わせる
                IabHelper helper = activity.iabHelper;
                QueryInventoryListener listener = activity.inventoryListener;
                // Created on the calling thread, this Handler is bound to that thread's looper; it
                // is passed to the task along with the listener.
                Handler handler = new Handler();
                helper.checkNotDisposed();
                helper.checkSetupDone("queryInventory");
                helper.flagStartAsync("refresh inventory");
                new Thread(new QueryInventoryTask(helper, listener, handler)).start();
            }
        }


    }
}
