/*
 * Hosts the shape-cascade editor, placing ShapeCascadeMainFragment in R.id.Container when the
 * activity is created. Static fields expose this instance to other classes; ShapeABCsAdapter, for
 * example, registers its download receiver on ShapeCascadeActivity.activity. onBackPressed reads
 * the fragment's static Counter to tell which panel is open, slides that panel out and sets
 * Counter to its parent's value, so each press goes back one level. Only when Counter is 0 does it
 * ask for confirmation, and then it leaves for MainActivity. startWithUri is the entry point for
 * callers that have an image Uri.
 */
package com.bramerel.photocascade.ShapeCascade.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.ShapeCascade.fragments.ShapeCascadeFiltersFragment;
import com.bramerel.photocascade.ShapeCascade.fragments.ShapeCascadeMainFragment;
import com.bramerel.photocascade.Utils.AddOptimization;
import com.bramerel.photocascade.acticities.MainActivity;

public class ShapeCascadeActivity extends AppCompatActivity {
    /**
     * Shared through the class rather than an instance, and null until some other code assigns it.
     */
    public static  Bitmap bmpBlend = null;
    /**
     * Holds the most recently created instance, set in onCreate, so code without an activity
     * reference can reach one.
     */
    public static AppCompatActivity  activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_photoeditor);
        // Assigned before the fragment is attached, so code reached from the fragment, such as
        // ShapeABCsAdapter.Download, finds a live activity here.
        activity=this;

        // Constructed only for what its constructor does; the instance itself is not kept.
        new AddOptimization(ShapeCascadeActivity.this);

        final ShapeCascadeMainFragment mainFragment = new ShapeCascadeMainFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace leaves exactly one fragment in Container, which is the one onBackPressed looks
        // up by that id.
        fragmentManager.beginTransaction()
                .replace(R.id.Container, mainFragment )
                .commit();
    }
    public static void startWithUri(Context context, Uri _uri) {
        // The Uri is attached as the intent's data rather than as an extra.
        Intent intent = new Intent(context, ShapeCascadeActivity.class);
        intent.setData(_uri);
        context.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Container);
        if (fragment instanceof ShapeCascadeMainFragment) {

            // A non-zero Counter means a sub-panel of the main fragment is showing; the value
            // names which one.
            if (ShapeCascadeMainFragment.Counter != 0) {
                // Closing any panel restores the next icon; a value with no case below changes
                // only this icon.
                ShapeCascadeMainFragment.imgButtonImage.setImageResource(R.drawable.ic_next);

                // Each case slides out the open panel, brings back its parent and stores the
                // parent's code: 1, 2, 3, 4, 7 and 10 return to LL_MainMenu (0), 5 and 6 to the
                // text layout (4), 8 and 9 to the sticker categories (7), and 11 to 10. For
                // example, from 8 one press shows the categories and sets 7, and a second press
                // reaches the main menu at 0.
                switch (ShapeCascadeMainFragment.Counter) {
                    case 1:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.fragment_Blur, ShapeCascadeMainFragment.LL_MainMenu);
                        ShapeCascadeMainFragment.Counter = 0;
                        break;
                    case 2:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.recycler_view_shapes, ShapeCascadeMainFragment.LL_MainMenu);
                        ShapeCascadeMainFragment.Counter = 0;
                        break;
                    case 3:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.recycler_view_cascade, ShapeCascadeMainFragment.LL_MainMenu);
                        ShapeCascadeMainFragment.Counter = 0;
                        break;
                    case 4:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.LL_TextMainLayout, ShapeCascadeMainFragment.LL_MainMenu);
                        ShapeCascadeMainFragment.Counter = 0;
                        // The text panel's close button only belongs with the text layout, so it
                        // is hidden when that layout leaves.
                        ShapeCascadeMainFragment.imgTextClose.setVisibility(View.GONE);
                        break;
                    case 5:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.Fonts_recycler_view, ShapeCascadeMainFragment.LL_TextMainLayout);
                        ShapeCascadeMainFragment.Counter = 4;
                        break;
                    case 6:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.fragment_Blur, ShapeCascadeMainFragment.LL_TextMainLayout);
                        ShapeCascadeMainFragment.Counter = 4;
                        break;
                    case 7:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.Sticker_Category_recycler_view, ShapeCascadeMainFragment.LL_MainMenu);
                        ShapeCascadeMainFragment.Counter = 0;
                        break;
                    case 8:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.Sticker_recycler_view, ShapeCascadeMainFragment.Sticker_Category_recycler_view);
                        ShapeCascadeMainFragment.Counter = 7;
                        break;
                    case 9:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.DownloadFragment, ShapeCascadeMainFragment.MainContainer);
                        ShapeCascadeMainFragment.Counter=7;
                        // After the download panel closes, the sticker list is redrawn from its
                        // adapter's current data.
                        ShapeCascadeMainFragment.stickerAdapter.notifyDataSetChanged();
                        break;
                    case 10:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.ABCsCategory, ShapeCascadeMainFragment.LL_MainMenu);
                        ShapeCascadeMainFragment.Counter = 0;
                        break;
                    case 11:
                        ShapeCascadeMainFragment.flyOut(ShapeCascadeMainFragment.ABCs, ShapeCascadeMainFragment.ABCsCategory);
                        ShapeCascadeMainFragment.Counter = 10;
                        break;
                }
            } else {
                // At the top level a back press does not leave at once; "No" only dismisses the
                // dialog, and "Yes" closes this editor and opens MainActivity.
                new SweetAlertDialog(ShapeCascadeActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sDialog)
                            {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                try {
                                    finish();
                                    startActivity(new Intent(ShapeCascadeActivity.this, MainActivity.class));
                                    // Called straight after startActivity so the slide animation
                                    // applies to this switch.
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                } catch (Exception e) {
                                    finish();
                                    startActivity(new Intent(ShapeCascadeActivity.this, MainActivity.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            }
                        })
                        .show();
            }
        } else if(fragment instanceof ShapeCascadeFiltersFragment) {
            // The filters fragment handles its own back navigation through its static method.
            ShapeCascadeFiltersFragment.ManageBackPressed();
        } else {
            // Any other fragment, or none, gets the default back behaviour.
            super.onBackPressed();
        }
    }
}
