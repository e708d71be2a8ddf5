/*
 * Handles the server reply that assigns a platform id. On success, the platform_id field is stored
 * in default shared preferences and my page is loaded. A network failure, an error reply, or a
 * reply without platform_id each show the type-2 retry dialog instead.
 */
package tokyo.try_angle.kedamono;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PlatformIdResponseHandler extends JsonHttpResponseHandler {
    final MainActivity activity;

    PlatformIdResponseHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ErrorDialogFragment.newInstance(2, "接続失敗", "ネットワークへの接続に失敗しました。\n電波の届く場所でもう一度お試しください").show(activity.fragmentManager, "dialog");
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // failure
        ErrorDialogFragment.newInstance(2, "接続失敗", "ネットワークへの接続に失敗しました。\n電波の届く場所でもう一度お試しください").show(activity.fragmentManager, "dialog");
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // success
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();

        // commit writes synchronously, so the id is saved before /mypage/index loads; if the field
        // is missing, nothing is stored and the page is not loaded.
        try {
            String id = response.getString("platform_id");
            editor.putString("platform_id", id);
            editor.commit();
        } catch (JSONException e) {
            ErrorDialogFragment.newInstance(2, "接続失敗", "ネットワークへの接続に失敗しました。\n電波の届く場所でもう一度お試しください").show(activity.fragmentManager, "dialog");
            return;
        }

        activity.loadPage("/mypage/index");
    }
}
