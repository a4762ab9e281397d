/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the app
 * calls. No ad service is reachable, so no ad ever loads.
 */
package com.google.android.gms.ads.reward;

/**
 * Empty here; the SDK's declares getType and getAmount.
 */
public interface RewardItem {
}
