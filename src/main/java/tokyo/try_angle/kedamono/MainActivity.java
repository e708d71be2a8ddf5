/*
 * Hosts a WebView that shows the game server's pages under a native menu bar, and ties the page,
 * the server and billing together. At start it opens the my page when a platform id is stored, and
 * otherwise asks the server to create a user. It also starts push-token registration while
 * sent_to_server is not true, and begins billing setup. buyItem starts a store purchase whose
 * screen result comes back through onActivityResult to the IabHelper. submitPurchase posts a
 * purchase's JSON and signature, and each server post uses a new ApiClient whose reply is relayed
 * by ResponseRelay.
 */
package tokyo.try_angle.kedamono;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import tokyo.try_angle.billing.ConsumeFinishedListener;
import tokyo.try_angle.billing.IabHelper;
import tokyo.try_angle.billing.Purchase;
import tokyo.try_angle.billing.QueryInventoryListener;

public final class MainActivity extends FragmentActivity {

    static final int PURCHASE_REQUEST_CODE = 10001;

    IabHelper iabHelper;
    final QueryInventoryListener inventoryListener = new InventoryQueryListener(this);
    final ConsumeFinishedListener consumeListener = new ConsumeResultListener(this);
    FragmentManager fragmentManager;
    Purchase pendingPurchase;
    WebView webView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(this));
        // ページのスクリプトからメニューバーを操作する
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showMenuBar() {
                // Interface methods are called off the UI thread, so each one hands its view
                // change to runOnUiThread.
                runOnUiThread(new ShowMenuBarRunnable(MainActivity.this));
            }

            @JavascriptInterface
            public void hideMenuBar() {
                runOnUiThread(new HideMenuBarRunnable(MainActivity.this));
            }

            @JavascriptInterface
            public void disableMenu() {
                runOnUiThread(new DisableMenuRunnable(MainActivity.this));
            }
        }, "Android");

        // The two arrays are parallel: button i loads pages[i], so menuBarShopButton loads
        // /shop/index. Keep their order and length matched.
        int[] buttons = {R.id.menuBarClosetButton, R.id.menuBarItemButton, R.id.menuBarShopButton,
                R.id.menuBarMypageButton, R.id.menuBarMenuButton};
        String[] pages = {"/closet/index", "/item/index", "/shop/index", "/mypage/index", "/menu/index"};
        for (int i = 0; i < buttons.length; i++) {
            // Copied on each iteration so that every listener keeps its own path.
            final String page = pages[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage(page);
                }
            });
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (preferences.getString("platform_id", null) != null) {
            loadPage("/mypage/index");
        } else {
            fetchUserData();
        }
        // An absent key and a stored false both start registration.
        if (!preferences.getBoolean("sent_to_server", false)) {
            startService(new Intent(this, GcmRegistrationIntentService.class));
        }

        iabHelper = new IabHelper(this);
        iabHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null after onDestroy; results that the helper does not claim go to the superclass.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) {
            // Unbinds the billing service, and nulling the field means onActivityResult no longer
            // hands results to it.
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    final void loadPage(String path) {
        // The path is appended as it is, so it must begin with a slash.
        webView.loadUrl("http://app.server.example" + path);
    }

    final void showConnectionError() {
        ErrorDialogFragment.newInstance(1, "接続失敗", "ネットワークへの接続に失敗しました。\n電波の届く場所でもう一度お試しください").show(fragmentManager, "dialog");
    }

    final void fetchUserData() {
        post("/android/user/create.json", new RequestParams(), new PlatformIdResponseHandler(this));
    }

    /**
     * Valid only while iabHelper is set, between onCreate and onDestroy; failures reach
     * PurchaseResultListener.
     */
    final void buyItem(String productId) {
        iabHelper.launchPurchaseFlow(this, productId, PURCHASE_REQUEST_CODE, new PurchaseResultListener(this));
    }

    final void submitPurchase(Purchase purchase) {
        // Kept before posting, so ReloadDialogListener can resend the same purchase.
        pendingPurchase = purchase;
        RequestParams params = new RequestParams();
        params.put("purchase_data", purchase.getOriginalJson());
        params.put("signature", purchase.getSignature());
        post("/android/purchase/create.json", params, new PurchaseResponseHandler(this, this, purchase));
    }

    private void post(String path, RequestParams params, JsonHttpResponseHandler handler) {
        // A new client for each request, carrying the sender id header.
        ApiClient client = new ApiClient(getString(R.string.gcm_sender_id));
        client.post("http://app.server.example" + path, params, new ResponseRelay(client, handler));
    }
}
