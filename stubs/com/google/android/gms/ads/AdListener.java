/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: only the members this
 * app calls, and it serves no ad.
 */
package com.google.android.gms.ads;

/**
 * Ad events; each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
