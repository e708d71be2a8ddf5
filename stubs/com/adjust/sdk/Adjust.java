/* Stand-in for the Adjust SDK (an ad service that no registry serves here): writes each event it is given to the log. */
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    /**
     * Only logs. The real SDK sends the event to Adjust.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event);
    }
}
