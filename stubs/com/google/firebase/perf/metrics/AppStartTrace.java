/*
 * Stand-in for Firebase Performance's start-up trace: no performance server exists here, so the
 * marks go to the log.
 */
package com.google.firebase.perf.metrics;

import android.util.Log;

public final class AppStartTrace {

    public static void setLauncherActivityOnCreateTime(String activity) {
        Log.d("AppStartTrace", "onCreate " + activity);
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        Log.d("AppStartTrace", "onStart " + activity);
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        Log.d("AppStartTrace", "onResume " + activity);
    }
}
