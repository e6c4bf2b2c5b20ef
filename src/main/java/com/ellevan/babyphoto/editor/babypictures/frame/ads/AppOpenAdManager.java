/*
 * Keeps at most one app-open ad at a time, with appOpenAd, isLoadingAd and isShowingAd as the
 * shared state. loadAd asks for an ad only when no load is running and none is held.
 * showAdIfAvailable either shows the held ad or, when there is none, lets the caller go on at once
 * and starts a load. Both show callbacks clear the ad and the showing flag before calling the
 * listener, so the next showAdIfAvailable call takes the no-ad branch and loads a fresh ad.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Loads the app-open ad of the stored unit "FAB_WEB_ADX_OPEN" and shows it once. */
public class AppOpenAdManager {
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    public boolean isShowingAd;

    public void loadAd(Context context) {
        // Stops a second request while one is running and keeps an ad that has not been shown from
        // being replaced.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        String adUnitId = SecurePreferences.getString2(context, "FAB_WEB_ADX_OPEN", "");
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("AppOpenAdManager", "app-open: " + loadAdError.getMessage());
                // A failed load leaves appOpenAd null, so the next showAdIfAvailable call tries
                // again.
                isLoadingAd = false;
            }
        });
    }

    /**
     * Shows the loaded ad and calls the listener when it is closed; without a loaded ad the listener
     * is called at once and the next ad is loaded.
     */
    public void showAdIfAvailable(Activity activity, MyApplication.OnShowAdCompleteListener listener) {
        // While an ad is on screen, a second call returns without ever calling its listener.
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            listener.onAdComplete();
            loadAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                listener.onAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                listener.onAdComplete();
            }
        });
        // This is set before show, so a call that arrives during the show is ignored.
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
