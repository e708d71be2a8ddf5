/*
 * Stand-in for the Facebook SDK's app events logger, under the names the app calls (an ad service
 * that no package serves): writes what it is given to the log. a() is the flush behaviour (automatic).
 */
package com.facebook.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class a_2 {
    static final String TAG = "FacebookAppEvents";

    public static a_2 c(Context context) {
        return new a_2();
    }

    public static void a(String message) {
        Log.w(TAG, message);
    }

    public static k a() {
        return k.a;
    }

    public static void a(l reason) {
        Log.i(TAG, "flush " + reason);
    }

    public void a(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, eventName + " " + valueToSum + " " + parameters);
    }
}
