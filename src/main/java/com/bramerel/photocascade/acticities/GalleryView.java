/*
 * Lists the files directly inside the SDCardPath folder in a 3-column grid of centre-cropped
 * thumbnails. Tapping a thumbnail shows that file in a full-size image view over the grid. Back
 * first hides that view, and only then leaves for a new MainActivity.
 */
package com.bramerel.photocascade.acticities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * "My Work": the pictures that the editors saved under SDCardPath, in a grid. A tap shows one
 * large; Back closes it, and Back on the grid returns to the home screen.
 */
public class GalleryView extends AppCompatActivity {
    ArrayList<File> files = new ArrayList<>();
    ImageView imgLarge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        imgLarge = (ImageView) findViewById(R.id.imgLarge);
        // listFiles returns null when the folder doesn't exist or can't be read, and the grid then
        // stays empty. The order is whatever the file system gives.
        File[] saved = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath).listFiles();
        if (saved != null) {
            for (File file : saved) {
                // Skips folders, such as the Stickers folder that downloads create in the same
                // place.
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GalleryAdapter());
    }

    @Override
    public void onBackPressed() {
        if (imgLarge.getVisibility() == View.VISIBLE) {
            imgLarge.setVisibility(View.GONE);
        } else {
            finish();
            // Starts the home screen again rather than just returning to whatever is below it,
            // then slides in from the right.
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_card_row, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            final File file = files.get(listPosition);
            // fit() waits for the cell's size and decodes the file scaled to it, so full-size
            // pictures aren't loaded into the grid.
            Picasso.with(GalleryView.this).load(file).fit().centerCrop().into(holder.imageViewIcon);
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decodes the whole file at full size into the large view each time a
                    // thumbnail is tapped.
                    imgLarge.setImageURI(Uri.fromFile(file));
                    imgLarge.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;

            MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            }
        }
    }
}
