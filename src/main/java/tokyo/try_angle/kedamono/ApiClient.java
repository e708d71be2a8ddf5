package tokyo.try_angle.kedamono;

import com.loopj.android.http.AsyncHttpClient;

/**
 * WebViewとセッションを共有するAPIクライアント.
 */
final class ApiClient extends AsyncHttpClient {

    ApiClient(String senderId) {
        setCookieStore(new WebViewCookieStore());
        addHeader("X-Sender-Id", senderId);
    }
}
