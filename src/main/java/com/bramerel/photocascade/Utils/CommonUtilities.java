/*
 * Shared constants and static state for the editors. The folder names are put together both into
 * content-server URLs and into paths under external storage. The static bitmaps carry the picked
 * photo, blur sources and the finished picture between screens. A two-pass box blur, a pixel-to-dp
 * conversion, local file checks for downloaded stickers and ABCs, and a store link complete the
 * set.
 */
package com.bramerel.photocascade.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Constants and the shared state of the editors: the picked photo, the blur source and the final
 * picture handed to the filters screen.
 */
public class CommonUtilities {
    /** Folders of the content server and, under SDCardPath, of external storage. */
    public static final String ABC = "ABCs/";
    public static final String Stickers = "Stickers/";
    /**
     * Starts and ends with a slash because it is appended directly to the external storage root
     * and followed by folder names.
     */
    public static final String SDCardPath = "/PhotoCascade/";
    /** The developer account whose AppMaster rows the promo grids show. */
    public static final int DAID = 1;
    public static final String MoreAppsURL = "market://search?q=pub:Bramerel";
    // ad keys are placeholders: the ad SDKs are stand-ins that serve nothing
    public static final String TestDeviceID = "TEST_DEVICE_ID";
    public static final String TestDeviceFB = "TEST_DEVICE_FB";
    public static final String AM_BANNER_ON_HOME = "AM_BANNER_ON_HOME";
    public static final String AM_INTERTITIAL = "AM_INTERTITIAL";
    public static final String BG_Intertitial_KEY = "BG_INTERTITIAL_KEY";

    public static Bitmap bitmap;
    public static Bitmap BlurBitmap;
    public static Bitmap BlurBitmapTemp;
    public static Bitmap FinalBitmap;
    public static int BlurProgress = 10;

    /**
     * A blurred copy of sentBitmap, resized by scale: a box blur of the given radius, across then
     * down. A radius of 0 gives an unblurred copy.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        boxBlur(pix, temp, width, height, radius, 1, width);
        // Here a "line" is a column. Its pixels are width apart in the array, and neighbouring
        // columns are 1 apart.
        boxBlur(temp, pix, height, width, radius, width, 1);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of `lines` lines of `length` pixels over the 2 * radius + 1 pixels around
     * it, edges repeated; step is the distance between pixels of a line, lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // The loop keeps a running sum over the window. Each step adds the pixel entering on the
        // right and drops the one leaving on the left, so each line costs O(length) whatever the
        // radius. Indexes past either end are clamped, so edge pixels count more than once. For
        // radius 1 at position 0, the window is in[0], in[0], in[1].
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), length - 1) * step];
                // The unsigned shift reads alpha as 0–255 even when the top bit makes the pixel
                // negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates, so an average of 2.9 gives 2; each channel stays
                // within 0–255 because it is the mean of values in that range.
                out[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int leaving = in[base + Math.max(i - radius, 0) * step];
                int entering = in[base + Math.min(i + radius + 1, length - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    public static int convertPixelsToDp(float px, Context context) {
        // dp = px ÷ (dpi ÷ 160), truncated. At 480 dpi, 300 px gives 100 dp.
        return (int) (px / (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static boolean isStickersFileFound(String categoryName, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + SDCardPath + Stickers + categoryName + "/" + fileName).exists();
    }

    public static boolean isABCsFileFound(String categoryName, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + SDCardPath + ABC + categoryName + "/" + fileName).exists();
    }

    /**
     * Opens the developer's page of the store app, where the device has one.
     */
    public static void moreApps(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MoreAppsURL)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
