/*
 * Keeps an interstitial ready in the editor. When one is dismissed, a new helper with a new
 * listener of this kind replaces the old helper, starts loading and the time is stored.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxInterstitialAdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;

class InterstitialReloadListener implements MaxInterstitialAdHelper.MyMaxInterstitialListener {
    public final ImageEditorActivity activity;

    public InterstitialReloadListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }

    @Override
    public final void onAdDismissed() {
        // Each new helper gets a new listener, so every later dismissal starts the next load in
        // the same way.
        activity.interstitialAd = new MaxInterstitialAdHelper(activity, new InterstitialReloadListener(activity));
        activity.interstitialAd.loadAd();
        // LAST_AD_LOAD_TIME holds System.currentTimeMillis() written as a decimal string.
        SecurePreferences.putString(activity, "LAST_AD_LOAD_TIME", ((new StringBuilder()).append(System.currentTimeMillis()).append("").toString()));

    }

    @Override
    public final void onAdFailedToLoad() {

    }

    @Override
    public final void onAdLoaded() {

    }
}
