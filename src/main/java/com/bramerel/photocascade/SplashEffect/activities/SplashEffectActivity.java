/*
 * Hosts the splash-effect editor: onCreate puts a new SplashEffectFragment into MainContainer and
 * stores this instance in the static activity field, which SplashABCsAdapter uses for system
 * services and receiver registration. Back presses are routed by the fragment in that container.
 * For SplashEffectFragment, its static Counter records which sub-menu is open, and each back press
 * closes one level. At the top level a dialog asks whether to leave for MainActivity.
 * SplashFiltersFragment handles its own back press, and any other fragment gets the default.
 */
package com.bramerel.photocascade.SplashEffect.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.SplashEffect.fragment.SplashEffectFragment;
import com.bramerel.photocascade.SplashEffect.fragment.SplashFiltersFragment;
import com.bramerel.photocascade.Utils.AddOptimization;
import com.bramerel.photocascade.acticities.MainActivity;

public class SplashEffectActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created instance; SplashABCsAdapter reads it for
     * getSystemService and registerReceiver, so those calls need this activity to have been
     * created first.
     */
    public static AppCompatActivity activity;
    public static Bitmap bmpBlend = null;
    public static Drawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_effect);
        activity = SplashEffectActivity.this;
        new AddOptimization(SplashEffectActivity.this);
        FragmentManager fragmentManager=getSupportFragmentManager();
        SplashEffectFragment splashEffectFragment=new SplashEffectFragment();
        // replace swaps out whatever fragment the container holds, so each onCreate, including one
        // after recreation, starts from a fresh SplashEffectFragment.
        fragmentManager.beginTransaction().replace(R.id.MainContainer,splashEffectFragment).commit();
    }

    /**
     * The Uri travels as the intent's data, where the started activity can read it with
     * getIntent().getData().
     */
    public static void startWithUri(Context context, Uri _uri) {
        Intent intent = new Intent(context, SplashEffectActivity.class);
        intent.setData(_uri);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Fragment FMainContainer = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        // Splash Effect fragment: step back through its open sub-menus
        if (FMainContainer instanceof SplashEffectFragment) {
            // Counter 0 means the main menu is showing. Each case below flies the open panel out,
            // brings its parent back and sets Counter to the parent's value. Trace: at 8 (sticker
            // list) one back gives 7 (sticker categories), a second gives 0, and a third reaches
            // the dialog.
            if (SplashEffectFragment.Counter != 0) {

                // Runs for every non-zero Counter, so a value with no case below, such as 3, only
                // resets the icon and leaves Counter unchanged.
                SplashEffectFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                switch (SplashEffectFragment.Counter) {
                    case 1:
                        SplashEffectFragment.flyOut(SplashEffectFragment.fragment_Blur, SplashEffectFragment.LL_MainMenu);
                        SplashEffectFragment.Counter = 0;
                        break;
                    case 2:
                        SplashEffectFragment.flyOut(SplashEffectFragment.recycler_view_shapes, SplashEffectFragment.LL_MainMenu);
                        SplashEffectFragment.Counter = 0;
                        break;
                    case 4:
                        SplashEffectFragment.flyOut(SplashEffectFragment.LL_TextMainLayout, SplashEffectFragment.LL_MainMenu);
                        SplashEffectFragment.Counter = 0;
                        // Leaving the text level for the main menu also hides the text close
                        // button.
                        SplashEffectFragment.imgTextClose.setVisibility(View.GONE);
                        break;
                    case 5:
                        SplashEffectFragment.flyOut(SplashEffectFragment.Fonts_recycler_view, SplashEffectFragment.LL_TextMainLayout);
                        SplashEffectFragment.Counter = 4;
                        break;
                    case 6:
                        SplashEffectFragment.flyOut(SplashEffectFragment.fragment_Blur, SplashEffectFragment.LL_TextMainLayout);
                        SplashEffectFragment.Counter = 4;
                        break;
                    case 7:
                        SplashEffectFragment.flyOut(SplashEffectFragment.Sticker_Category_recycler_view, SplashEffectFragment.LL_MainMenu);
                        SplashEffectFragment.Counter = 0;
                        break;
                    case 8:
                        SplashEffectFragment.flyOut(SplashEffectFragment.Sticker_recycler_view, SplashEffectFragment.Sticker_Category_recycler_view);
                        SplashEffectFragment.Counter = 7;
                        break;
                    case 9:
                        // Level 9 is the download screen shown over the main container. Back
                        // returns to the sticker categories and calls notifyDataSetChanged on
                        // stickerAdapter so its rows bind again.
                        SplashEffectFragment.flyOut(SplashEffectFragment.DownloadFragment, SplashEffectFragment.MainContainer);
                        SplashEffectFragment.Counter = 7;
                        SplashEffectFragment.stickerAdapter.notifyDataSetChanged();
                        break;
                    case 10:
                        SplashEffectFragment.flyOut(SplashEffectFragment.ABCsCategory, SplashEffectFragment.LL_MainMenu);
                        SplashEffectFragment.Counter = 0;
                        break;
                    case 11:
                        SplashEffectFragment.flyOut(SplashEffectFragment.ABCs, SplashEffectFragment.ABCsCategory);
                        SplashEffectFragment.Counter = 10;
                        break;
                }
            } else {
                // With no sub-menu open, back asks for confirmation: No only dismisses the dialog,
                // while Yes closes this editor and opens MainActivity.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    finish();
                                    startActivity(new Intent(SplashEffectActivity.this, MainActivity.class));
                                    // Called right after startActivity so the right_in and
                                    // left_out animations apply to this transition.
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                } catch (Exception e) {
                                    finish();
                                    startActivity(new Intent(SplashEffectActivity.this, MainActivity.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            }
                        })
                        .show();
            }
        } else if (FMainContainer instanceof SplashFiltersFragment) {
            // The filters fragment handles its own back press through its static
            // ManageBackPressed.
            SplashFiltersFragment.ManageBackPressed();
        } else {
            // Any other fragment in the container gets the default back behavior.
            super.onBackPressed();
        }
    }
}
