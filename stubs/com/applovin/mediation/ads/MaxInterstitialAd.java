// Stand-in for the AppLovin MAX SDK (not served here): an interstitial shown as a full-screen labelled placeholder.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.Placeholder;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Later on the main thread: fails on an empty unit id, else is ready and reports it loaded. */
    public void loadAd() {
        Placeholder.post(() -> {
            MaxError error = Placeholder.check(adUnitId);
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            ad = Placeholder.ad(adUnitId);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** Shows the placeholder over the activity; a tap or back closes it and reports it hidden. An ad shows once. */
    public void showAd() {
        final MaxAd shown = ad;
        if (shown == null) return;
        ad = null;
        // Over an activity that is finishing it is not shown: it reports a display failure.
        if (activity.isFinishing()) {
            if (listener != null) listener.onAdDisplayFailed(shown, new MaxError() {
                @Override
                public int getCode() {
                    return -4205;
                }

                @Override
                public String getMessage() {
                    return "Activity is finishing";
                }
            });
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView label = Placeholder.label(activity, "Interstitial ad\n(tap to close)");
        label.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(label);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdHidden(shown);
        });
        dialog.show();
        if (listener != null) listener.onAdDisplayed(shown);
    }
}
