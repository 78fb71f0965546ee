/*
 * Fragment that shows sixteen shape drawables in a two-column grid through ShapeAdapter, with an
 * AdMob banner below. onCreateView finds the grid, hides the done bar and builds one Data_Model
 * per drawable in BindShapeData. It then starts the banner, which is attached only when it loads
 * and is released in onDestroyView. The interstitial methods match MainFragment's: a Facebook
 * error falls back to an AdMob interstitial, and either ad is shown as soon as it loads.
 */
package com.bramerel.photocascade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.photocascade.R;
import com.bramerel.photocascade.Utils.AddOptimization;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.adapter.ShapeAdapter;
import com.bramerel.photocascade.bean.Data_Model;

import java.util.ArrayList;

public class ShapeFragment extends Fragment implements InterstitialAdListener {


    RecyclerView recycler_view_shape;
    /**
     * Grid order follows this array: the plain shape first, then collage_1 to collage_15, so
     * sixteen entries fill eight rows of two.
     */
    int blurShape[] = new int[]{R.drawable.shape, R.drawable.collage_1, R.drawable.collage_2, R.drawable.collage_3,
            R.drawable.collage_4, R.drawable.collage_5, R.drawable.collage_6, R.drawable.collage_7,
            R.drawable.collage_8, R.drawable.collage_9, R.drawable.collage_10, R.drawable.collage_11,
            R.drawable.collage_12, R.drawable.collage_13, R.drawable.collage_14, R.drawable.collage_15};
    ArrayList<Data_Model> arrayList;
    GridLayoutManager gridLayoutManager;
    public InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd;
    AdView adView;

    public ShapeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shape, container, false);

        // Everything sits in one try, so a failure in findControls skips the grid, the
        // loadADAudiounce call and the banner, while the inflated view is still returned.
        try {
            findControls(rootView);
            BindShapeData();
            AddOptimization.loadADAudiounce();

            final LinearLayout LL_BannerAd = (LinearLayout) rootView.findViewById(R.id.LL_Ads);
            adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(CommonUtilities.TestDeviceID)
                    .build();

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // Removing all views first detaches the banner if an earlier load already
                        // added it, because addView throws for a child that still has a parent.
                        LL_BannerAd.removeAllViews();
                        LL_BannerAd.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Each view makes its own banner, so the banner is released with its view.
     */
    @Override
    public void onDestroyView() {
        // adView stays null when onCreateView threw before the banner was created, and this check
        // covers that case.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

    private void findControls(View rootView) {
        recycler_view_shape = (RecyclerView) rootView.findViewById(R.id.recycler_view_shape);

        LinearLayout LL_Done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.GONE);
    }

    private void BindShapeData() {
        // The adapter receives this local list, not the arrayList field.
        ArrayList<Data_Model> arrayList = new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_view_shape.setLayoutManager(gridLayoutManager);
        for (int shape : blurShape) {
            arrayList.add(new Data_Model(shape));
        }

        ShapeAdapter blurShapeAdapter = new ShapeAdapter(arrayList, getActivity());
        recycler_view_shape.setAdapter(blurShapeAdapter);
    }

    /**
     * Reached from onError. It creates and loads an AdMob interstitial that displayInterstitial
     * shows once loaded, with no further fallback if this load fails.
     */
    public void displayAdMobInAd() {

        try {

            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);

        } catch (final NullPointerException e) {

        } catch (final Exception e) {
        }

        // Create ad request.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(CommonUtilities.TestDeviceID)
                .build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Shows only when isLoaded is true and drops any exception.
     */
    public void displayInterstitial() {

        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This fragment is the listener, so the result of the load comes back to onError or onAdLoaded
     * below.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

        displayAdMobInAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // The Facebook interstitial is shown as soon as it loads.
        interstitialAd.show();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
