/*
 * Stand-in for Firebase crash reporting: no crash server exists here, so reports go to the log.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    public static void log(String message) {
        Log.w("FirebaseCrash", message);
    }

    public static void report(Throwable throwable) {
        Log.w("FirebaseCrash", "report", throwable);
    }
}
