/*
 * Records whether the device token reached the server: the flag sent_to_server in default shared
 * preferences becomes true on success and false on either failure callback. Each write uses
 * commit, so the flag is on disk when the callback returns. The preferences are reached through
 * the service held by the owning TokenUpdateTask.
 */
package tokyo.try_angle.kedamono;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class TokenUpdateResponseHandler extends JsonHttpResponseHandler {
    final TokenUpdateTask tokenTask;

    TokenUpdateResponseHandler(TokenUpdateTask tokenTask) {
        this.tokenTask = tokenTask;
    }

    /**
     * Both failure overloads act the same, so the flag is reset whether or not the error body
     * parsed as JSON.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // failure
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(tokenTask.service.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sent_to_server", false);
        editor.commit();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // failure
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(tokenTask.service.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sent_to_server", false);
        editor.commit();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // success
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(tokenTask.service.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sent_to_server", true);
        editor.commit();
    }
}
