/*
 * Tests the ad helpers under Robolectric: the AppLovin MAX banner, interstitial and native ad, and
 * the Google interstitial shown on the editor's Save. Each helper reads its on/off flag, unit id
 * and AD_GAP from SecurePreferences, so every test writes these before it loads anything. Ads
 * appear either as views added to a container or as dialogs, which the tests find through the view
 * tree and ShadowDialog. Whether an interstitial is shown again depends on LAST_AD_LOAD_TIME,
 * which is written when an ad closes, compared with AD_GAP seconds. The main looper is idled after
 * each load so that posted callbacks have run before the assertions.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.ads.al;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.StartScreenActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.AdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Set by screenWithBanner so the banner tests can inspect the slot afterwards.
     */
    private FrameLayout container;
    private ShimmerFrameLayout shimmer;

    /** A screen's ad slot as the album lays it out: a shimmer under the banner container, at the bottom. */
    private void screenWithBanner(boolean bannerFlag) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag and unit id must be stored before loadBanner reads them.
        SecurePreferences.putBoolean(activity, "IS_APPLOVIN_BANNER", bannerFlag);
        SecurePreferences.putString(activity, "FAB_WEB_APPLOVIN_BANNER", "placeholder-max-banner");
        FrameLayout root = new FrameLayout(activity);
        shimmer = new ShimmerFrameLayout(activity);
        container = new FrameLayout(activity);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The shimmer is 150 px tall, and both views
        // sit at the bottom, one over the other.
        root.addView(shimmer, new FrameLayout.LayoutParams(-1, 150, Gravity.BOTTOM));
        root.addView(container, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(root);
        MyApplication.instance.loadBanner(activity, container, shimmer);
        // Idling runs the banner's posted load callbacks, which add the ad view and hide the
        // shimmer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerFlagOnShowsThePlaceholderBannerAndHidesTheShimmer() {
        screenWithBanner(true);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof MaxAdView);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    @Test
    public void bannerFlagOffShowsNoBannerAndNoShimmer() {
        screenWithBanner(false);
        // With the flag off nothing is added, and the container and shimmer are both hidden.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    /** Counts the helper's callbacks and, on dismissal, does what the editor's listener does. */
    private static class EditorListener implements MaxInterstitialAdHelper.MyMaxInterstitialListener {
        final Activity activity;
        MaxInterstitialAdHelper helper;
        /**
         * Counts the callbacks each test asserts on.
         */
        int loaded, failed, dismissed;

        EditorListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded() {
            loaded++;
        }

        @Override
        public void onAdFailedToLoad() {
            failed++;
        }

        @Override
        public void onAdDismissed() {
            dismissed++;
            // The closed ad's helper is replaced with a new one that preloads at once. The close
            // time is saved as millis text, which is what the gap check reads.
            helper = new MaxInterstitialAdHelper(activity, this);
            helper.loadAd();
            SecurePreferences.putString(activity, "LAST_AD_LOAD_TIME", System.currentTimeMillis() + "");
        }
    }

    private EditorListener editor(String unitId, boolean flag) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecurePreferences.putBoolean(activity, "IS_APPLOVIN_INTERSTITIAL", flag);
        SecurePreferences.putString(activity, "FAB_WEB_APPLOVIN_INTERSTITIAL", unitId);
        // Sets a 30-second gap between interstitials.
        SecurePreferences.putString(activity, "AD_GAP", "30");
        EditorListener listener = new EditorListener(activity);
        listener.helper = new MaxInterstitialAdHelper(activity, listener);
        listener.helper.loadAd();
        // Idling lets the load callback fire before the caller reads the counters.
        shadowOf(Looper.getMainLooper()).idle();
        return listener;
    }

    @Test
    public void interstitialShowsThenNotAgainBeforeTheGapHasPassed() {
        EditorListener editor = editor("placeholder-max-interstitial", true);
        assertEquals(1, editor.loaded);
        assertTrue(editor.helper.showAdAfterGap());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The helper's static loadingDialog is shown together with the ad.
        assertTrue(MaxInterstitialAdHelper.loadingDialog.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        // Closing the ad clears the static loadingDialog to null.
        assertEquals(null, MaxInterstitialAdHelper.loadingDialog);
        assertEquals(1, editor.dismissed);
        // The second load is the preload done by the helper that onAdDismissed created.
        assertEquals(2, editor.loaded);

        // The ad closed just now, which is under 30 s, so nothing is shown and the latest dialog
        // is still the old one.
        assertFalse(editor.helper.showAdAfterGap());
        assertSame(ad, ShadowDialog.getLatestDialog());
        // The last ad closed 31 seconds ago: the 30-second gap has passed.
        SecurePreferences.putString(editor.activity, "LAST_AD_LOAD_TIME", (System.currentTimeMillis() - 31_000L) + "");
        // 31000 ms is more than AD_GAP of 30 s, so the ad may be shown again.
        assertTrue(editor.helper.showAdAfterGap());
    }

    @Test
    public void interstitialFlagOffShowsNoAd() {
        EditorListener editor = editor("placeholder-max-interstitial", false);
        assertEquals(1, editor.loaded);
        assertFalse(editor.helper.showAdAfterGap());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyUnitIdFailsAndShowsNothing() {
        EditorListener editor = editor("", true);
        // An empty unit id produces one failure and no load, and later show calls do nothing.
        assertEquals(1, editor.failed);
        assertEquals(0, editor.loaded);
        assertFalse(editor.helper.showAdAfterGap());
        editor.helper.showAd();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialThatFailsToDisplayClosesTheLoadingAndEndsTheAd() {
        EditorListener editor = editor("placeholder-max-interstitial", true);
        // Finishing the activity first makes the display fail. The helper still closes its loading
        // dialog and reports a dismissal.
        editor.activity.finish();
        editor.helper.showAd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, MaxInterstitialAdHelper.loadingDialog);
        assertEquals(1, editor.dismissed);
    }

    private StartScreenActivity startScreen(boolean nativeFlag) {
        // Written on the application, because StartScreenActivity reads the flags while it is
        // created.
        SecurePreferences.putBoolean(MyApplication.instance, "IS_APPLOVIN_NATIVE", nativeFlag);
        SecurePreferences.putString(MyApplication.instance, "FAB_WEB_APPLOVIN_NATIVE", "placeholder-max-native");
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void nativeFlagOnShowsTheNativeAdOnTheStartScreenAndHidesTheShimmer() {
        StartScreenActivity activity = startScreen(true);
        FrameLayout adLayout = activity.findViewById(R.id.nativeAdLayout);
        assertTrue(adLayout.getChildAt(0) instanceof MaxNativeAdView);
        TextView title = adLayout.findViewById(R.id.applovin_native_title_text_view);
        // A non-empty title shows that ad content was bound into the native view.
        assertFalse(title.getText().toString().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.nativeShimmer).getVisibility());
    }

    @Test
    public void nativeFlagOffHidesTheStartScreensAdSlot() {
        StartScreenActivity activity = startScreen(false);
        // With the native flag off the whole slot is hidden, not only the shimmer.
        assertEquals(View.GONE, activity.findViewById(R.id.nativeAdSlot).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.nativeAdLayout)).getChildCount());
    }

    /** With the AppLovin interstitial off, Save shows the Google interstitial that the splash preloaded. */
    @Test
    public void googleInterstitialShowsOnSaveThenNotAgainBeforeTheGapHasPassed() {
        MyApplication app = MyApplication.instance;
        SecurePreferences.putBoolean(app, "IS_APPLOVIN_INTERSTITIAL", false);
        SecurePreferences.putString(app, "FAB_WEB_ADX_INTERSTITIAL", "placeholder-interstitial");
        SecurePreferences.putString(app, "AD_GAP", "30");
        // The AdHelper is built by hand with its application and request set before loading. It is
        // then placed on the app so the editor uses it.
        AdHelper adHelper = new AdHelper();
        adHelper.application = app;
        adHelper.interstitialAdRequest = new AdRequest.Builder().build();
        adHelper.loadInterstitialAd();
        app.adHelper = adHelper;
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.editorSave).performClick();
        // Save shows the ad and then the save dialog, so the shown-dialog list ends with the ad
        // followed by saveDialog, and the ad is at size - 2.
        Dialog ad = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        TextView label = (TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        // The label's text shows that the ad came from the Google interstitial unit.
        assertEquals("Ad\nplaceholder-interstitial", label.getText().toString());
        label.performClick();
        // Two seconds of idling lets any delayed dismissal callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ad.isShowing());
        // Closing the ad stores its time and loads a fresh interstitial.
        assertFalse(SecurePreferences.getString2(app, "LAST_AD_LOAD_TIME", "").isEmpty());
        assertTrue(adHelper.interstitialAd != null);

        editor.saveDialog.dismiss();
        int dialogs = ShadowDialog.getShownDialogs().size();
        editor.findViewById(R.id.editorSave).performClick();
        // Within the gap, a second Save adds only one dialog, and that dialog is saveDialog.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertSame(editor.saveDialog, ShadowDialog.getLatestDialog());
    }
}
