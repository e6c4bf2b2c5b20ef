// Stand-in for the AppLovin MAX SDK (not served here): loads a placeholder native ad into the given view.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.Placeholder;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Later on the main thread: fails on an empty unit id, else fills the view and reports it loaded. */
    public void loadAd(MaxNativeAdView view) {
        Placeholder.post(() -> {
            MaxError error = Placeholder.check(adUnitId);
            if (error != null) {
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            MaxAd ad = Placeholder.ad(adUnitId);
            view.fill();
            if (listener != null) listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void destroy(MaxAd ad) {
    }
}
