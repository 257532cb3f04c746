/*
 * Stand-in for Google Mobile Ads' start-up call: no ad service exists here, so it only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "no ad service for " + applicationId);
    }
}
