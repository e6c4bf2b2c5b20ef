// Stands in for Google Mobile Ads (not served here): a full-screen ad loads at once when it has a unit id, and shows as a plain labelled screen that closes on a tap or after three seconds.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderAd {
    public static final long SHOW_MILLIS = 3000L;
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected PlaceholderAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Hands a new ad to onLoaded, or an error to onFailed when there is no unit id, on the main thread. */
    protected static <T extends PlaceholderAd> void load(String adUnitId, T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "No ad unit id", "com.google.android.gms.ads"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(activity);
        label.setText("Ad\n" + adUnitId);
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.DKGRAY);
        label.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(label);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, SHOW_MILLIS);
    }
}
