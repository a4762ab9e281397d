/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the app
 * calls. No ad service is reachable, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    public static final class Builder {

        /**
         * Ignores the bundle here; the SDK adds it to the built request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
