package tokyo.try_angle.kedamono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppHarness {
    static final String MYPAGE = "http://app.server.example/mypage/index";

    @Test
    public void startCreatesUserOnceAndSharesItsSession() throws Exception {
        start();
        assertTrue(await(() -> MYPAGE.equals(page())));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("platform_id", null));

        activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "native://resetuser");
        assertTrue(await(() -> server.users.size() == 2));
        assertEquals("1", server.lastUser);

        start();
        assertEquals(MYPAGE, page());
        assertEquals(2, server.users.size());
    }

    @Test
    public void serverFailureShowsRetryDialog() throws Exception {
        server.stop();
        start();
        assertTrue(await(() -> dialog() != null));
        assertEquals("接続失敗|ネットワークへの接続に失敗しました。\n電波の届く場所でもう一度お試しください|再試行", dialog());
        server.start();
        tapDialogButton();
        assertTrue(await(() -> MYPAGE.equals(page())));
    }

    @Test
    public void menuBarLoadsPagesAndFollowsThePageScript() throws Exception {
        start();
        View bar = activity.findViewById(R.id.menuBar);
        int[] buttons = {R.id.menuBarClosetButton, R.id.menuBarItemButton, R.id.menuBarShopButton, R.id.menuBarMypageButton, R.id.menuBarMenuButton};
        String[] pages = {"closet", "item", "shop", "mypage", "menu"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("http://app.server.example/" + pages[i] + "/index", page());
        }
        Object script = shadowOf(activity.webView).getJavascriptInterface("Android");
        script.getClass().getMethod("disableMenu").invoke(script);
        await(() -> false, 100);
        assertFalse(activity.findViewById(R.id.menuBarShopButton).isEnabled());
        script.getClass().getMethod("hideMenuBar").invoke(script);
        await(() -> false, 100);
        assertEquals(View.GONE, bar.getVisibility());
        script.getClass().getMethod("showMenuBar").invoke(script);
        await(() -> false, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(activity.findViewById(R.id.menuBarShopButton).isEnabled());
    }

    @Test
    public void connectionErrorsLeadBackToMypage() throws Exception {
        start();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://app.server.example/shop/index"));
        assertTrue(await(() -> dialog() != null));
        assertTrue(dialog().endsWith("|マイページへ戻る"));
        activity.webView.loadUrl("about:blank");
        tapDialogButton();
        assertTrue(await(() -> MYPAGE.equals(page())));
    }
}
