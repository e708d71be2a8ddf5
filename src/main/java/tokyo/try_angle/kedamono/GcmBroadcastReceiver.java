/*
 * Redirects each received broadcast intent to GcmIntentService in this package and starts that
 * service while holding a wake lock, which stays held until the service completes the wakeful
 * intent.
 */
package tokyo.try_angle.kedamono;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public final class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName()));
        startWakefulService(context, intent);
    }
}
