/*
 * Final step of the editors. The preview shows CommonUtilities.FinalBitmap, and a strip shows that
 * picture once for each entry in FILTER_NAMES, tinted by filter(index). A tap stores the chosen
 * filter and only tints the preview view. Save redraws FinalBitmap through the stored filter into
 * a new bitmap and writes it as a JPEG into the SDCardPath folder on external storage.
 * ManageBackPressed pops the back stack through the activity saved in onCreateView, so it needs
 * this fragment's view to have been created first.
 */
package com.bramerel.photocascade.SplashEffect.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.Utils.CommonUtilities;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The last step of the editors: CommonUtilities.FinalBitmap with a strip of colour filters. Save
 * writes the filtered picture under SDCardPath on external storage, where My Work lists it.
 */
public class SplashFiltersFragment extends Fragment implements View.OnClickListener {
    /**
     * The order here is the index used by filter(int) and by the strip rows.
     */
    static final String[] FILTER_NAMES = {"Original", "Grey", "Sepia", "Invert", "Warm", "Cool"};
    static FragmentActivity activity;
    ImageView imgPreview;
    /**
     * Starts as null, which is Original, and stays null until a row is tapped; a Paint given a
     * null filter draws colours unchanged.
     */
    ColorMatrixColorFilter selectedFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        activity = getActivity();
        imgPreview = (ImageView) view.findViewById(R.id.imgPreview);
        imgPreview.setImageBitmap(CommonUtilities.FinalBitmap);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        RecyclerView filters = (RecyclerView) view.findViewById(R.id.recycler_view_filters);
        filters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filters.setAdapter(new FiltersAdapter());
        return view;
    }

    /**
     * The colour filter of FILTER_NAMES[index]; Original has none.
     */
    static ColorMatrixColorFilter filter(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 0:
                return null;
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.9f, 0.7f, 1f);
                matrix.postConcat(tint);
                break;
            case 3:
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4:
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            default:
                matrix.setScale(0.8f, 1f, 1.2f, 1f);
                break;
        }
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Save: the final picture through the chosen filter, as a JPEG named by the time.
     */
    @Override
    public void onClick(View v) {
        Bitmap source = CommonUtilities.FinalBitmap;
        // The preview's colour filter only changes how the view displays the picture. The saved
        // pixels come from drawing FinalBitmap through a Paint that carries the same filter.
        Bitmap filtered = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(selectedFilter);
        new Canvas(filtered).drawBitmap(source, 0, 0, paint);
        File folder = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath);
        // The result of mkdirs is ignored. If the folder can't be created, opening the stream
        // fails below and the user sees "Could not save".
        folder.mkdirs();
        // Named by the current time in milliseconds, so each save adds a new file rather than
        // replacing the last one.
        File file = new File(folder, "PhotoCascade_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so any transparent areas left by the mask are flattened
            // in the saved file.
            filtered.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(getActivity(), "Saved to My Work", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not save", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back on the filters screen returns to the editor.
     */
    public static void ManageBackPressed() {
        // The editor added this step with addToBackStack, so popping the stack shows the editor
        // again.
        activity.getSupportFragmentManager().popBackStack();
    }

    class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_abc_category_row, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
            // Every row shows the whole final picture and only tints it with its own filter; no
            // filtered copies of the bitmap are made.
            holder.imageViewIcon.setImageBitmap(CommonUtilities.FinalBitmap);
            holder.imageViewIcon.setColorFilter(filter(listPosition));
            holder.txtFilterName.setText(FILTER_NAMES[listPosition]);
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new filter object is built on each tap. Save reads this field, so the
                    // saved file always matches the last row tapped.
                    selectedFilter = filter(listPosition);
                    imgPreview.setColorFilter(selectedFilter);
                }
            });
        }

        @Override
        public int getItemCount() {
            return FILTER_NAMES.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;
            TextView txtFilterName;

            MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgCategoryPreview);
                this.txtFilterName = (TextView) itemView.findViewById(R.id.txtCategoryName);
            }
        }
    }
}
