/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the app
 * calls. No ad service is reachable, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad server is reachable: the request never fills. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here; the SDK returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as nothing was loaded. */
    public void show() {
    }
}
