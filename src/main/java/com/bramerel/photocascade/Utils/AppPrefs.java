/*
 * Reads the content server's base URL from the private "AppPrefs" settings file, falling back to
 * R.string.all_data_url.
 */
package com.bramerel.photocascade.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramerel.photocascade.R;

/**
 * The app's settings. ALLDataURL is where the content server listens; R.string.all_data_url is
 * its default.
 */
public class AppPrefs {
    public static final String PREFS_NAME = "AppPrefs";
    public static final String ALL_DATA_URL = "ALLDataURL";
    private final SharedPreferences preferences;
    private final String defaultDataURL;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        defaultDataURL = context.getString(R.string.all_data_url);
    }

    public String getALLDataURL() {
        // The default applies while nothing has been stored under ALL_DATA_URL.
        return preferences.getString(ALL_DATA_URL, defaultDataURL);
    }
}
