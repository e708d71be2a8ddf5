/*
 * Turns each received push intent into a notification that shows the intent's message extra and
 * opens MainActivity when tapped. IntentService handles the intents one at a time on a worker
 * thread.
 */
package tokyo.try_angle.kedamono;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

public final class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        // Posted under the fixed id 1, so a newer message replaces one that is still shown.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(contentIntent)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
        // Called last, after the notification is posted, to finish the intent's wakeful handling.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
