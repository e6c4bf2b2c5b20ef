/*
 * Static helpers read and write strings and booleans in one private SharedPreferences file named
 * by PREFS_NAME. Each write opens an editor and saves with apply, which updates the in-memory copy
 * at once and writes to disk in the background.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. Values are written plainly into the "BackgroundRemover" preferences,
 * which the ad code also reads directly.
 */
public class SecurePreferences {
    /**
     * Changing this name switches to another file, so values stored under the old name are no
     * longer found.
     */
    public static final String PREFS_NAME = "BackgroundRemover";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString2(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
