/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: only the members this
 * app calls, and it serves no ad.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
