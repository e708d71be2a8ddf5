/*
 * Sends the device token to the server's token update endpoint as the device_token form parameter,
 * through an ApiClient built from the sender id; replies pass through a ResponseRelay to a
 * TokenUpdateResponseHandler that records the result.
 */
package tokyo.try_angle.kedamono;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;

final class TokenUpdateTask extends AsyncTask<Void, Void, Void> {
    final GcmRegistrationIntentService service;
    final String senderId;
    final String deviceToken;

    TokenUpdateTask(GcmRegistrationIntentService gcmIntentService, String senderId, String deviceToken) {
        this.service = gcmIntentService;
        this.senderId = senderId;
        this.deviceToken = deviceToken;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return null;
    }

    /**
     * onPostExecute runs on the main thread after doInBackground returns, so the request is issued
     * from the main thread.
     */
    @Override
    protected final void onPostExecute(Void aVoid) {
        ApiClient client = new ApiClient(senderId);
        TokenUpdateResponseHandler handler = new TokenUpdateResponseHandler(this);

        RequestParams params = new RequestParams();
        params.put("device_token", deviceToken);
        client.post("http://app.server.example/android/token/update.json", params, new ResponseRelay(client, handler));
    }
}
