/*
 * Shows promo apps as rows with an icon and a name, and tapping an icon opens that app's store
 * page. The list passed to the constructor is kept as the same object, and getItemCount reads its
 * size, so changes made to that list appear after the usual notify calls.
 */
package com.bramerel.photocascade.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.bean.AppDataBeans;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerSettingAdapter extends RecyclerView.Adapter<RecyclerSettingAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<AppDataBeans> filesModelsArrayList;

    public RecyclerSettingAdapter(Context mContext, ArrayList<AppDataBeans> filesModelsArrayList) {
        this.mContext = mContext;
        this.filesModelsArrayList = filesModelsArrayList;
    }

    @Override
    public RecyclerSettingAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.main_add_layout, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any failure while binding is printed, and the row's views stay as they were; for a
        // recycled holder, that means content from an earlier item.
        try {
            final AppDataBeans item = filesModelsArrayList.get(position);
            // Picasso loads IconPath in the background. Rows built by DatabaseAdapter.AddCatalogue
            // hold that path already resolved to a full URL.
            Picasso.with(mContext)
            .load(item.getIconPath())
            .into(holder.imageViewIcon);
            holder.AppName.setText(item.getAppName());
            // The listener captures the item bound at this position, so a tap opens that item's
            // package even after the holder scrolls away.
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getApp(item.getPackageName());
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filesModelsArrayList.size();
    }

    /**
     * Looks up the two views once, when the row is inflated, so binding only fills them in.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        TextView AppName;

        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = (ImageView) view.findViewById(R.id.AddIcon);
            AppName = (TextView) view.findViewById(R.id.AppName);
        }
    }

    public void getApp(String packageName) {
        // The package name is appended as the id value without encoding, and the market scheme is
        // handled by a store app if one is installed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
        // A device without a store app has nothing to open the link with.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
