/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): only the members the app calls; no ad is ever served. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Loads nothing: the listener is never told of an ad. */
    public void loadAd() {
    }

    /**
     * Always false here, while the real SDK returns true once a loaded ad is displayed.
     */
    public boolean show() {
        return false;
    }
}
