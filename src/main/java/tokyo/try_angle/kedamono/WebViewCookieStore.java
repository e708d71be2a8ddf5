/*
 * Adapts the WebView's CookieManager to the HttpClient CookieStore interface: cookies added by
 * HTTP responses go into the WebView's store, and cookies for the app server are read back from
 * it.
 */
package tokyo.try_angle.kedamono;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public final class WebViewCookieStore implements org.apache.http.client.CookieStore {
    public final void addCookie(Cookie c){
        // Only the name and value are written; the incoming cookie's expiry, path and flags are
        // dropped.
        String cookieString = c.getName() + "=" + c.getValue();
        android.webkit.CookieManager.getInstance().setCookie(c.getDomain(), cookieString);
    }

    public final void clear(){
        // Do Nothing
    }

    public final boolean clearExpired(Date date){
        return false;
    }

    public final List getCookies(){
        List<Cookie> cookies = new ArrayList<Cookie>();
        // Cookies are read for one fixed host, whatever domain they were added under, and each is
        // given that domain and path / again.
        String cookie_string = android.webkit.CookieManager.getInstance().getCookie("app.server.example");
        if(cookie_string != null){
            for(String c_str : cookie_string.split(";")) {
                // Splits on the first = only, so a=b=c gives name a and value b=c; a pair without
                // = gets an empty value.
                String[] c = c_str.trim().split("=", 2);
                BasicClientCookie bc = new BasicClientCookie(c[0], c.length > 1 ? c[1] : "");
                bc.setDomain("app.server.example");
                bc.setPath("/");
                cookies.add(bc);
            }
        }
        return cookies;
    }
}
