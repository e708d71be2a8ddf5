/*
 * Passes an ApiClient reply on to another handler and holds the client that sent it. Only the
 * string failure, JSON-object failure and JSON-object success callbacks are forwarded. Other
 * callbacks, such as a JSON array reply, stay with the base class and never reach handler.
 */
package tokyo.try_angle.kedamono;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class ResponseRelay extends JsonHttpResponseHandler {
    final ApiClient client;
    final JsonHttpResponseHandler handler;

    ResponseRelay(ApiClient client, JsonHttpResponseHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        handler.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        handler.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        handler.onSuccess(statusCode, headers, response);
    }
}
