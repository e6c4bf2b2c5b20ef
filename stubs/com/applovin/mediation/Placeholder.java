// Stand-in for the AppLovin MAX SDK (not served here): what the stand-in ads share, a labelled
// placeholder in place of a served ad, and the loaded ad or error they report. No network.
package com.applovin.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class Placeholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** Runs the callback later on the main thread, as the SDK reports. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x3A, 0x6E, 0xA5));
        return label;
    }

    public static MaxAd ad(final String adUnitId) {
        return () -> adUnitId;
    }

    /** Null when the unit id is usable; otherwise the error that the load reports. */
    public static MaxError check(String adUnitId) {
        if (adUnitId != null && !adUnitId.isEmpty()) return null;
        return new MaxError() {
            @Override
            public int getCode() {
                return -5603;
            }

            @Override
            public String getMessage() {
                return "No ad unit id";
            }
        };
    }
}
