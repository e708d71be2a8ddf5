/*
 * Routes the WebView's navigations. URLs with the scheme native become app actions: starting a
 * purchase, progress tracking through AppEventTracker or Adjust, opening mail, Twitter or LINE, or
 * refetching user data. browserhttp and browserhttps URLs are rewritten to http or https and
 * opened outside the WebView with an ACTION_VIEW intent. Any other URL loads in the WebView only
 * while the network is connected. Load errors and offline navigation both go to the activity's
 * connection-error display. For a native URL, the host picks the action, and the JSON query or the
 * path segments carry its arguments.
 */
package tokyo.try_angle.kedamono;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppWebViewClient extends WebViewClient {

    /**
     * Activity that every action works through: it receives purchases, error displays and
     * user-data refetches, and it provides the context for starting intents.
     */
    protected MainActivity activity;

    /**
     * コンストラクタ.
     *
     * @param mainActivity mainActivity
     */
    public AppWebViewClient(MainActivity mainActivity) {
        activity = mainActivity;
    }

    private void openWithScheme(Uri uri, String scheme) {
        Uri.Builder builder = uri.buildUpon();
        builder.scheme(scheme);
        Intent i = new Intent(Intent.ACTION_VIEW, builder.build());
        activity.startActivity(i);
    }

    /**
     * Any exception from the package lookup, such as the package not being found, counts as not
     * installed instead of propagating.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean isInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Every load error shows the activity's connection-error display, whatever the error code or
     * failing URL.
     */
    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        activity.showConnectionError();
    }

    @Override
    public final void onReceivedHttpAuthRequest(final WebView view,
                                                final HttpAuthHandler handler, final String host, final String realm) {
        handler.proceed("", "");
    }

    /**
     * Returning true means the URL was handled here and the WebView must not load it; only the
     * connected plain-web branch defers to the default decision.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean handled;
        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        final String domain = uri.getHost();
        final String path = uri.getPath();
        final String query = uri.getQuery();

        if (scheme.equals("native")) {
            JSONObject params = null;
            try {
                params = new JSONObject(query);
            } catch (JSONException e) {
                // 不正なクエリの場合は何もせずに処理済みとする
                return true;
            } catch (NullPointerException ignored) {}

            if (domain.equals("payment")) {
                final String productId = params.optString("productId");
                activity.buyItem(productId);
            } else if (domain.equals("fb")) {
                // Fb Event
                final int progressPercentage = params.optInt("cp", 0);

                // cp is the progress step; a missing or non-numeric value yields the fallback 0,
                // and nothing is sent.
                if (progressPercentage > 0) {
                    AppEventTracker appEventTracker = AppEventTracker.getInstance();
                    appEventTracker.trackProgress(activity, progressPercentage);
                }
            } else if (domain.equals("adjust")) {
                final int progressPercentage = params.optInt("cp", 0);

                if (progressPercentage > 0) {
                    //Adjust Event
                    AdjustHelper helper = AdjustHelper.getInstance();
                    // Only steps 1 to 6 have an Adjust event token, so any other positive step
                    // matches no case and sends nothing; nothing is sent at all while Adjust
                    // tracking is disabled.
                    if (helper.trackingEnabled) {
                        switch (progressPercentage) {
                            case 1:
                                Adjust.trackEvent(new AdjustEvent("ucj8dj"));
                                break;
                            case 2:
                                Adjust.trackEvent(new AdjustEvent("pbp0qc"));
                                break;
                            case 3:
                                Adjust.trackEvent(new AdjustEvent("vkorov"));
                                break;
                            case 4:
                                Adjust.trackEvent(new AdjustEvent("85yimb"));
                                break;
                            case 5:
                                Adjust.trackEvent(new AdjustEvent("wfude7"));
                                break;
                            case 6:
                                Adjust.trackEvent(new AdjustEvent("upxh3v"));
                                break;
                        }
                    }
                }
            } else if (domain.equals("email")) {
                // The path must begin with the literal /split/ and use it as the separator:
                // /split/Hi/split/Body splits into ["", "Hi", "Body"], giving subject Hi and body
                // Body. The -1 limit keeps trailing empty strings, so an empty body still fills
                // index 2.
                String[] segments = path.split("/split/", -1);
                sendEmail(activity, segments[1], segments[2]);
            } else if (domain.equals("twitter")) {
                // Same /split/ layout with one argument: /split/text puts the post text at index
                // 1.
                String[] segments = path.split("/split/", -1);
                gotoTwitter(activity, segments[1]);
            } else if (domain.equals("twitterfollow")) {
                // Here the separator is a single slash, so /name puts the screen name at index 1.
                String[] segments = path.split("/", -1);
                gotoTwitterFollow(activity, segments[1]);
            } else if (domain.equals("line")) {
                String[] segments = path.split("/split/", -1);
                gotoLine(activity, segments[1]);
            } else if (domain.equals("resetuser")) {
                activity.fetchUserData();
            }
            // Every native URL counts as handled, unknown hosts included, so none of them reaches
            // the WebView's loader.
            handled = true;
        } else if (scheme.equals("browserhttp")) {
            openWithScheme(uri, "http");
            handled = true;
        } else if (scheme.equals("browserhttps")) {
            openWithScheme(uri, "https");
            handled = true;
        } else {
            // When offline, the page is not loaded at all and the connection-error display is
            // shown instead.
            if (NetworkUtil.isConnected(activity.getApplicationContext())) {
                handled = super.shouldOverrideUrlLoading(view, url);
            } else {
                activity.showConnectionError();
                handled = true;
            }
        }

        return handled;
    }

    /**
     * A bare mailto: URI with ACTION_SENDTO offers only mail apps and leaves the recipient for the
     * user to fill in; the subject and body travel as extras.
     */
    private static void sendEmail(Context context, String subject, String body) {
        Uri uri = Uri.parse("mailto:");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(emailIntent);
    }

    /**
     * Posts only through the installed Twitter app: the text is percent-encoded into the message
     * parameter, and if the activity cannot start, a toast is shown instead of the exception
     * escaping.
     */
    private static void gotoTwitter(Context context, String text) {
        if (isAppInstalled(context, "com.twitter.android")) {
            try {
                String url = "twitter://post?message=" + Uri.encode(text);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "Twitterアプリのアクティベーションが行われていません", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Twitterアプリがインストールされていません", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the given user's profile in the Twitter app, with the same installed check and toast
     * fallbacks as gotoTwitter.
     */
    private static void gotoTwitterFollow(Context context, String twitter_id) {
        if (isAppInstalled(context, "com.twitter.android")) {
            try {
                String url = "twitter://user?screen_name=" + twitter_id;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "Twitterアプリのアクティベーションが行われていません", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Twitterアプリがインストールされていません", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the percent-encoded text through LINE's msg/text path, and shows a toast when LINE is
     * not installed or cannot be started.
     */
    private static void gotoLine(Context context, String text) {
        if (isAppInstalled(context, "jp.naver.line.android")) {
            try {
                String url = "line://msg/text/" + Uri.encode(text);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "LINEアプリのアクティベーションが行われていません", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "LINEアプリがインストールされていません", Toast.LENGTH_LONG).show();
        }
    }
}
