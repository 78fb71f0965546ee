/*
 * Home screen fragment that binds a set of image tiles to actions, fills a three-column grid of
 * app entries from DatabaseAdapter and shows an AdMob banner. onCreateView calls FindControls,
 * which sets the click listeners, builds the grid through AppData and starts the banner load.
 * onClick then routes each tile by view id to one of three places: a gallery pick through
 * MainActivity statics, another fragment in R.id.MainContainer, or another activity. In the
 * interstitial methods a Facebook load error falls back to an AdMob interstitial, and each ad is
 * shown as soon as it loads.
 */
package com.bramerel.photocascade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.acticities.GalleryView;
import com.bramerel.photocascade.acticities.MainActivity;
import com.bramerel.photocascade.adapter.DatabaseAdapter;
import com.bramerel.photocascade.adapter.RecyclerSettingAdapter;
import com.bramerel.photocascade.bean.AppDataBeans;
import com.bramerel.photocascade.exit.SettingActivity;
import com.bramerel.photocascade.exit.services.Common;

import java.util.ArrayList;
import java.util.Collections;

public class MainFragment extends Fragment implements View.OnClickListener, InterstitialAdListener {

    public static Activity activity;
    public static int Cat = 0;
    public static int counter = 0;
    ImageView ll_SquareCascade, ll_FreeCascade, ll_ShapeCascade, ll_SplashEffect, ll_MyWork,ll_Privacy,ll_more;
    Display display;
    TextView txtPrivacy;
    ImageView imgCenterLine;
    DatabaseAdapter databaseAdapter;
    ArrayList<AppDataBeans> appDataBeansArrayList;
    RecyclerView AppAddRecyclerView;
    GridLayoutManager gridLayoutManager;
    AppPrefs objPref;
    public InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // Any exception while binding views or loading is printed, and the inflated view is still
        // returned, possibly with some tiles, the grid or the banner left unset.
        try {
            FindControls(rootView);
            AddOptimization.loadADAudiounce();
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
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

    private void FindControls(View view) {

        ll_SquareCascade = (ImageView) view.findViewById(R.id.ll_SquareCascade);
        ll_FreeCascade = (ImageView) view.findViewById(R.id.ll_FreeCascade);
        ll_ShapeCascade = (ImageView) view.findViewById(R.id.ll_ShapeCascade);
        ll_SplashEffect = (ImageView) view.findViewById(R.id.ll_SplashEffect);
        ll_Privacy = (ImageView) view.findViewById(R.id.ll_Privacy);
        ll_MyWork = (ImageView) view.findViewById(R.id.ll_MyWork);
        ll_more = (ImageView) view.findViewById(R.id.ll_more);

        AppAddRecyclerView = (RecyclerView) view.findViewById(R.id.AppAddRecyclerView);


        // A tile id missing from the layout would make findViewById return null and throw here,
        // ending FindControls before the grid and banner are set up.
        ll_SquareCascade.setOnClickListener(this);
        ll_FreeCascade.setOnClickListener(this);
        ll_ShapeCascade.setOnClickListener(this);
        ll_SplashEffect.setOnClickListener(this);
        ll_Privacy.setOnClickListener(this);
        ll_MyWork.setOnClickListener(this);
        ll_more.setOnClickListener(this);

        objPref = new AppPrefs(getActivity());
        AppData();
        final LinearLayout LL_BannerAd = (LinearLayout) view.findViewById(R.id.LL_Ads);
        // The banner is not put into LL_Ads here; it enters the layout only in onAdLoaded, so an
        // unfilled request leaves the container as the layout defines it.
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
                    // Clearing the container first detaches the banner if an earlier onAdLoaded
                    // already added it, since addView throws for a child that still has a parent.
                    LL_BannerAd.removeAllViews();
                    LL_BannerAd.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        // These are separate ifs on one id, so at most one branch runs per click. Cat and counter
        // are stored on MainActivity before pickFromGallery, so they are in place when the pick
        // starts: square uses (1, 1), free (2, 4) and splash (4, 1).
        if (view.getId() == R.id.ll_SquareCascade) {

            MainActivity.Cat = 1;
            MainActivity.counter = 1;
            MainActivity.pickFromGallery();
        }
        if (view.getId() == R.id.ll_FreeCascade) {

            MainActivity.Cat = 2;
            MainActivity.counter = 4;
            MainActivity.pickFromGallery();
        }
        if (view.getId() == R.id.ll_ShapeCascade) {

            // ShapeFragment replaces this fragment in R.id.MainContainer, and addToBackStack(null)
            // lets the back button bring this fragment back.
            AddOptimization.loadADAudiounce();
            FragmentManager fragmentManager = getFragmentManager();
            ShapeFragment shapeFragment = new ShapeFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.MainContainer, shapeFragment)
                    .addToBackStack(null)
                    .commit();

        }
        if (view.getId() == R.id.ll_SplashEffect) {
            MainActivity.Cat = 4;
            MainActivity.counter = 1;
            MainActivity.pickFromGallery();
        }
        if (view.getId() == R.id.ll_MyWork) {
            // GalleryView is started, then MainActivity's shared instance is finished, so back
            // from the gallery does not return here; the right_in/left_out transition is applied
            // after the finish.
            Intent intent = new Intent(getActivity(), GalleryView.class);
            startActivity(intent);
            MainActivity.activity.finish();
            MainActivity.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        }

        if (view.getId() == R.id.ll_more) {
            // Only when all four Common lists are empty does the tap go to
            // CommonUtilities.moreApps. If any list has entries, SettingActivity opens with the
            // "Exit Dialog" extra set to "OnClick", and the host activity is finished.
            if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0
                    && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                CommonUtilities.moreApps(getActivity());
            } else {
                getActivity().finish();
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("Exit Dialog", "OnClick");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                getActivity().finish();

            }

        }

        if (view.getId() == R.id.ll_Privacy) {
            FragmentManager fragmentManager = getFragmentManager();
            PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.MainContainer, privacyPolicyFragment)
                    .addToBackStack(null)
                    .commit();

        }
    }

    /**
     * Reached from onError when the Facebook interstitial fails. Creates and loads an AdMob
     * interstitial, which its listener shows through displayInterstitial once loaded; an AdMob
     * failure ends the chain with no further fallback.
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
     * Shows the AdMob interstitial only once isLoaded is true; any exception, including one from
     * an unset interstitial, is dropped so the caller never sees it.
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
     * This fragment is the listener, so the load result arrives in onError or onAdLoaded below.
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

        // The Facebook interstitial is shown as soon as it finishes loading.
        interstitialAd.show();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * Today's entries are added first, then the rest, and the whole list is reversed, so today's
     * entries end up last. Example: today [A, B] and others [C, D] give [A, B, C, D], shown as D,
     * C, B, A across three columns.
     */
    private void AppData() {


        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);

        appDataBeansArrayList = new ArrayList<>();

        databaseAdapter = new DatabaseAdapter(getActivity());
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        Collections.reverse(appDataBeansArrayList);

        RecyclerSettingAdapter recyclerSettingAdapter = new RecyclerSettingAdapter(getActivity(), appDataBeansArrayList);
        AppAddRecyclerView.setAdapter(recyclerSettingAdapter);
    }

}
