/*
 * Makes MediaStore.Images.Media.getBitmap decode the image that the content resolver really
 * serves, so the editors receive the picked photo's real pixels.
 */
package com.bramerel.photocascade;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** The host's MediaStore.Images.Media.getBitmap, as the platform does it (Robolectric's returns a blank bitmap). */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStore {
    /**
     * Static, like the platform method, so Robolectric can replace the static call.
     */
    @Implementation
    public static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // The stream is closed by try-with-resources whether decoding works or throws.
        try (InputStream in = resolver.openInputStream(uri)) {
            // BitmapFactory.decodeStream returns null instead of throwing when the bytes are not
            // an image.
            return BitmapFactory.decodeStream(in);
        }
    }
}
