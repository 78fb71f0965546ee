/*
 * Fills the text editor's font strip. Each row loads the asset font fonts/<name> for its dataSet
 * entry and previews it on the sample "Abc". A tap sets that same Typeface on the shared
 * SplashEffectFragment.textbubble.
 */
package com.bramerel.photocascade.SplashEffect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.SplashEffect.fragment.SplashEffectFragment;

import java.util.ArrayList;

/**
 * The font strip: each asset font of fonts_array shown in itself; a tap sets it on the text bubble.
 */
public class SplashFontsAdapter extends RecyclerView.Adapter<SplashFontsAdapter.MyViewHolder> {
    /**
     * File names relative to the assets' fonts/ folder; a row's position is its index here.
     */
    public ArrayList<String> dataSet;
    private Context mContext;

    public SplashFontsAdapter(ArrayList<String> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_strip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // A new Typeface is built from assets each time a row is bound or rebound. A name missing
        // from assets makes createFromAsset fail here, during binding.
        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + dataSet.get(listPosition));
        holder.txtFont.setTypeface(typeface);
        holder.txtFont.setText("Abc");
        // The listener captures the typeface of this binding, so a recycled row applies the font
        // it currently shows.
        holder.txtFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashEffectFragment.textbubble.setTypeface(typeface);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtFont;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txtFont = (TextView) itemView;
        }
    }
}
