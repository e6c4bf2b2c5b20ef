package com.ellevan.babyphoto.editor.babypictures.frame.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxInterstitialAdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** The Google ad requests made once consent allows them, and the preloaded interstitial. */
public class AdHelper {
    public MyApplication application;
    public AdRequest adRequest;
    public AdRequest interstitialAdRequest;
    /** The loaded interstitial, null until it has loaded. */
    public InterstitialAd interstitialAd;

    /** Loads the interstitial of the stored unit "FAB_WEB_ADX_INTERSTITIAL". */
    public void loadInterstitialAd() {
        String adUnitId = SecurePreferences.getString2(application, "FAB_WEB_ADX_INTERSTITIAL", "");
        InterstitialAd.load(application, adUnitId, interstitialAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("AdHelper", "interstitial: " + loadAdError.getMessage());
                interstitialAd = null;
            }
        });
    }

    /**
     * Shows the loaded interstitial when the ad gap has passed; once it is closed, stores LAST_AD_LOAD_TIME and loads
     * the next one.
     */
    public void showInterstitialAfterGap(Activity activity) {
        if (interstitialAd == null || !MaxInterstitialAdHelper.isAdGapPassed(activity)) return;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                SecurePreferences.putString(activity, "LAST_AD_LOAD_TIME", System.currentTimeMillis() + "");
                loadInterstitialAd();
            }
        });
        interstitialAd.show(activity);
        interstitialAd = null;
    }
}
