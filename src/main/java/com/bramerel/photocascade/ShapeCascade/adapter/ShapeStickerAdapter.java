/*
 * Lists stickers that are already stored on external storage, each row loading its image from a
 * "Stickers/<sticker>/<image>" path under SDCardPath. Tapping a row checks with
 * isStickersFileFound that the file exists, decodes it and passes the bitmap to
 * ShapeCascadeMainFragment.AddSticker. Unlike ShapeABCsAdapter it keeps no download state and
 * always hides the download icon.
 */
package com.bramerel.photocascade.ShapeCascade.adapter;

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
import com.bramerel.photocascade.ShapeCascade.fragments.ShapeCascadeMainFragment;
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.bean.StickerBeans;

import java.io.File;
import java.util.ArrayList;

public class ShapeStickerAdapter extends RecyclerView.Adapter<ShapeStickerAdapter.MyViewHolder> {

    public ArrayList<StickerBeans> dataSet;
    AppPrefs appPrefs;
    private Context mContext;

    public ShapeStickerAdapter(ArrayList<StickerBeans> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
        appPrefs=new AppPrefs(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_card_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // The position is stored as a tag, while the click handler uses the captured final
        // listPosition.
        holder.imageViewIcon.setTag(listPosition+"");

        String StickerCName = dataSet.get(listPosition).getSticker();

        // Trimmed so stray spaces around the name don't end up in the folder path.
        StickerCName = StickerCName.trim();
        StickerCName.replaceAll(" ","%20");
        // Rows here always point at files on disk, so the download icon never shows.
        holder.download_icon.setVisibility(View.GONE);

        String path = Environment.getExternalStorageDirectory().toString();
        // The folder is the trimmed sticker name, and the file name is taken as stored in the
        // bean.
        File file = new File(path + CommonUtilities.SDCardPath + "Stickers/" + StickerCName + "/" + dataSet.get(listPosition).getImages());
            Uri bmpUriFrame = Uri.fromFile(file);
            holder.imageViewIcon.setImageURI(bmpUriFrame);

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Values are read again from dataSet at tap time through the captured
                    // position.
                    String StickerCNAME = dataSet.get(listPosition).getSticker();
                    String Filename = dataSet.get(listPosition).getImages();
                    StickerCNAME = StickerCNAME.trim();

                    StickerCNAME.replaceAll(" ", "%20");
                    // When the file is missing the tap does nothing, since this adapter starts no
                    // downloads.
                    if (CommonUtilities.isStickersFileFound(StickerCNAME, Filename)) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + CommonUtilities.SDCardPath + "Stickers/" + StickerCNAME + "/" + dataSet.get(listPosition).getImages());
                        Uri fileuri = Uri.fromFile(file);
                        // The decoded bitmap goes to the editor through the fragment's static
                        // method.
                        ShapeCascadeMainFragment.AddSticker(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), fileuri));
                    }
                } catch (Exception e) {
                    // Decoding errors are only printed and the tap is dropped.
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
     * Looks up the same three view ids as ShapeABCsAdapter's holder, once when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        ImageView download_icon;
        FrameLayout LL_Progress;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            this.download_icon=(ImageView)itemView.findViewById(R.id.download_icon);
            this.LL_Progress=(FrameLayout) itemView.findViewById(R.id.LL_Progress);
        }
    }
}
