/*
 * Gets a push token for the app's sender id from InstanceID and passes both to TokenUpdateTask.
 */
package tokyo.try_angle.kedamono;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public final class GcmRegistrationIntentService extends IntentService {

    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        String senderId = getString(R.string.gcm_sender_id);
        try {
            String token = InstanceID.getInstance(this).getToken(senderId, "GCM");
            new TokenUpdateTask(this, senderId, token).execute();
        } catch (IOException e) {
            // commit writes before the service ends. MainActivity starts this service on every
            // launch where sent_to_server is not true.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("sent_to_server", false).commit();
        }
    }
}
