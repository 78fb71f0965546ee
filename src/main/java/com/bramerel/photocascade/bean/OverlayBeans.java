/*
 * Holds overlay, favicon and image strings. The two-argument constructor sets only overlay and
 * images and leaves Favicon null until setFavicon is called, so readers of getFavicon must allow
 * for null.
 */
package com.bramerel.photocascade.bean;

public class OverlayBeans {
    String Overlay,Favicon,Images;

    public OverlayBeans(String overlay, String favicon, String images) {
        Overlay = overlay;
        Favicon = favicon;
        Images = images;
    }

    public OverlayBeans(String overlay, String images) {
        Overlay = overlay;
        Images = images;
    }

    public String getOverlay() {
        return Overlay;
    }

    public void setOverlay(String overlay) {
        Overlay = overlay;
    }

    public String getFavicon() {
        return Favicon;
    }

    public void setFavicon(String favicon) {
        Favicon = favicon;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }
}
