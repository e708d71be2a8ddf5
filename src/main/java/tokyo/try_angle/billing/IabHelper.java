/*
 * Binds to the Google Play in-app billing service and wraps its version 3 calls for "inapp" items.
 * startSetup binds and checks support, and only an OK answer sets setupDone, which purchases and
 * consumes need. launchPurchaseFlow opens the store's buy screen, and the activity must hand that
 * screen's result to handleActivityResult, which parses a Purchase and calls the saved listener
 * once. consumeAsync and QueryInventoryTask make service calls off the calling thread and post
 * results back through a Handler. dispose unbinds and makes later startSetup, launchPurchaseFlow
 * and consumeAsync calls throw.
 */
package tokyo.try_angle.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Playの課金サービス (version 3, "inapp") とやりとりするクラス.
 */
public final class IabHelper {
    /**
     * Response codes this class compares against or reports: 0 is success, 3 means billing cannot
     * be reached, and 6 means a failed call or unparseable data.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    final Context context;
    IInAppBillingService service;
    ServiceConnection serviceConnection;
    boolean setupDone;
    boolean disposed;
    String asyncOperation;
    /**
     * Saved by launchPurchaseFlow so that handleActivityResult can match the screen's result to
     * its listener.
     */
    int requestCode;
    PurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void startSetup(final SetupFinishedListener listener) {
        checkNotDisposed();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is dropped without calling the listener.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null) response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                } catch (RemoteException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                // For example, an answer of 3 leaves setupDone false, so launchPurchaseFlow later
                // reports 3 and checkSetupDone throws.
                setupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onSetupFinished(new IabResult(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When the bind fails, the listener is told at once and the connection is dropped, so
        // dispose will not try to unbind it.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
        }
    }

    public final void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of");
    }

    public final void checkSetupDone(String operation) {
        if (!setupDone) throw new IllegalStateException("IabHelper is not set up: " + operation);
    }

    public final void flagStartAsync(String operation) {
        // For example, with "query" in progress, flagStartAsync("consume") throws "consume while
        // query is in progress".
        if (asyncOperation != null) throw new IllegalStateException(operation + " while " + asyncOperation + " is in progress");
        asyncOperation = operation;
    }

    final void flagEndAsync() {
        asyncOperation = null;
    }

    /**
     * Blocks on the service, so call it off the main thread and only after setup; a non-OK answer
     * yields null. The two lists are parallel by index, and the map is keyed by sku, so a later
     * purchase of the same sku replaces an earlier one.
     */
    final Inventory queryInventory() throws RemoteException, JSONException {
        Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
        if (owned.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) return null;
        ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        Inventory inventory = new Inventory();
        for (int i = 0; i < purchaseData.size(); i++) {
            Purchase purchase = new Purchase(purchaseData.get(i), signatures.get(i));
            inventory.purchaseMap.put(purchase.sku, purchase);
        }
        return inventory;
    }

    /**
     * Failures reach the listener synchronously with a null purchase: 3 when not set up, 6 on a
     * RemoteException or SendIntentException, and otherwise getBuyIntent's own code.
     */
    public final void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
        checkNotDisposed();
        int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        try {
            if (setupDone) {
                Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "");
                response = buyIntentBundle.getInt("RESPONSE_CODE");
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Saved before the screen starts, because its result arrives later through
                    // handleActivityResult.
                    this.requestCode = requestCode;
                    purchaseListener = listener;
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            response = BILLING_RESPONSE_RESULT_ERROR;
        }
        listener.onPurchaseFinished(new IabResult(response), null);
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes, or when no purchase is pending, so the caller
        // passes the result on.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        // 1: ユーザーがキャンセルした
        int response = data == null || resultCode != Activity.RESULT_OK ? 1 : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // With RESULT_OK and data, a missing RESPONSE_CODE extra counts as 0. RESULT_CANCELED
        // gives 1, which reaches the listener as a failure with a null purchase; malformed
        // purchase JSON gives 6.
        Purchase purchase = null;
        try {
            if (response == BILLING_RESPONSE_RESULT_OK) {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            }
        } catch (JSONException e) {
            response = BILLING_RESPONSE_RESULT_ERROR;
        }
        purchaseListener.onPurchaseFinished(new IabResult(response), purchase);
        // Cleared after delivery, so a repeated result for the same code returns false.
        purchaseListener = null;
        return true;
    }

    public final void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("consume");
        // new Handler() binds to the calling thread's Looper, so call this on a Looper thread. The
        // listener runs there, while the service call runs on a new thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    response = service.consumePurchase(3, context.getPackageName(), purchase.token);
                } catch (RemoteException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                final IabResult result = new IabResult(response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    public final void dispose() {
        if (serviceConnection != null) context.unbindService(serviceConnection);
        disposed = true;
        setupDone = false;
        service = null;
        serviceConnection = null;
    }
}
