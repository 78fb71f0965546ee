/*
 * Reuses the shape grid's rows for the editors. A tap loads the shape's drawable resource, stores
 * it in SplashEffectActivity.drawable and hands it to the shared masked layout, which redraws with
 * it.
 */
package com.bramerel.photocascade.SplashEffect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.bramerel.photocascade.SplashEffect.activities.SplashEffectActivity;
import com.bramerel.photocascade.SplashEffect.fragment.SplashEffectFragment;
import com.bramerel.photocascade.adapter.ShapeAdapter;
import com.bramerel.photocascade.bean.Data_Model;

import java.util.ArrayList;

/**
 * The editors' shape strip: a tap makes that shape the mask.
 */
public class SplashShapeAdapter extends ShapeAdapter {

    public SplashShapeAdapter(ArrayList<Data_Model> data, Context context) {
        super(data, context);
    }

    @Override
    protected void onShapeClick(int shape) {
        SplashEffectActivity.drawable = ContextCompat.getDrawable(mContext, shape);
        // setMask drops the layout's cached mask bitmap, so the new shape shows on the next draw.
        SplashEffectFragment.maskableFrameLayout.setMask(SplashEffectActivity.drawable);
    }
}
