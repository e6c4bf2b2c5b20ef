/*
 * Drives SplashActivity under Robolectric against a local ContentServer that is started once for
 * the class. The tests check how a launch fetches remote settings and stores them in MyApplication
 * and in the "BackgroundRemover" preferences, shows an app-open ad dialog, and then starts
 * StartScreenActivity. A test can override one server value with ContentServer.setRemoteValue, and
 * the @After hook drops these overrides so they never carry into the next test. Because the splash
 * works asynchronously, every wait goes through LaunchSupport.runUntil or nextStartedActivity with
 * a millisecond timeout. Failure paths are shown by no next activity starting within such a
 * window.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static com.ellevan.babyphoto.editor.babypictures.frame.activity.LaunchSupport.nextStartedActivity;
import static com.ellevan.babyphoto.editor.babypictures.frame.activity.LaunchSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void startServer() {
        // Runs once per class, so every test in the class shares the same running server.
        ContentServer.start();
    }

    @After
    public void clearRemoteValues() {
        // Undoes setRemoteValue so the next test fetches the server's unmodified settings.
        ContentServer.clearRemoteValues();
    }

    private static SharedPreferences prefs() {
        // The splash writes its fetched settings to this preferences file. Later assertions read
        // FAB_WEB_ADX_OPEN, IS_GOOGLE_INTERSTITIAL and AD_GAP from it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BackgroundRemover", Context.MODE_PRIVATE);
    }

    @Test
    public void launchStoresTheRemoteSettingsShowsTheAppOpenAdAndOpensTheStartScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The app-open ad shows up as a dialog. The test polls for up to 10000 ms because the
        // settings fetch and the ad load finish asynchronously.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog ad = ShadowDialog.getLatestDialog();
        // The fetched settings land in two places: the MyApplication fields and the preferences.
        // The expected strings are the server's values when nothing is overridden.
        assertEquals("content-server", MyApplication.instance.fabWebAppData);
        assertEquals("placeholder-app-open", prefs().getString("FAB_WEB_ADX_OPEN", ""));
        assertTrue(prefs().getBoolean("IS_GOOGLE_INTERSTITIAL", false));
        assertEquals("30", prefs().getString("AD_GAP", ""));
        // The splash also preloads the Google interstitial, so later screens can show it without
        // loading it first.
        assertNotNull(MyApplication.instance.adHelper.interstitialAd);

        // The start screen is launched only after the ad. The assertion that follows checks that
        // the ad dialog was closed by the time the launch happened.
        Intent next = nextStartedActivity(10000);
        assertFalse(ad.isShowing());
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void withoutAnAppOpenUnitTheStartScreenOpensWithoutAd() throws Exception {
        // With an empty app-open unit id the ad step is skipped. The longer 15000 ms wait covers
        // the splash's own timed delay before it moves on.
        ContentServer.setRemoteValue("fab_web_adx_open", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity(15000);
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        // A null latest dialog proves that no ad dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWithinTheFiveSecondsOpensNoStartScreen() throws Exception {
        // Else the splash's endless pulse runs the clock on by seconds at each idle.
        ShadowChoreographer.setPaused(true);
        // The app-open unit is emptied so that no ad dialog can compete with the back press.
        ContentServer.setRemoteValue("fab_web_adx_open", "");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The test waits until the settings are stored, so the back press lands after the fetch
        // but still inside the five-second window.
        assertTrue(runUntil(() -> prefs().contains("FAB_WEB_ADX_OPEN"), 10000));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The 8000 ms wait outlasts the five-second delay. A null result means the back press
        // cancelled the pending launch.
        assertNull(nextStartedActivity(8000));
        // and offline
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash take its offline path. That path's delayed launch
        // must also be cancelled by back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertNull(nextStartedActivity(8000));
    }

    @Test
    public void emptyAppDataShowsTheExitRetryDialogAndExitEndsTheSplash() throws Exception {
        // An empty app-data value counts as a failed fetch, so the splash shows the exit/retry
        // dialog instead of an ad.
        ContentServer.setRemoteValue("fab_web_app_data", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(nextStartedActivity(8000));
        // The app-open key is never written, which shows that no settings were stored after the
        // failure.
        assertFalse(prefs().contains("FAB_WEB_ADX_OPEN"));

        // Exit must both dismiss the dialog and finish the splash.
        dialog.findViewById(R.id.text_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void retryFetchesTheSettingsAgain() throws Exception {
        ContentServer.setRemoteValue("fab_web_app_data", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing the override before pressing Retry makes the second fetch return valid app
        // data.
        ContentServer.clearRemoteValues();

        dialog.findViewById(R.id.text_retry).performClick();
        Intent next = nextStartedActivity(15000);
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("content-server", MyApplication.instance.fabWebAppData);
    }

    @Test
    public void unreachableSettingsServerShowsTheExitRetryDialog() throws Exception {
        // A first launch: no settings fetched before.
        FirebaseRemoteConfig.getInstance().reset();
        // Nothing listens on port 1 of the loopback address, so the settings fetch fails. The
        // reset above removes any cached config that could hide that failure.
        MyApplication.instance.baseUrl = "http://127.0.0.1:1/";
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        // The retry button is what tells the exit/retry dialog apart from an ad dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_retry));
        assertNull(nextStartedActivity(8000));
    }

    @Test
    public void offlineTheStartScreenOpensWithoutFetchingSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the splash shows a toast and opens the start screen within 6000 ms. It
        // writes no settings on this path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        Intent next = nextStartedActivity(6000);
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(prefs().contains("FAB_WEB_ADX_OPEN"));
    }
}
