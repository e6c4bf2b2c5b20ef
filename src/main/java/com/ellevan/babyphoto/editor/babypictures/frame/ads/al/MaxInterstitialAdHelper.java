package com.ellevan.babyphoto.editor.babypictures.frame.ads.al;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;

/**
 * Loads one AppLovin interstitial and shows it over a loading dialog, forwarding load, failure and
 * dismissal to the listener.
 */
public class MaxInterstitialAdHelper {

    public final Activity activity;
    public MaxInterstitialAd interstitialAd;
    /**
     * Static, so onAdHidden can close the dialog that showAd opened; every helper instance shares
     * this one reference.
     */
    public static Dialog loadingDialog;
    public final MyMaxInterstitialListener listener;

    public interface MyMaxInterstitialListener {
        void onAdLoaded();
        void onAdFailedToLoad();
        void onAdDismissed();
    }

    public MaxInterstitialAdHelper(Activity activity, MyMaxInterstitialListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        // With an empty id this reports a failed load and returns before interstitialAd is created,
        // so showAd shows nothing.
        String interId = ""+ SecurePreferences.getString2(activity, "FAB_WEB_APPLOVIN_INTERSTITIAL", "");
        if (interId.equals("")) { listener.onAdFailedToLoad(); return; }

        interstitialAd = new MaxInterstitialAd(interId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxInterstitialAdHelper",
                        "MaxInterstitial ad is loaded and ready to be displayed!");
                // The listener must be non-null; it is called directly from each forwarding
                // callback.
                listener.onAdLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {
                // The dialog is dismissed and cleared before the listener runs, so the listener
                // never sees it still open.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Log.e("com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxInterstitialAdHelper",
                        "Interstitial ad dismissed.");
                listener.onAdDismissed();
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e("com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxInterstitialAdHelper",
                        "Interstitial ad failed to load: " + error.getMessage());
                listener.onAdFailedToLoad();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // An ad that failed to show is over as a closed one is.
                listener.onAdDismissed();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * If no ad is ready, nothing is shown and no listener callback fires.
     */
    public void showAd() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            loadingDialog = new Dialog(activity);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.ad_loading_dialog);
            // The user cannot cancel the dialog with the back button; in this class only
            // onAdHidden or onAdDisplayFailed dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView loadingText = loadingDialog.findViewById(R.id.loading_text);
            loadingText.setText("Loading..");
            loadingDialog.show();
            interstitialAd.showAd();
        }
    }

    /**
     * The editor's way to show the ad: only when the splash's interstitial flag is on and the gap
     * has passed. Returns whether the ad is shown.
     */
    public boolean showAdAfterGap() {
        if (!SecurePreferences.getBoolean2(activity, "IS_APPLOVIN_INTERSTITIAL", false)) return false;
        if (!isAdGapPassed(activity) || interstitialAd == null || !interstitialAd.isReady()) return false;
        showAd();
        return true;
    }

    /**
     * True when the remote AD_GAP, in seconds, has passed since LAST_AD_LOAD_TIME, which the editor
     * stores in milliseconds when an ad is dismissed; always true before the first ad.
     */
    public static boolean isAdGapPassed(Context context) {
        long gapMillis = storedNumber(context, "AD_GAP") * 1000L;
        long lastAdTime = storedNumber(context, "LAST_AD_LOAD_TIME");
        return System.currentTimeMillis() - lastAdTime >= gapMillis;
    }

    /** The stored setting as a number; 0 when it is unset or not a number (no gap, no earlier ad). */
    private static long storedNumber(Context context, String key) {
        try {
            return Long.parseLong(SecurePreferences.getString2(context, key, "0").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
