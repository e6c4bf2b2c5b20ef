// Stands in for SafeDK's Logger (AppLovin's build-time instrumentation, not served here): it logs the line.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
