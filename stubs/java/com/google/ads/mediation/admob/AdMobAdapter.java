/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the app
 * calls. No ad service is reachable, so no ad ever loads.
 */
package com.google.ads.mediation.admob;

/** Only named as the key of the network extras in an AdRequest. */
public final class AdMobAdapter {
}
