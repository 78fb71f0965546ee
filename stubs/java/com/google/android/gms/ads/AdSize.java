/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members the app calls; no ad is ever served. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
