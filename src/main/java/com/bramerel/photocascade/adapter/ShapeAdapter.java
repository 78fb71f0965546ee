/*
 * Shows each Data_Model's drawable in a grid cell. A tap stores that drawable in the static
 * SelectedShape, sets MainActivity.Cat to 3 and starts the gallery pick, so the shape reaches the
 * cascade editor through static state rather than the intent. onShapeClick is protected, so a
 * subclass can change what a tap does.
 */
package com.bramerel.photocascade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.acticities.MainActivity;
import com.bramerel.photocascade.bean.Data_Model;

import java.util.ArrayList;

/**
 * The shapes of Shape Cascade. A tap keeps the shape as the cascade editor's mask and asks for a
 * photo.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.MyViewHolder> {
    /**
     * The shape last tapped; the cascade editor masks Shape Cascade (Cat 3) with it.
     */
    public static int SelectedShape = R.drawable.shape;
    /**
     * getItemCount and every bind read this list directly.
     */
    public ArrayList<Data_Model> dataSet;
    protected Context mContext;

    public ShapeAdapter(ArrayList<Data_Model> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_card_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        holder.imageViewIcon.setImageResource(dataSet.get(listPosition).getDrawable());
        // A new listener is set on every bind, so a recycled holder always reports the item it
        // currently shows.
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShapeClick(dataSet.get(listPosition).getDrawable());
            }
        });
    }

    protected void onShapeClick(int shape) {
        // Stored before the pick starts, so it is in place when the editor opens.
        SelectedShape = shape;
        // Cat 3 makes MainActivity.onActivityResult open the cascade editor.
        MainActivity.Cat = 3;
        MainActivity.pickFromGallery();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            // imgPIPFramePreview in sticker_card_row is the view that shows the shape.
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
        }
    }
}
