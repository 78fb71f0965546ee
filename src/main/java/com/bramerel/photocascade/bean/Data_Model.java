/*
 * Wraps one drawable resource id, set once in the constructor and read by ShapeAdapter when it
 * binds and on taps.
 */
package com.bramerel.photocascade.bean;

/**
 * One shape of the shape grids: its drawable id.
 */
public class Data_Model {
    int drawable;

    public Data_Model(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}
