/*
 * Holds one Sticker-table row. In DatabaseAdapter, Sticker receives the category name from column
 * 0, and Images receives the file path from column 1.
 */
package com.bramerel.photocascade.bean;

public class StickerBeans {
    String Sticker,Images;

    public StickerBeans(String sticker, String images) {
        Sticker = sticker;
        Images = images;
    }

    public String getSticker() {
        return Sticker;
    }

    public void setSticker(String sticker) {
        Sticker = sticker;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }
}
