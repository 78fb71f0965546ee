/* Stand-in for the Facebook SDK (not rebuilt here): only the members the app calls; it records nothing. */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
