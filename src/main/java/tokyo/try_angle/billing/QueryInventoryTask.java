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
            inventory = helper.queryInventory();
        } catch (RemoteException | JSONException e) {
            "Error refreshing inventory: ".concat(String.valueOf(e));
        }
        helper.flagEndAsync();
        final IabResult result = inventory != null
                ? new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                : new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory.");
        final Inventory queried = inventory;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, queried);
            }
        });
    }
}
