/*
 * Builds and loads an AppLovin MAX banner inside the given container, all from the constructor,
 * keeping no state. The ad unit id comes from the "BackgroundRemover" SharedPreferences under
 * FAB_WEB_APPLOVIN_BANNER; when it is empty no ad view is created and the shimmer placeholder is
 * hidden at once. Otherwise the shimmer runs until the banner is displayed or fails to load or
 * display, then is hidden.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.ads.al;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

public class MaxBannerAdHelper {


    public MaxBannerAdHelper(Context context, FrameLayout adContainer, ShimmerFrameLayout shimmerTop) {

        try {
            shimmerTop.startShimmer();

            SharedPreferences sharedFrame;
            String firebaseIDFrame = "";
            sharedFrame = context.getSharedPreferences("BackgroundRemover", Context.MODE_PRIVATE);
            // Defaults to the empty string, so a missing key takes the same path as an empty id.
            firebaseIDFrame = sharedFrame.getString("FAB_WEB_APPLOVIN_BANNER", firebaseIDFrame);



            if (firebaseIDFrame.equals("")) {
                shimmerTop.setVisibility(View.GONE);
            }
            if (!firebaseIDFrame.equals("")){
            String interId = ""+firebaseIDFrame;
            MaxAdView adView2 = new MaxAdView(interId, context);
            adView2.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                   shimmerTop.setVisibility(View.GONE);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    shimmerTop.setVisibility(View.GONE);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    shimmerTop.setVisibility(View.GONE);

                }
            });
            int height = context.getResources().getDimensionPixelSize(R.dimen.applovin_banner_height);
            // The banner fills the container's width at the applovin_banner_height dimension and
            // sits at its bottom edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
            adView2.setLayoutParams(params);
            adContainer.addView(adView2);
            // loadAd is called only after the view is attached and the listener set, so every
            // callback reaches the shimmer handling above.
            adView2.loadAd();
        }
        } catch (Exception ignored) {
            // Any exception while setting up is printed and the constructor returns normally, so
            // callers never see a failure.
            ignored.printStackTrace();
        }
    }
}
