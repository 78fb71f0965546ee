/*
 * Fragment shown under the "More Apps" title that lists app entries from DatabaseAdapter in a
 * three-column grid. Depending on its "Dialog" argument, it also shows a yes/no panel for closing
 * the app. onCreateView binds the buttons, reads the argument and calls AppData to attach the
 * adapter; onClick either finishes MainActivity or swaps a new MainFragment into
 * R.id.MainContainer. The interstitial methods run in the opposite order to MainFragment: an AdMob
 * load failure falls back to Facebook, and a Facebook error stops there.
 */
package com.bramerel.photocascade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.photocascade.R;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.acticities.MainActivity;
import com.bramerel.photocascade.adapter.DatabaseAdapter;
import com.bramerel.photocascade.adapter.RecyclerSettingAdapter;
import com.bramerel.photocascade.bean.AppDataBeans;

import java.util.ArrayList;
import java.util.Collections;

public class SettingFragment extends Fragment implements View.OnClickListener, InterstitialAdListener {


    RecyclerView AppAddRecyclerView;
    DatabaseAdapter databaseAdapter;
    ArrayList<AppDataBeans> appDataBeansArrayList;
    View view;
    GridLayoutManager gridLayoutManager;
    public InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd;
    RelativeLayout RL_BannerAd;
    LinearLayout LL_Done, closeDialog;
    ImageView imgButtonAdd;
    Button btnYes, btnNo;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.setting, container, false);
        getActivity().setTitle("More Apps");


        RL_BannerAd = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        closeDialog = (LinearLayout)view.findViewById(R.id.closeDialog);

        btnYes = (Button)view.findViewById(R.id.btnYes);
        btnNo = (Button) view.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        String getStr;
        // The caller must supply a "Dialog" string in the arguments; a missing value fails at the
        // assert or at equals. Only the exact value "onBack" shows the close panel, and any other
        // value hides it.
        getStr = getArguments().getString("Dialog");
        assert getStr != null;
        if (getStr.equals("onBack")) {
            closeDialog.setVisibility(View.VISIBLE);
        } else {
            closeDialog.setVisibility(View.GONE);
        }
        LL_Done = (LinearLayout) view.findViewById(R.id.LL_Done);
        // The done bar from the layout is hidden on every creation of this screen.
        LL_Done.setVisibility(View.GONE);

        imgButtonAdd = (ImageView)view.findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setOnClickListener(this);


        // AppData later assigns a fresh list of the same entries and hands that one to the
        // adapter, so it is AppData's list that the grid shows.
        appDataBeansArrayList = new ArrayList<>();

        databaseAdapter = new DatabaseAdapter(getActivity());
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        Collections.reverse(appDataBeansArrayList);


        AppAddRecyclerView = (RecyclerView) view.findViewById(R.id.AppAddRecyclerView);
        AppData();

        return view;

    }
    /**
     * Orders entries as MainFragment.AppData does: today's first, then the rest, all reversed, so
     * today's entries appear last. It needs AppAddRecyclerView already found, which onCreateView
     * does just before the call.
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

    /**
     * Creates and loads an AdMob interstitial that displayInterstitial shows once it has loaded.
     * On a load failure loadInterstitialAd tries Facebook, whose onError does nothing, so each
     * call makes at most one fallback.
     */
    public void displayAdMobInAd() {
        try {

            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);

        } catch (final NullPointerException e) {

        } catch (final Exception e) {
        }

        // Create ad request.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.
                TestDeviceID).build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadInterstitialAd();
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

    public void displayInterstitial() {

        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception ex) {

        }
    }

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

    /**
     * Left empty, which ends the fallback chain begun in displayAdMobInAd's failure handler.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * imgButtonAdd and btnNo both put a new MainFragment into R.id.MainContainer with no back
     * stack entry, so back does not return to this fragment. btnYes finishes MainActivity's shared
     * instance.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.imgButtonAdd){
            MainFragment mainFragment = new MainFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.MainContainer,mainFragment).commit();
        }
        if (v.getId() == R.id.btnYes){

            MainActivity.activity.finish();
        }
        if (v.getId() == R.id.btnNo){
            MainFragment mainFragment = new MainFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
        }
    }
}
