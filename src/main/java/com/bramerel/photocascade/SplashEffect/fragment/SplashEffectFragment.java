/*
 * Drives a photo splash screen in which a grayscale copy of the shared CommonUtilities.bitmap
 * fills the background and the color original sits in a masked foreground that a
 * MultiTouchListener moves. A bottom menu offers blur, shape, text, sticker and letter panels.
 * Panels swap through flyOut, which animates one view away and the next one in. The static Counter
 * records which panel is open, so the header button can step back one level or, at the top level,
 * capture the canvas and open the filters screen. Many views and values are static, which lets the
 * static helpers and the inner adapters reach them, so onCreateView must run first to fill
 * mContext, activity and those view fields.
 */
package com.bramerel.photocascade.SplashEffect.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bramerel.photocascade.MaskableFrameLayout.MaskableFrameLayout;
import com.bramerel.photocascade.R;
import com.bramerel.photocascade.SplashEffect.activities.SplashEffectActivity;
import com.bramerel.photocascade.SplashEffect.adapter.SplashABCsAdapter;
import com.bramerel.photocascade.SplashEffect.adapter.SplashFontsAdapter;
import com.bramerel.photocascade.SplashEffect.adapter.SplashShapeAdapter;
import com.bramerel.photocascade.SplashEffect.adapter.SplashStickerAdapter;
import com.bramerel.photocascade.Utils.AddOptimization;
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.adapter.DatabaseAdapter;
import com.bramerel.photocascade.bean.ABCBeans;
import com.bramerel.photocascade.bean.Data_Model;
import com.bramerel.photocascade.bean.StickerBeans;
import com.bramerel.photocascade.multiTouchLib.MultiTouchListener;
import com.bramerel.photocascade.stickerView.StickerView;
import com.bramerel.photocascade.textviewBubble.BubbleInputDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("ALL")
public class SplashEffectFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BubbleInputDialog.CompleteCallBack {
    public static ImageView imgButtonImage;
    public static TextView textbubble;
    public static ImageView BlurImage;
    public static ImageView imageView;
    public static InterstitialAd interstitialAd;
    /**
     * Records the open panel for the header button: 0 main menu, 1 blur, 2 shapes, 4 text tools, 5
     * fonts, 6 text opacity, 7 sticker categories, 8 stickers of one category, 9 sticker download
     * panel, 10 letter categories, 11 letters of one category. Being static, it keeps its value
     * across instances of this fragment.
     */
    public static int Counter = 0;
    /**
     * Counts clicks handled by onClick. displayAds reads it before the increment, so the banner
     * request goes out on the third click, when the count is 2, and on no other click, since
     * nothing in this class lowers it.
     */
    public static int AddCounter = 0;
    public static ImageView imgTextClose;
    public static RecyclerView Sticker_recycler_view;
    public static RecyclerView Sticker_Category_recycler_view;
    public static FrameLayout DownloadFragment;
    public static RelativeLayout MainContainer;
    /**
     * Trimmed name of the sticker category whose download panel is open; it is set before
     * StickersDownloadFragment is asked to bind that category.
     */
    public static String StickerCID = "";
    public static RecyclerView ABCsCategory;
    public static RecyclerView ABCs;
    public static LinearLayout LL_MainMenu;
    public static MaskableFrameLayout maskableFrameLayout;
    public static RecyclerView recycler_view_shapes;
    public static RecyclerView Fonts_recycler_view;
    public static LinearLayout LL_TextMainLayout;
    public static ImageView imgReset;
    public static SplashABCsAdapter abCsCategoryAdapter;
    public static LinearLayout fragment_Blur;
    static RelativeLayout adViewContainer;
    /**
     * Screen size in pixels, read in onCreateView; the width also sets both sides of the square
     * drawing area.
     */
    private static int DisplayWidth;
    private static int DisplayHeight;
    /**
     * Holds only the most recently loaded panel animation; every flyOut and flyIn call overwrites
     * it.
     */
    private static Animation animation;
    public static StickerView sticker_view;
    /**
     * Static, so the next-button handler can refresh the category rows after the download panel
     * closes; rebinding then hides the download icon for any category whose favicon is now stored
     * locally.
     */
    public static StickerCategoryAdapter stickerAdapter;
    /**
     * The dialog most recently opened by showProgress. Callers dismiss it through this field, and
     * each showProgress call replaces the reference.
     */
    static ProgressDialog dia;
    static Context mContext;
    static Activity activity;
    FrameLayout FrameLayoutText;
    /**
     * Chooses what the shared seek bar controls, "Blur" or "Opacity". It is empty at first, and in
     * that state onProgressChanged and the clear button do nothing.
     */
    String flag = "";
    ArrayList<String> FontsArrayList;
    LinearLayout LL_Text;
    SplashFontsAdapter fontsAdapter;
    LinearLayout LL_Swipe;
    LinearLayout LL_ABCs;
    LinearLayout LL_Sticker;
    ImageView ic_clear;
    SeekBar seekbar;
    TextView txtProgressValue;
    RelativeLayout drawing_view_container;
    LinearLayout MainMenuContainer;
    public static View MainMenu;
    /**
     * True while the text bubble may be edited. The close icon clears it, so the next Add Text
     * press restores the frame with default text instead of opening the input dialog.
     */
    Boolean textflag = true;
    BubbleInputDialog mBubbleInputDialog;
    LinearLayout LL_FontStyle;
    LinearLayout LL_AddText;
    LinearLayout LL_TextColor;
    LinearLayout LL_TextOpacity;
    /**
     * Mask drawables offered in the shape panel, in display order; BindShapeData wraps each of the
     * 16 ids in a Data_Model.
     */
    int[] blurShape = {R.drawable.shape, R.drawable.collage_1,
            R.drawable.collage_2, R.drawable.collage_3, R.drawable.collage_4, R.drawable.collage_5, R.drawable.collage_6, R.drawable.collage_7, R.drawable.collage_8, R.drawable.collage_9, R.drawable.collage_10,
            R.drawable.collage_11, R.drawable.collage_12, R.drawable.collage_13, R.drawable.collage_14, R.drawable.collage_15,
    };
    LinearLayout LL_Blur;
    LinearLayout LL_Shape;
    LinearLayout LL_Cascade;
    LinearLayoutManager linearLayoutManager, layoutManager;
    AdView adView;
    /**
     * Records which layer held the color image after the last swap: "main" for a color background,
     * "back" for a color foreground. It is empty until the first swap.
     */
    String swapFlag = "";

    public SplashEffectFragment() {
    }

    /**
     * Builds the screen in a fixed order: the controls, then the header, then the square drawing
     * area, then the menu, then the image layers. CascadingBitmap depends on the mask drawable and
     * image views that FindControls sets, and showProgress needs mContext, so the order matters.
     * If any step inside the try throws, the remaining steps are skipped, but the ad container is
     * still found afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_splash_effect, container, false);
        // Width and height are read before the try, so the static fields are ready for
        // FindControls and CascadingBitmap.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();
        // Initializes the Facebook SDK and logs app activation before AddOptimization requests its
        // audience ad.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        try {
            mContext = getActivity();
            activity = getActivity();
            getActivity().setTitle("Filters");
            FindControls(v);
            HeaderControl(v);
            // Makes the drawing area a square of screen width. For example, a 1080 px wide screen
            // gives 1080 x 1080, so the capture in mergeAndSave is square as well.
            final RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
            drawing_view_container.setLayoutParams(lp1);

            // Blurs the existing CommonUtilities.BlurBitmap at the saved BlurProgress, so
            // BlurBitmap must be non-null on entry. Otherwise the exception skips the menu and the
            // image layers. CascadingBitmap later replaces both bitmaps.
            CommonUtilities.BlurBitmapTemp = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1, CommonUtilities.BlurProgress);
            InflateBottomMenuLayout();
            CascadingBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Found after the try, so it is set even when a setup step threw.
        adViewContainer = (RelativeLayout) v.findViewById(R.id.adViewContainer);
        return v;
    }

    /**
     * Shows the reset button, sets the header button to the next icon and routes both clicks to
     * onClick. The header title uses the Roboto-Regular font from assets.
     */
    public void HeaderControl(View view) {
        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(SplashEffectFragment.this);
        imgReset.setOnClickListener(SplashEffectFragment.this);

        TextView txtHeaderName = (TextView) view.findViewById(R.id.txtHeaderName);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        txtHeaderName.setTypeface(tf);

    }

    /**
     * Binds the drawing-area views and sets SplashEffectActivity.drawable, the mask that
     * CascadingBitmap applies, so this method must run before that one. The drawing area has
     * drawing cache enabled, and mergeAndSave reads that cache to capture the finished picture.
     * The text frame and the foreground image each get a MultiTouchListener.
     */
    public void FindControls(View view) {
        MainMenuContainer = (LinearLayout) view.findViewById(R.id.toolbar_area);
        drawing_view_container = (RelativeLayout) view.findViewById(R.id.drawing_view_container);
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();
        MainContainer = (RelativeLayout) view.findViewById(R.id.MainContainer);
        DownloadFragment = (FrameLayout) view.findViewById(R.id.DownloadFragment);
        BlurImage = (ImageView) view.findViewById(R.id.BlurImage);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        maskableFrameLayout = (MaskableFrameLayout) view.findViewById(R.id.maskableFramelayout);

        sticker_view = (StickerView) view.findViewById(R.id.sticker_view);

        FrameLayoutText = (FrameLayout) view.findViewById(R.id.FrameLayoutText);
        imgTextClose = (ImageView) view.findViewById(R.id.imgTextClose);
        textbubble = (TextView) view.findViewById(R.id.textbubble);
        FrameLayoutText.setOnTouchListener(new MultiTouchListener());
        imgTextClose.setOnClickListener(this);

        imageView.setOnTouchListener(new MultiTouchListener());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        SplashEffectActivity.drawable = getResources().getDrawable(R.drawable.shape);
        RelativeLayout.LayoutParams lpInner = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        // margins starts at 20% of the screen width, for example 216 for a width of 1080, and is
        // then passed through convertPixelsToDp.
        int margins = DisplayWidth * 20 / 100;
        margins = CommonUtilities.convertPixelsToDp(margins, activity);
        lpInner.setMargins(margins, margins, margins, margins);
    }

    /**
     * Builds the initial layers from CommonUtilities.bitmap: a grayscale copy goes to the
     * background BlurImage and the color original goes to the masked foreground imageView.
     * BlurBitmap becomes the grayscale copy at half size, using integer math, so 1080 x 720
     * becomes 540 x 360 and a width of 1081 also gives 540. Later blur steps work on this smaller
     * source.
     */
    public static void CascadingBitmap() {
        try {
            showProgress();
            CommonUtilities.BlurBitmapTemp = convertColorIntoBlackAndWhiteImage(CommonUtilities.bitmap);
            BlurImage.setImageBitmap(CommonUtilities.BlurBitmapTemp);

            RelativeLayout.LayoutParams lpInner = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
            int margins = DisplayWidth * 20 / 100;
            margins = CommonUtilities.convertPixelsToDp(margins, activity);
            lpInner.setMargins(margins, margins, margins, margins);
            maskableFrameLayout.setMask(SplashEffectActivity.drawable);
            imageView.setImageBitmap(CommonUtilities.bitmap);
            imageView.setOnTouchListener(new MultiTouchListener());
            CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.BlurBitmapTemp, CommonUtilities.BlurBitmapTemp.getWidth() * 50 / 100, CommonUtilities.BlurBitmapTemp.getHeight() * 50 / 100, false);
            dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a grayscale copy and leaves the argument unchanged. The copy is made as a mutable
     * ARGB_8888 bitmap so a Canvas can wrap it. Drawing the copy onto itself through a
     * zero-saturation ColorMatrix filter replaces each pixel with its gray value, while alpha
     * keeps its old value.
     */
    private static Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);

        Bitmap blackAndWhiteBitmap = orginalBitmap.copy(
                Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;
    }

    /**
     * Opens a new loading dialog on mContext and keeps it in dia. Neither the back key nor an
     * outside touch can close it, so the caller must dismiss it. mContext must already be set by
     * onCreateView.
     */
    public static void showProgress() {
        dia = new ProgressDialog(mContext);
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();

    }

    /**
     * Inflates the menu layout, which contains every panel at once, into the toolbar area; flyOut
     * then shows the panels one at a time. Menu clicks go to onClick and seek bar changes go to
     * onProgressChanged. All four lists are filled before the user can open any of them.
     */
    public void InflateBottomMenuLayout() {
        try {
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MainMenu = vi.inflate(R.layout.splash_main_menu, MainMenuContainer, false);
            MainMenuContainer.addView(MainMenu);
            LL_MainMenu = (LinearLayout) MainMenu.findViewById(R.id.LL_MainMenu);//Frame Layout
            fragment_Blur = (LinearLayout) MainMenu.findViewById(R.id.fragment_Blur);//Blur Layout
            LL_ABCs = (LinearLayout) MainMenu.findViewById(R.id.LL_ABCs);
            LL_Sticker = (LinearLayout) MainMenu.findViewById(R.id.LL_Sticker);
            LL_Text = (LinearLayout) MainMenu.findViewById(R.id.LL_Text);
            LL_Swipe = (LinearLayout) MainMenu.findViewById(R.id.LL_Swipe);
            Sticker_recycler_view = (RecyclerView) MainMenu.findViewById(R.id.Sticker_recycler_view);
            Sticker_Category_recycler_view = (RecyclerView) MainMenu.findViewById(R.id.Sticker_Category_recycler_view);
            LL_TextMainLayout = (LinearLayout) MainMenu.findViewById(R.id.LL_TextMainLayout);
            LL_AddText = (LinearLayout) MainMenu.findViewById(R.id.LL_AddText);
            LL_FontStyle = (LinearLayout) MainMenu.findViewById(R.id.LL_FontStyle);
            LL_TextColor = (LinearLayout) MainMenu.findViewById(R.id.LL_TextColor);
            LL_TextOpacity = (LinearLayout) MainMenu.findViewById(R.id.LL_TextOpacity);
            Fonts_recycler_view = (RecyclerView) MainMenu.findViewById(R.id.Fonts_recycler_view);
            LL_Blur = (LinearLayout) MainMenu.findViewById(R.id.LL_Blur);
            LL_Shape = (LinearLayout) MainMenu.findViewById(R.id.LL_Shape);
            LL_Cascade = (LinearLayout) MainMenu.findViewById(R.id.LL_Cascade);
            ABCsCategory = (RecyclerView) MainMenu.findViewById(R.id.ABCsCategory);
            ABCs = (RecyclerView) MainMenu.findViewById(R.id.ABCs);
            recycler_view_shapes = (RecyclerView) MainMenu.findViewById(R.id.recycler_view_shapes);
            ic_clear = (ImageView) MainMenu.findViewById(R.id.ic_clear);
            seekbar = (SeekBar) MainMenu.findViewById(R.id.seekbar);
            txtProgressValue = (TextView) MainMenu.findViewById(R.id.txtProgressValue);
            LL_Text.setOnClickListener(this);
            LL_FontStyle.setOnClickListener(this);
            LL_TextColor.setOnClickListener(this);
            LL_TextOpacity.setOnClickListener(this);
            LL_Sticker.setOnClickListener(this);
            LL_ABCs.setOnClickListener(this);
            LL_AddText.setOnClickListener(this);
            LL_Swipe.setOnClickListener(this);
            ic_clear.setOnClickListener(this);
            seekbar.setOnSeekBarChangeListener(this);
            LL_Blur.setOnClickListener(this);
            LL_Shape.setOnClickListener(this);
            LL_Cascade.setOnClickListener(this);
            // One input dialog is created here and reused for every edit; onComplete receives its
            // result.
            mBubbleInputDialog = new BubbleInputDialog(getActivity());
            mBubbleInputDialog.setCompleteCallBack(this);
            AddFontsRecycler();
            stickerData();//Loading from DB
            ABCsData();
            BindShapeData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the horizontal shape list with one Data_Model per entry of blurShape, in array order,
     * and hands the list to SplashShapeAdapter.
     */
    private void BindShapeData() {
        ArrayList<Data_Model> arrayList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_shapes.setLayoutManager(linearLayoutManager);

        for (int shape : blurShape) {
            arrayList.add(new Data_Model(shape));
        }
        SplashShapeAdapter blurShapeAdapter = new SplashShapeAdapter(arrayList, getActivity());

        recycler_view_shapes.setAdapter(blurShapeAdapter);

    }

    /**
     * Loads the sticker categories from the local database into the inner StickerCategoryAdapter
     * and keeps that adapter in the static field so its rows can be refreshed later.
     */
    private void stickerData() {
        // Each list gets a new LayoutManager because one LayoutManager instance can serve only one
        // RecyclerView; the shared field keeps only the latest one.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Sticker_Category_recycler_view.setLayoutManager(layoutManager);
        Sticker_Category_recycler_view.setItemAnimator(new DefaultItemAnimator());
        ArrayList<StickerBeans> arrayList = new ArrayList<>();

        DatabaseAdapter databaseAdapter = new DatabaseAdapter(getActivity());
        arrayList.addAll(databaseAdapter.getAllStrickers());
        stickerAdapter = new StickerCategoryAdapter(arrayList, getActivity());

        Sticker_Category_recycler_view.setAdapter(stickerAdapter);

    }

    /**
     * Fills the letter-category list from the database using the inner ABCsCategoryAdapter, which
     * is held only in a local variable.
     */
    private void ABCsData() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ABCsCategory.setLayoutManager(layoutManager);
        ABCsCategory.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ABCBeans> arrayList = new ArrayList<>();

        DatabaseAdapter databaseAdapter = new DatabaseAdapter(getActivity());
        arrayList.addAll(databaseAdapter.getAllABCsByCategory());
        ABCsCategoryAdapter abCsCategoryAdapter = new ABCsCategoryAdapter(arrayList, getActivity());

        ABCsCategory.setAdapter(abCsCategoryAdapter);

    }

    /**
     * Lists the font names from the fonts_array string resource, in resource order, in a
     * horizontal SplashFontsAdapter.
     */
    public void AddFontsRecycler() {
        FontsArrayList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Fonts_recycler_view.setLayoutManager(layoutManager);
        Fonts_recycler_view.setItemAnimator(new DefaultItemAnimator());
        FontsArrayList = new ArrayList<>();
        Collections.addAll(FontsArrayList, getResources().getStringArray(R.array.fonts_array));
        fontsAdapter = new SplashFontsAdapter(FontsArrayList, getActivity());
        Fonts_recycler_view.setAdapter(fontsAdapter);
    }

    /**
     * Static, so it can be called without a fragment instance; the color picker callbacks use it.
     */
    public static void AddTextColor(int color) {
        textbubble.setTextColor(color);
    }

    /**
     * Opens a color wheel that starts at white. The picked color is applied to the text bubble as
     * soon as it is picked and again on OK, so Cancel keeps the last picked color rather than
     * restoring the earlier one.
     */
    private void viewColorPicker() {
        int selectedColor = Color.parseColor("#ffffff");
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Border Color")
                .initialColor(selectedColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        AddTextColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        AddTextColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();

    }

    /**
     * Called by the bubble input dialog with the view it edited and the entered text. The view is
     * cast to TextView, so setBubbleTextView may only be given a TextView. Showing the frame makes
     * the new text visible even if the frame was hidden.
     */
    @Override
    public void onComplete(View bubbleTextView, String str) {
        ((TextView) bubbleTextView).setText(str);
        FrameLayoutText.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the bitmap as a new sticker on the shared sticker_view, which onCreateView must already
     * have bound.
     */
    public static void AddSticker(Bitmap bitmap) {
        sticker_view.addSticker(bitmap);
    }

    /**
     * Requests a smart banner only while AddCounter is exactly 2. The banner view is added to
     * adViewContainer only in onAdLoaded, after the container's old children are removed, so a
     * failed load leaves the container as it was.
     */
    public static void displayAds() {
        if (AddCounter == 2) {
            try {
                final AdView adView = new AdView(mContext);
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
                            adViewContainer.removeAllViews();
                            adViewContainer.addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles every click in this fragment. Before the switch it counts the click for ads and sets
     * the header button to the check icon, so while a panel is open the button shows a check. Only
     * the header button's own case sets it back to the next icon.
     */
    @Override
    public void onClick(View v) {
        displayAds();
        AddCounter++;
        imgButtonImage.setImageResource(R.drawable.ic_true);
        switch (v.getId()) {
            case R.id.imgReset:
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
                break;
            case R.id.imgButtonImage:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                // At the top level the button captures the canvas and opens the filters screen; at
                // any other level it closes the open panel and returns to its parent.
                if (Counter == 0) {
                    mergeAndSave();
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment Photo_Cascade_Filters = new SplashFiltersFragment();
                    fragmentManager.beginTransaction().replace(R.id.MainContainer, Photo_Cascade_Filters).addToBackStack(null).commit();
                } else {
                    // The checks are separate ifs in ascending order, and each child panel resets
                    // Counter to a lower value that has already been checked, so one press moves
                    // back exactly one level. For example, at 5 the fonts list flies out and
                    // Counter becomes 4, but the 4 check has already run, so the text tools stay
                    // open. Putting the 5 block before the 4 block would close both.
                    if (Counter == 1) {
                        flyOut(fragment_Blur, LL_MainMenu);
                        Counter = 0;
                    }
                    if (Counter == 2) {
                        flyOut(recycler_view_shapes, LL_MainMenu);
                        Counter = 0;
                    }

                    if (Counter == 4) {
                        flyOut(LL_TextMainLayout, LL_MainMenu);
                        Counter = 0;
                        imgTextClose.setVisibility(View.GONE);
                    }
                    if (Counter == 5) {
                        flyOut(Fonts_recycler_view, LL_TextMainLayout);
                        Counter = 4;
                    }
                    if (Counter == 6) {
                        flyOut(fragment_Blur, LL_TextMainLayout);
                        Counter = 4;
                    }
                    if (Counter == 7) {
                        flyOut(Sticker_Category_recycler_view, LL_MainMenu);
                        Counter = 0;
                    }
                    if (Counter == 8) {
                        flyOut(Sticker_recycler_view, Sticker_Category_recycler_view);
                        Counter = 7;
                    }
                    if (Counter == 9) {
                        // Closing the download panel returns to the sticker categories and
                        // refreshes them, so a finished download shows its local icon.
                        flyOut(DownloadFragment, MainContainer);
                        stickerAdapter.notifyDataSetChanged();
                        Counter = 7;
                    }
                    if (Counter == 10) {
                        flyOut(ABCsCategory, LL_MainMenu);
                        Counter = 0;
                    }
                    if (Counter == 11) {
                        flyOut(ABCs, ABCsCategory);
                        Counter = 10;
                    }
                }
                break;
            case R.id.imgTextClose:
                FrameLayoutText.setVisibility(View.GONE);
                // With textflag false, the next Add Text press shows the frame again with default
                // text.
                textflag = false;
                break;
            case R.id.ic_clear:
                // Resets the seek bar for the panel in use: blur to 10, opacity to 255. Because
                // flag is already set, setProgress calls onProgressChanged whenever the value
                // changes, which reapplies the blur or the alpha.
                switch (flag) {
                    case "Blur":
                        CommonUtilities.BlurProgress = 10;
                        seekbar.setProgress(CommonUtilities.BlurProgress);
                        txtProgressValue.setText("10%");
                        break;
                    case "Opacity":
                        seekbar.setProgress(255);
                        txtProgressValue.setText("100%");
                        break;
                }
                break;
            case R.id.LL_Blur:
                // flag is set before setProgress so the resulting onProgressChanged redraws the
                // blur from the saved value. In this panel the label shows the bare number.
                flag = "Blur";
                seekbar.setProgress(CommonUtilities.BlurProgress);
                seekbar.setMax(100);
                txtProgressValue.setText("" + CommonUtilities.BlurProgress);
                flyOut(LL_MainMenu, fragment_Blur);
                Counter = 1;
                break;
            case R.id.LL_Shape:
                flyOut(LL_MainMenu, recycler_view_shapes);
                Counter = 2;
                break;
            case R.id.LL_Text:
                flyOut(LL_MainMenu, LL_TextMainLayout);
                Counter = 4;
                // The close icon appears only when the bubble already holds text.
                if (!textbubble.getText().toString().equals("")) {
                    imgTextClose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.LL_ABCs:
                flyOut(LL_MainMenu, ABCsCategory);
                Counter = 10;
                break;
            case R.id.LL_Sticker:
                flyOut(LL_MainMenu, Sticker_Category_recycler_view);
                Counter = 7;
                break;
            case R.id.LL_AddText:
                // The first press after the text was closed only restores the frame with default
                // text; later presses open the input dialog on the bubble.
                if (!textflag) {
                    FrameLayoutText.setVisibility(View.VISIBLE);
                    textbubble.setText("Hello World");
                    textflag = true;
                } else {
                    mBubbleInputDialog.setBubbleTextView(textbubble);
                    mBubbleInputDialog.show();
                }
                break;
            case R.id.LL_FontStyle:
                flyOut(LL_TextMainLayout, Fonts_recycler_view);
                Counter = 5;
                break;
            case R.id.LL_TextColor:
                viewColorPicker();
                break;
            case R.id.LL_TextOpacity:
                // The blur panel is reused for opacity, so the seek bar is switched to 0..255.
                // setMax runs before setProgress(255), because a smaller old maximum such as 100
                // would otherwise clamp the value. Since flag is already Opacity, the change also
                // sets the bubble's alpha back to 1.
                flyOut(LL_TextMainLayout, fragment_Blur);
                flag = "Opacity";
                seekbar.setMax(255);
                seekbar.setProgress(255);
                txtProgressValue.setText("100%");
                Counter = 6;
                break;
            // Swaps which layer is colored. swapFlag starts empty, so the first press takes the
            // else branch: color background, gray foreground, and BlurBitmap rebuilt from the
            // color original. The next press restores the initial layout. BlurBitmap always
            // follows the image the background shows.
            case R.id.LL_Swipe:
                try {
                    showProgress();
                    if (swapFlag.equals("main")) {
                        swapFlag = "back";
                        CommonUtilities.BlurBitmapTemp = convertColorIntoBlackAndWhiteImage(CommonUtilities.bitmap);
                        BlurImage.setImageBitmap(CommonUtilities.BlurBitmapTemp);
                        imageView.setImageBitmap(CommonUtilities.bitmap);
                        CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.BlurBitmapTemp, CommonUtilities.BlurBitmapTemp.getWidth() * 50 / 100, CommonUtilities.BlurBitmapTemp.getHeight() * 50 / 100, false);
                    } else {
                        swapFlag = "main";
                        BlurImage.setImageBitmap(CommonUtilities.bitmap);
                        CommonUtilities.BlurBitmapTemp = convertColorIntoBlackAndWhiteImage(CommonUtilities.bitmap);
                        imageView.setImageBitmap(CommonUtilities.BlurBitmapTemp);
                        CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.bitmap, CommonUtilities.bitmap.getWidth() * 50 / 100, CommonUtilities.bitmap.getHeight() * 50 / 100, false);
                    }
                    dia.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Captures the drawing area as it is shown into a new ARGB_8888 bitmap of the same size and
     * stores it in CommonUtilities.FinalBitmap. The image comes from the drawing cache enabled in
     * FindControls, and the text close icon is hidden before the cache is read. If the container's
     * width or height is zero, createBitmap throws.
     */
    public void mergeAndSave() {
        showProgress();
        imgTextClose.setVisibility(View.GONE);
        Bitmap bmOverlay = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Bitmap TempFinalBitmap = drawing_view_container.getDrawingCache();
        canvas.drawBitmap(TempFinalBitmap, 0f, 0f, null);
        try {
            CommonUtilities.FinalBitmap = bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }

        dia.dismiss();
        Log.i("TAG", "Image Created");
    }

    /**
     * Plays the fast out animation on view. When it ends, view is hidden, and viewFlyIn plays its
     * in animation and becomes visible. The views switch only after the first animation finishes,
     * while callers set Counter immediately.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            // The listener is cleared on the animation that ended, not on the shared field, which
            // a later flyOut or flyIn may already hold.
            @Override
            public void onAnimationEnd(Animation arg0) {
                arg0.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the in animation on view and clears it when done; visibility is left to the caller.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                arg0.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }


    /**
     * Applies the seek bar value to whatever flag names. Each blur starts from the half-size
     * BlurBitmap, not from the previous result, so repeated changes do not stack blurs.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (flag) {
            case "Blur":
                try {

                    // Values of 7 and above pass progress / 7 to fastblur, so 7 gives 1, 70 gives
                    // 10 and 100 gives 14. Values 2 to 6 pass the value itself. Values 0 and 1
                    // show BlurBitmap unblurred and leave BlurProgress unchanged.
                    if (progress >= 7) {
                        CommonUtilities.BlurProgress = progress;
                        CommonUtilities.BlurBitmapTemp = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1, progress / 7);
                        BlurImage.setImageBitmap(CommonUtilities.BlurBitmapTemp);
                        txtProgressValue.setText("" + progress);
                    } else if (progress < 7 && progress > 1) {
                        CommonUtilities.BlurProgress = progress;
                        CommonUtilities.BlurBitmapTemp = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1, CommonUtilities.BlurProgress);
                        BlurImage.setImageBitmap(CommonUtilities.BlurBitmapTemp);
                        txtProgressValue.setText("" + progress);
                    } else {
                        BlurImage.setImageBitmap(CommonUtilities.BlurBitmap);
                        txtProgressValue.setText("" + progress);
                    }
                } catch (Exception e) {
                }
                break;
            case "Opacity":
                // The label shows the percentage of the maximum, rounded down, and alpha is set as
                // a fraction; for example, 128 of 255 gives 50% and an alpha of about 0.50.
                txtProgressValue.setText((progress * 100 / seekBar.getMax()) + "%");
                textbubble.setAlpha((float) seekbar.getProgress() / seekBar.getMax());
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Lists the files of one downloaded category folder under external storage and shows them in
     * the sticker list. If the folder is missing or unreadable, listFiles returns null and an
     * empty list is shown.
     */
    public void StickerData(String StickerCName) {
        String path = Environment.getExternalStorageDirectory().toString();
        File fileList[];
        File file = new File(path + CommonUtilities.SDCardPath + "Stickers/" + StickerCName);
        fileList = file.listFiles();
        ArrayList<StickerBeans> arrayList = new ArrayList<>();
        if (fileList != null) {
            for (File inFile : fileList) {
                if (inFile.isFile()) {
                    // Subfolders are skipped, and any file whose name contains favicon, promo or
                    // the category name is left out. For a category named Hearts, the files
                    // favicon.png, Hearts_promo.png and heart1.png leave only heart1.png.
                    if (!inFile.getName().contains("favicon") && !inFile.getName().contains("promo") && !inFile.getName().contains(StickerCName)) {
                        arrayList.add(new StickerBeans(StickerCName, inFile.getName()));
                    } else {
                        Log.e("Not Add", " " + inFile.getName());
                    }
                }
            }
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            Sticker_recycler_view.setLayoutManager(linearLayoutManager);
            Sticker_recycler_view.setItemAnimator(new DefaultItemAnimator());
            SplashStickerAdapter splashStickerAdapter = new SplashStickerAdapter(arrayList, getActivity());
            Sticker_recycler_view.setAdapter(splashStickerAdapter);
        } else {
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            Sticker_recycler_view.setLayoutManager(linearLayoutManager);
            Sticker_recycler_view.setItemAnimator(new DefaultItemAnimator());
            SplashStickerAdapter splashStickerAdapter = new SplashStickerAdapter(arrayList, getActivity());
            Sticker_recycler_view.setAdapter(splashStickerAdapter);
        }
    }

    /**
     * Loads the letters of category CName from the database into the ABCs list and stores the
     * adapter in the static abCsCategoryAdapter field.
     */
    public void ABCsData(String CName) {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ABCs.setLayoutManager(linearLayoutManager);
        ABCs.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ABCBeans> arrayList = new ArrayList<>();

        DatabaseAdapter databaseAdapter = new DatabaseAdapter(getActivity());

        arrayList.addAll(databaseAdapter.getAllABCs(CName));

        abCsCategoryAdapter = new SplashABCsAdapter(arrayList, getActivity());
        ABCs.setAdapter(abCsCategoryAdapter);
    }

    /**
     * Shows the sticker categories from the database. A category counts as downloaded when
     * CommonUtilities.isStickersFileFound finds its favicon.png, and that test decides both where
     * the icon comes from and what a click does.
     */
    public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.MyViewHolder> {
        public ArrayList<StickerBeans> dataSet;
        ArrayList<Integer> stack;
        AppPrefs appPrefs;
        private Context mContext;

        public StickerCategoryAdapter(ArrayList<StickerBeans> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
            appPrefs = new AppPrefs(mContext);
            stack = new ArrayList<>();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_card_row, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        /**
         * The download icon is made visible first and hidden only for local categories, because
         * recycled holders may still show another row's state. Local icons load from the stored
         * favicon; others load from the remote data URL with spaces encoded, so Love Birds becomes
         * Love%20Birds.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
            holder.imageViewIcon.setTag("" + listPosition);
            String StickerCName = dataSet.get(listPosition).getSticker();
            String NewStickerCName = StickerCName.trim().replaceAll(" ", "%20");

            holder.download_icon.setVisibility(View.VISIBLE);
            if (CommonUtilities.isStickersFileFound(StickerCName, "favicon.png")) {
                holder.download_icon.setVisibility(View.GONE);
                String path = Environment.getExternalStorageDirectory().toString();
                File file = new File(path + CommonUtilities.SDCardPath + "Stickers/" + StickerCName + "/favicon.png");
                Uri bmpUriFrame = Uri.fromFile(file);
                holder.imageViewIcon.setImageURI(bmpUriFrame);
            } else {
                Picasso.with(mContext).load(appPrefs.getALLDataURL() + CommonUtilities.Stickers + NewStickerCName + "/" + "favicon.png").into(holder.imageViewIcon);
            }

            // The click reads the category again at listPosition, captured when the row was bound.
            // A downloaded category opens its sticker list and sets Counter to 8. Otherwise
            // Counter becomes 9, and the download panel is prepared through
            // StickersDownloadFragment's static members before it binds the chosen category.
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String StickerCName = dataSet.get(listPosition).getSticker();
                        StickerCName = StickerCName.trim();
                        String NewStickerCName = StickerCName.replaceAll(" ", "%20");
                        if (CommonUtilities.isStickersFileFound(StickerCName, "favicon.png")) {
                            StickerData(StickerCName);
                            flyOut(Sticker_Category_recycler_view, Sticker_recycler_view);
                            Counter = 8;
                        } else {
                            Counter = 9;
                            StickerCID = dataSet.get(listPosition).getSticker().trim();
                            StickersDownloadFragment.btnDownload.setVisibility(View.VISIBLE);
                            StickersDownloadFragment.btnDownload.setText("Free");
                            flyOut(MainContainer, DownloadFragment);
                            StickersDownloadFragment.BindStickerDataByCategory(StickerCID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * Holds the icon, the download badge and the progress frame of one category row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon, download_icon;
            FrameLayout LL_Progress;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
                this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                this.LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
            }
        }
    }

    /**
     * Shows letter categories with their names and remote icons; a click opens the letters of that
     * category.
     */
    public class ABCsCategoryAdapter extends RecyclerView.Adapter<ABCsCategoryAdapter.MyViewHolder> {
        public ArrayList<ABCBeans> dataSet;
        AppPrefs appPrefs;
        private Context mContext;

        public ABCsCategoryAdapter(ArrayList<ABCBeans> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
            appPrefs = new AppPrefs(mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_abc_category_row, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
            // The position is stored as a string tag, which the click handler parses back to pick
            // the category.
            holder.imageViewIcon.setTag("" + listPosition);
            holder.txtCategoryName.setText(dataSet.get(listPosition).getCategoryName());
            // Icons always come from the remote data URL, with the trimmed name's spaces encoded
            // as %20.
            Picasso.with(mContext).load(appPrefs.getALLDataURL() + CommonUtilities.ABC + dataSet.get(listPosition).getCategoryName().trim().replaceAll(" ", "%20") + "/favicon.png").into(holder.imageViewIcon);
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = Integer.parseInt(v.getTag().toString());
                        final String CName = dataSet.get(pos).getCategoryName();
                        ABCsData(CName);
                        // Counter becomes 11 so the header button returns from the letters to the
                        // categories.
                        Counter = 11;
                        flyOut(ABCsCategory, ABCs);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * Holds the icon and the name view of one letter-category row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;
            TextView txtCategoryName;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgCategoryPreview);
                this.txtCategoryName = (TextView) itemView.findViewById(R.id.txtCategoryName);

            }
        }
    }
}
