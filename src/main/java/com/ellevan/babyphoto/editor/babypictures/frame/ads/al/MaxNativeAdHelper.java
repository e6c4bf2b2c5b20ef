/*
 * Loads one AppLovin MAX native ad into a FrameLayout, set up entirely in the constructor. The ad
 * unit id is read from the "BackgroundRemover" SharedPreferences under FAB_WEB_APPLOVIN_NATIVE; an
 * empty or missing id returns early, leaving nativeAdLoader and nativeAdView null and the shimmer
 * untouched. Otherwise a view binder maps the applovin_native_vertical_view layout and the loader
 * renders into nativeAdView; on load or failure the shimmer is stopped and hidden.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.ads.al;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

public class MaxNativeAdHelper {

    public MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad currently shown; kept so a later load can destroy it before replacing it.
     */
    public MaxAd nativeAd;
    public final ShimmerFrameLayout shimmerLayout;
    public MaxNativeAdView nativeAdView;

    public MaxNativeAdHelper(Context context, FrameLayout adLayout, ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
        SharedPreferences shardPref  =  context.getSharedPreferences("BackgroundRemover",Context.MODE_PRIVATE);
            String interId = ""+shardPref.getString("FAB_WEB_APPLOVIN_NATIVE", "");
            if (interId.equals("")) return;

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_vertical_view)
                    .setTitleTextViewId(R.id.applovin_native_title_text_view)
                    .setBodyTextViewId(R.id.applovin_native_body_text_view)
                    .setAdvertiserTextViewId(R.id.applovin_native_advertiser_text_view)
                    .setIconImageViewId(R.id.applovin_native_icon_image_view)
                    .setMediaContentViewGroupId(R.id.applovin_native_media_content_view)
                    .setCallToActionButtonId(R.id.applovin_native_cta_button)
                    .build();

            nativeAdView = new MaxNativeAdView(binder, context);
            nativeAdLoader = new MaxNativeAdLoader(interId, context);

            nativeAdLoader.setRevenueListener(ad -> {
            });

            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView ad, final MaxAd maxAd) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    // Destroying the earlier ad before overwriting the reference releases it
                    // through the loader; on the first load nativeAd is null and this is skipped.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    nativeAd = maxAd;
                    // Clearing first means the layout holds only the newly loaded ad view.
                    adLayout.removeAllViews();
                    adLayout.addView(ad);
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                }
            });

            // Renders into the prebuilt nativeAdView, whose binder ids must exist in
            // applovin_native_vertical_view.
            nativeAdLoader.loadAd(nativeAdView);
    }
}
