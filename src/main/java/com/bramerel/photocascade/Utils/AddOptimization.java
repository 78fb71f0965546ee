/*
 * Shows an interstitial ad. Each new instance replaces the static activity and listener.
 * loadADAudiounce then creates an interstitial for that activity with the BG_Intertitial_KEY
 * placement and loads it, and onAdLoaded shows it at once. So a constructor call has to come
 * first, and the latest activity always gets the ad.
 */
package com.bramerel.photocascade.Utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial ads for the screens: each activity creates one, then loadADAudiounce loads a
 * Facebook interstitial for the latest and shows it once it has loaded.
 */
public class AddOptimization implements InterstitialAdListener {
    private static Activity activity;
    private static AddOptimization optimization;
    private static InterstitialAd interstitialAd;

    public AddOptimization(Activity activity) {
        AddOptimization.activity = activity;
        optimization = this;
    }

    public static void loadADAudiounce() {
        // Each call replaces the previous interstitial, and the listener only ever shows the most
        // recent one.
        interstitialAd = new InterstitialAd(activity, CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(optimization);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Load errors are ignored, so a failed load just shows nothing.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
