/*
 * Extends the splash editor with a cascade step: the photo is redrawn with smaller framed copies
 * of itself nested inside, and the result goes into the masked image view. At creation the editor
 * shows the cascade entry in the main menu and fills a horizontal strip with the counts 1 to
 * MAX_COPIES. When MainActivity.Cat is 3 it masks with the chosen shape, and it shows the photo
 * cascaded MainActivity.counter times. Taps on the strip always re-cascade CommonUtilities.bitmap,
 * never the picture on screen, so choices replace each other rather than stacking. Counter records
 * which panel is open (0 for the main menu, 3 for the cascade strip).
 */
package com.bramerel.photocascade.ShapeCascade.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.ShapeCascade.adapter.ShapeABCsAdapter;
import com.bramerel.photocascade.ShapeCascade.adapter.ShapeStickerAdapter;
import com.bramerel.photocascade.SplashEffect.activities.SplashEffectActivity;
import com.bramerel.photocascade.SplashEffect.adapter.SplashStickerAdapter;
import com.bramerel.photocascade.SplashEffect.fragment.SplashEffectFragment;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.acticities.MainActivity;
import com.bramerel.photocascade.adapter.ShapeAdapter;

/**
 * The cascade editor: the splash editor's panels, with the photo repeated in nested copies inside
 * the mask and a cascade panel (Counter 3) that sets how many. Shape Cascade (Cat 3) masks with
 * the shape chosen on the shape grid.
 */
public class ShapeCascadeMainFragment extends SplashEffectFragment {
    /**
     * Both the number of strip items and the largest copy count offered.
     */
    static final int MAX_COPIES = 8;
    public static RecyclerView recycler_view_cascade;
    public static ShapeABCsAdapter abCsCategoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainMenu, imageView and maskableFrameLayout are read after this call, so they must
        // already be set up by the splash editor's onCreateView.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Any failure below is only logged; the view comes back as the splash editor built it.
        try {
            MainMenu.findViewById(R.id.LL_Cascade).setVisibility(View.VISIBLE);
            recycler_view_cascade = (RecyclerView) MainMenu.findViewById(R.id.recycler_view_cascade);
            recycler_view_cascade.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler_view_cascade.setAdapter(new CascadeAdapter());
            if (MainActivity.Cat == 3) {
                SplashEffectActivity.drawable = ContextCompat.getDrawable(getActivity(), ShapeAdapter.SelectedShape);
                maskableFrameLayout.setMask(SplashEffectActivity.drawable);
            }
            // counter below 2 shows the photo unchanged, because cascade then nests no copies.
            imageView.setImageBitmap(cascade(CommonUtilities.bitmap, MainActivity.counter));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * The photo with copies - 1 smaller framed copies nested in it, each 80% of the one around it.
     */
    public static Bitmap cascade(Bitmap photo, int copies) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        // The frame scales with the photo, at 1% of its width, and never goes below 2 px.
        frame.setStrokeWidth(Math.max(2, photo.getWidth() / 100));
        RectF rect = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        for (int i = 1; i < copies; i++) {
            rect.inset(rect.width() * 0.1f, rect.height() * 0.1f);
            canvas.drawBitmap(photo, null, rect, null);
            canvas.drawRect(rect, frame);
        }
        return result;
    }

    /**
     * Next saves through ShapeCascadeFiltersFragment in R.id.Container; the cascade panel opens and
     * closes here; everything else is the splash editor's.
     */
    @Override
    public void onClick(View v) {
        // Counter 0 means the main menu is showing; there, the image button saves and moves on to
        // the filters step, and the splash editor's handler is skipped.
        if (v.getId() == R.id.imgButtonImage && Counter == 0) {
            mergeAndSave();
            getFragmentManager().beginTransaction().replace(R.id.Container, new ShapeCascadeFiltersFragment()).addToBackStack(null).commit();
            return;
        }
        // Read before super.onClick runs, so the choice rests on the panel that was open when the
        // tap happened.
        boolean closeCascade = v.getId() == R.id.imgButtonImage && Counter == 3;
        super.onClick(v);
        if (v.getId() == R.id.LL_Cascade) {
            flyOut(LL_MainMenu, recycler_view_cascade);
            Counter = 3;
        } else if (closeCascade) {
            flyOut(recycler_view_cascade, LL_MainMenu);
            Counter = 0;
        }
    }

    @Override
    public void StickerData(String CName) {
        super.StickerData(CName);
        // Rewraps the data set that the splash editor's call just put in a SplashStickerAdapter.
        // The cast needs that adapter to be in place at this point.
        Sticker_recycler_view.setAdapter(new ShapeStickerAdapter(((SplashStickerAdapter) Sticker_recycler_view.getAdapter()).dataSet, getActivity()));
    }

    @Override
    public void ABCsData(String CName) {
        super.ABCsData(CName);
        // Takes the data from the splash editor's static adapter and keeps the shape version in
        // this class's own static field of the same name.
        abCsCategoryAdapter = new ShapeABCsAdapter(SplashEffectFragment.abCsCategoryAdapter.dataSet, getActivity());
        ABCs.setAdapter(abCsCategoryAdapter);
    }

    class CascadeAdapter extends RecyclerView.Adapter<CascadeAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_strip_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            // Position 0 offers 1 copy, which is the photo unchanged; the last position offers
            // MAX_COPIES.
            final int copies = listPosition + 1;
            holder.txtCopies.setText(String.valueOf(copies));
            holder.txtCopies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setImageBitmap(cascade(CommonUtilities.bitmap, copies));
                }
            });
        }

        @Override
        public int getItemCount() {
            return MAX_COPIES;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtCopies;

            MyViewHolder(View itemView) {
                super(itemView);
                this.txtCopies = (TextView) itemView;
            }
        }
    }
}
