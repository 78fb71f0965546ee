/*
 * Makes DownloadManager.Request put an app's download under the named folder of external storage,
 * as the platform does for apps with legacy storage. A folder name that starts with "/" is still
 * resolved inside external storage. Robolectric uses this class as the Request's shadow, and it
 * inherits the rest of its recording from ShadowRequest.
 */
package com.bramerel.photocascade;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * The host's DownloadManager.Request for an app with legacy external storage (target SDK 22, as this
 * one): any folder of external storage may be the destination, as on the platform. Robolectric's
 * own shadow takes only the standard folders, as for apps that target SDK 29 and above, and puts a
 * folder that starts with "/" at the root of the file system.
 */
@Implements(DownloadManager.Request.class)
public class LegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {
    /**
     * Robolectric fills this with the Request being shadowed, so the method can hand back the real
     * object rather than the shadow.
     */
    @RealObject
    private DownloadManager.Request request;

    /**
     * Replaces the inherited shadow version, so a download to a non-standard folder no longer
     * fails.
     */
    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // new File(parent, child) always joins child below parent, even when child starts with
        // "/", so "/Work" becomes the Work folder under external storage instead of the
        // file-system root.
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        // The folder is made only when it does not exist, and a folder that cannot be made fails
        // the enqueue at once instead of when the file is written.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + folder.getAbsolutePath());
        }
        // Records subPath inside that folder as the request's destination; TestHost.playDownloads
        // reads it back through getDestination and writes the file there.
        setDestinationFromBase(folder, subPath);
        // Returning the real Request keeps the app's builder-style chaining of Request calls
        // working.
        return request;
    }
}
