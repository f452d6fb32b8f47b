/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: only the members this
 * app calls, and it serves no ad.
 */
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, since no ad is ever fetched.
 */
public class AdRequest {
    public static class Builder {
        /**
         * Ignores the id, whereas the real builder registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
