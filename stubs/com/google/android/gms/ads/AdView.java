/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: only the members this
 * app calls, and it serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner that stays empty: it has no content, so it takes no room in its container.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Needs no size or unit id, whereas the real loadAd throws without them.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
