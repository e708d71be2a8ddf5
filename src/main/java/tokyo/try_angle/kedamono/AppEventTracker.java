/*
 * Process-wide singleton, created eagerly, that records level progress as an app event.
 */
package tokyo.try_angle.kedamono;

import android.content.Context;
import android.os.Bundle;

final class AppEventTracker {
    private static final AppEventTracker instance = new AppEventTracker();

    boolean trackingEnabled = true;

    static AppEventTracker getInstance() {
        return instance;
    }

    final void trackProgress(Context context, int progress) {
        Bundle bundle = new Bundle();
        bundle.putInt("fb_level", progress);
        // Progress is passed both as an argument and under fb_level in the bundle.
        com.facebook.a.a_2.c(context).a("fb_mobile_level_achieved", progress, bundle);
    }
}
