// Stands in for Google Mobile Ads (not served here): an interstitial ad, a placeholder.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.PlaceholderAd;

public class InterstitialAd extends PlaceholderAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        PlaceholderAd.load(adUnitId, new InterstitialAd(adUnitId), callback);
    }
}
