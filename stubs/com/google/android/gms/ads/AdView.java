/*
 * Stand-in for Google Mobile Ads' banner view: no ad service exists here, so it is a plain View
 * that layouts hold in the banner's place and that loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only writes a log line, unlike Google Mobile Ads, whose loadAd requests an ad and shows it
     * in the banner.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "no ad service: nothing loaded");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
