/*
 * Should run off the main thread, since queryInventory blocks on the service; only the listener
 * call is posted to handler.
 */
package tokyo.try_angle.billing;

import android.os.Handler;
import android.os.RemoteException;

import org.json.JSONException;

/**
 * 所有アイテムを問い合わせ、結果をhandlerのスレッドでlistenerに渡す.
 */
public final class QueryInventoryTask implements Runnable {
    final IabHelper helper;
    final QueryInventoryListener listener;
    final Handler handler;

    public QueryInventoryTask(IabHelper helper, QueryInventoryListener listener, Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Inventory inventory = null;
        try {
            // Any RemoteException or JSONException is dropped and shows up only as a null
            // inventory.
            inventory = helper.queryInventory();
        } catch (RemoteException | JSONException ignored) {
        }
        // Cleared before the post, so the listener may start another flagged operation.
        helper.flagEndAsync();
        // There are only two outcomes: 0 with the inventory, or 6 with null, even when the service
        // itself answered with another code.
        final IabResult result = new IabResult(inventory != null ? IabHelper.BILLING_RESPONSE_RESULT_OK : IabHelper.BILLING_RESPONSE_RESULT_ERROR);
        final Inventory queried = inventory;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, queried);
            }
        });
    }
}
