package tokyo.try_angle.kedamono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppHarness {
    static final String MYPAGE = "http://app.server.example/mypage/index";
    static final String FINISHED = "http://app.server.example/kakincoin/index?finished=1";

    @Test
    public void startCreatesUserOnceAndSharesItsSession() throws Exception {
        android.webkit.CookieManager.getInstance().setCookie("app.server.example", "x=");
        start();
        assertTrue(await(() -> MYPAGE.equals(page())));
        // The first user gets platform id "1", which is stored for later launches.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("platform_id", null));
        tap("native://resetuser");
        // resetuser leads to a second user creation, and server.lastUser still reads "1".
        assertTrue(await(() -> server.users.size() == 2));
        assertEquals("1", server.lastUser);
        start();
        // With a stored id, onCreate loads the my page at once, and no new user appears within 1
        // s.
        assertEquals(MYPAGE, page());
        assertFalse(await(() -> server.users.size() > 2, 1000));
    }

    @Test
    public void serverFailureShowsRetryDialog() throws Exception {
        server.stop();
        start();
        // With the server down, the dialog's button reads 再試行; tapping it after the server
        // restarts reaches the my page.
        assertTrue(await(() -> dialog() != null));
        assertEquals("接続失敗|ネットワークへの接続に失敗しました。\n電波の届く場所でもう一度お試しください|再試行", dialog());
        server.start();
        tapDialogButton();
        assertTrue(await(() -> MYPAGE.equals(page())));
    }

    @Test
    public void menuBarLoadsPagesAndFollowsThePageScript() throws Exception {
        start();
        ViewGroup bar = activity.findViewById(R.id.menuBar);
        String[] pages = {"closet", "item", "shop", "mypage", "menu"};
        for (int i = 0; i < pages.length; i++) {
            // The first five children of menuBar are the buttons, in the same order as pages.
            bar.getChildAt(i).performClick();
            assertEquals("http://app.server.example/" + pages[i] + "/index", page());
        }
        // The interface object is anonymous, so its methods are called by reflection.
        Object script = shadowOf(activity.webView).getJavascriptInterface("Android");
        script.getClass().getMethod("disableMenu").invoke(script);
        assertFalse(bar.getChildAt(4).isEnabled());
        script.getClass().getMethod("hideMenuBar").invoke(script);
        assertEquals(View.GONE, bar.getVisibility());
        script.getClass().getMethod("showMenuBar").invoke(script);
        assertTrue(bar.isShown() && bar.getChildAt(4).isEnabled());
    }

    @Test
    public void pageCommandsReachTheirServices() throws Exception {
        start();
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Registered as installed before its command is tapped.
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        assertTrue(tap("native://fb?{\"cp\":3}"));
        // The cp value 3 is logged as 3.0 next to Bundle[{fb_level=3}].
        assertEquals("fb_mobile_level_achieved 3.0 Bundle[{fb_level=3}]", ShadowLog.getLogsForTag("FacebookAppEvents").get(0).msg);
        tap("native://adjust?{\"cp\":4}");
        assertEquals("trackEvent 85yimb", ShadowLog.getLogsForTag("Adjust").get(0).msg);
        // /split/ separates the parts: here the subject 件名 and the body 本文.
        tap("native://email/split/件名/split/本文");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("件名|本文", mail.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + mail.getStringExtra(Intent.EXTRA_TEXT));
        tap("native://twitter/split/a%26b");
        assertEquals("twitter://post?message=a%26b", shadowOf(activity).getNextStartedActivity().getDataString());
        tap("browserhttps://example.com/path");
        assertEquals("https://example.com/path", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void badCommandsAndOfflineLinksChangeNothingButTellTheUser() throws Exception {
        start();
        // Bad JSON is still consumed, but no event is logged.
        assertTrue(tap("native://fb?not-json"));
        assertTrue(ShadowLog.getLogsForTag("FacebookAppEvents").isEmpty());
        tap("native://line/split/hello");
        // The app for this command is not installed, so no activity starts and a toast says so.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("LINEアプリがインストールされていません", ShadowToast.getTextOfLatestToast());

        // Clears the active network, so NetworkUtil.isConnected reports false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(tap("http://app.server.example/shop/index"));
        assertTrue(await(() -> dialog() != null));
        assertTrue(dialog().endsWith("|マイページへ戻る"));
        // Blanks the page first, so the my page seen next can only come from the dialog button.
        activity.webView.loadUrl("about:blank");
        tapDialogButton();
        assertTrue(await(() -> MYPAGE.equals(page())));
    }

    void buy(String productId) {
        // Sends the payment command with productId in its JSON.
        tap("native://payment?{\"productId\":\"" + productId + "\"}");
    }

    @Test
    public void paidPurchaseIsGrantedOnceTheServerAnswers() throws Exception {
        start();
        buy("coin_100");
        // billing starts unpaid, so this purchase is never granted.
        await(() -> false, 500);
        assertTrue(server.granted.isEmpty());

        billing.setPaid(true);
        server.stop();
        buy("coin_500");
        // The purchase is paid, but the server is down, so a dialog titled ストア接続失敗 opens.
        assertTrue(await(() -> dialog() != null));
        assertTrue(dialog().startsWith("ストア接続失敗|"));
        server.start();
        tapDialogButton();
        // Tapping the dialog resends the kept purchase; the flow ends on the finished page with
        // nothing left owned in billing.
        assertTrue(await(() -> FINISHED.equals(page()) && billing.owned.isEmpty()));
        // The single grant holds 600, and the same amount shows in both event logs.
        assertEquals(600, (int) server.granted.values().iterator().next());
        assertEquals("trackEvent z55c2e revenue 600.0 JPY", ShadowLog.getLogsForTag("Adjust").get(0).msg);
        assertEquals("fb_mobile_purchase 600.0 Bundle[{fb_currency=JPY}]", ShadowLog.getLogsForTag("FacebookAppEvents").get(0).msg);
    }

    @Test
    public void ownedPurchasesAreSentAtStartAndConsumedEvenIfDuplicated() throws Exception {
        billing.setPaid(true);
        for (String productId : new String[] {"coin_100", "coin_500"}) {
            // Two paid purchases are completed before start, so both are owned when the app
            // launches.
            billing.getBuyIntent(3, null, productId, "inapp", null);
            billing.screenResult();
        }
        // One of them is already granted, with the value 0.
        server.granted.put(billing.owned.keySet().iterator().next(), 0);
        start();
        assertTrue(await(() -> billing.owned.isEmpty()));
        // Both end up consumed, and the server still holds exactly two grants, so the duplicate
        // adds none.
        assertEquals(2, server.granted.size());
    }

    @Test
    public void tokenIsRegisteredAtStartUntilTheServerHasIt() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        server.stop();
        start();
        // With the server down, sent_to_server ends up stored as false.
        assertTrue(await(() -> preferences.contains("sent_to_server")));
        assertFalse(preferences.getBoolean("sent_to_server", true));
        server.start();
        start();
        // With the server back, a new start registers the token and the flag turns true.
        assertTrue(await(() -> preferences.getBoolean("sent_to_server", false)));
        assertEquals(app.getString(R.string.gcm_sender_id), server.devices.values().iterator().next());
        start();
        // Once the flag is true, later starts register nothing more.
        assertFalse(await(() -> server.devices.size() > 1, 1000));
    }

    @Test
    public void messageIsNotifiedAndOpensTheApp() throws Exception {
        // A RECEIVE broadcast to the app's own package with a message extra; await runs any
        // service started in response.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("message", "新着"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> shadowOf(manager).size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新着", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
