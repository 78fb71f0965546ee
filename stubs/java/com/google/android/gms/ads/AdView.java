/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members the app calls; no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Loads nothing: the listener is never told of an ad. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
