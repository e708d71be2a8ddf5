/*
 * HTTP client that keeps its cookies in a WebViewCookieStore and adds an X-Sender-Id header to
 * every request.
 */
package tokyo.try_angle.kedamono;

import com.loopj.android.http.AsyncHttpClient;

final class ApiClient extends AsyncHttpClient {

    ApiClient(String senderId) {
        setCookieStore(new WebViewCookieStore());
        addHeader("X-Sender-Id", senderId);
    }
}
