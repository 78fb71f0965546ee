/*
 * Lists the stickers of one category from local storage only. Each row loads the file at external
 * storage + SDCardPath + "Stickers/" + sticker name + "/" + image name and hides its download
 * icon. A tap checks the file with CommonUtilities.isStickersFileFound and, when it exists,
 * decodes it into a Bitmap through MediaStore and passes it to SplashEffectFragment.AddSticker.
 * Any exception in the tap is caught and printed, so a failed tap adds nothing.
 */
package com.bramerel.photocascade.SplashEffect.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.SplashEffect.fragment.SplashEffectFragment;
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.bean.StickerBeans;

import java.io.File;
import java.util.ArrayList;

public class SplashStickerAdapter extends RecyclerView.Adapter<SplashStickerAdapter.MyViewHolder> {
    public ArrayList<StickerBeans> dataSet;
    private Context mContext;
    AppPrefs appPrefs;


    public SplashStickerAdapter(ArrayList<StickerBeans> data, Context context) {
        this.dataSet = data;
        mContext = context;
        appPrefs = new AppPrefs(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_card_row, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // The click handler below uses the captured listPosition directly rather than this tag.
        holder.imageViewIcon.setTag("" + listPosition);
        String StickerCName = dataSet.get(listPosition).getSticker();
        StickerCName.trim().replaceAll(" ", "%20");
        // Hidden for every row, since this adapter shows only local files and starts no downloads.
        holder.download_icon.setVisibility(View.GONE);
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path + CommonUtilities.SDCardPath + "Stickers/" + StickerCName + "/" + dataSet.get(listPosition).getImages());
        Uri bmpUriFrame = Uri.fromFile(file);
        holder.imageViewIcon.setImageURI(bmpUriFrame);


        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String StickerCName, Filename;
                    StickerCName = dataSet.get(listPosition).getSticker();
                    Filename = dataSet.get(listPosition).getImages();
                    StickerCName = StickerCName.trim();
                    StickerCName.replaceAll(" ", "%20");
                    // A file that is not found leaves the tap with no effect.
                    if (CommonUtilities.isStickersFileFound(StickerCName, Filename)) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + CommonUtilities.SDCardPath + "Stickers/"
                                + StickerCName + "/" + dataSet.get(listPosition).getImages());

                        Uri fileuri = Uri.fromFile(file);
                        // MediaStore.Images.Media.getBitmap reads and decodes the whole file
                        // synchronously inside this click handler before the sticker is added.
                        SplashEffectFragment.AddSticker(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), fileuri));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        );
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Looks up the row's views once per inflated row; only imageViewIcon and download_icon are
     * used by this adapter's bind.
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
