/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the app
 * calls. No ad service is reachable, so no ad ever loads.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /**
     * Drops the listener here, so no callback ever fires; the SDK keeps and calls it.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    /** No ad server is reachable: the request never fills. */
    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    /**
     * Always false here; the SDK reports true after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as nothing was loaded. */
    public void show() {
    }
}
