/*
 * Base for the app tests: each test gets a running server and a billing service that answers the
 * app's billing bind. Tests drive the app with start, await and tap, and read its state back
 * through page and dialog. await does the device's background work: it pumps the main looper,
 * starts any service the app started and answers each purchase screen. For that reason conditions
 * are polled, not checked once.
 */
package tokyo.try_angle.kedamono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import example.server.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app as its user would: the game server stand-in up, the billing stand-in (unpaid) bound. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    final GameServer server = new GameServer();
    final Application app = RuntimeEnvironment.getApplication();
    final BillingServiceStandIn billing = new BillingServiceStandIn(app);
    MainActivity activity;
    IntentSenderRequest shownScreen;

    @Before
    public void startStandIns() throws Exception {
        server.start();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Must match the intent that IabHelper.startSetup binds with, in both action and package,
        // or setup gets no service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), billing);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is never true simply runs the app for 300 ms.
        await(() -> false, 300);
    }

    boolean await(BooleanSupplier done) throws Exception {
        return await(done, 10000);
    }

    /** Runs the main thread, the services that the app starts and the purchase screen. */
    @SuppressWarnings("unchecked")
    boolean await(BooleanSupplier done, long millis) throws Exception {
        // Polls every 20 ms until done holds or millis pass; the final check means a condition met
        // right at the deadline still counts.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                // Intents without a component are skipped; the others are built by class name,
                // created and sent one start command.
                if (service.getComponent() != null) Robolectric.buildService((Class<Service>) Class.forName(service.getComponent().getClassName()), service).create().startCommand(0, 1);
            }
            IntentSenderRequest screen = activity == null ? null : shadowOf(activity).getLastIntentSenderRequest();
            // Compared by identity, so each purchase screen is answered once, with RESULT_OK and
            // billing.screenResult().
            if (screen != null && screen != shownScreen) {
                shownScreen = screen;
                shadowOf(activity).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, billing.screenResult());
            }
        }
        return done.getAsBoolean();
    }

    boolean tap(String url) {
        // Returns true when the WebView client handled the URL itself instead of loading it.
        return activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
    }

    String page() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog is showing; otherwise title|message|positive button, for example
        // ending in |再試行 for the retry dialog.
        return dialog == null || !dialog.isShowing() ? null
                : shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage() + "|" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText();
    }

    void tapDialogButton() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
