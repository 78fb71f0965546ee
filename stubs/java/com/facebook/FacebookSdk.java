/* Stand-in for the Facebook SDK (not rebuilt here): only the members the app calls; it records nothing. */
package com.facebook;

import android.content.Context;

/**
 * Empty here, while the real call sets the SDK up.
 */
public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
