/*
 * Shows an animated splash screen, copies app and ad settings from Firebase Remote Config into
 * SecurePreferences, runs the consent check, starts ad loading and then opens StartScreenActivity.
 * onResume drives the flow: with network it fetches config, and the completion callback either
 * shows an exit/retry dialog when fab_web_app_data is empty or stores the values and may call
 * loadAds. loadAds runs at most once per instance, guarded by adsInitialized, and posts a
 * StartScreenLauncher on the shared handler five seconds later. The launcher shows an app-open ad
 * first when the stored flag, consent and ad manager allow it, then startStartScreen opens the
 * next screen and finishes the splash.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.SharedCallback;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.safedk.android.utils.Logger;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.AdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.GoogleMobileAdsConsentManager;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onResume before the fetch starts and read back inside the completion callback,
     * so it stays null until the first resume that sees a network.
     */
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Flipped to true by the first loadAds call and never reset, so ad setup and the delayed
     * launch are scheduled at most once per activity instance.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /** Runs the launch 5 seconds on; what it still holds is dropped when the splash is destroyed. */
    public final Handler handler = new Handler();

    /**
     * Opens the start screen and then finishes the splash, so Back from the start screen does not
     * return here. Every launch path in StartScreenLauncher ends in this method.
     */
    public static void startStartScreen(SplashActivity splashActivity) {
        safeStartActivity(splashActivity, new Intent(splashActivity, StartScreenActivity.class));
        splashActivity.finish();
    }

    public final void loadAds() {
        // getAndSet returns the old value atomically: the first call sees false and continues, and
        // any later call, such as one from a later resume of the same instance, returns here
        // before loading or scheduling anything.
        if (adsInitialized.getAndSet(true)) {
            return;
        }

        // The completion listener is empty, so the ad requests below are built without waiting for
        // SDK initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public final void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        MyApplication myApplication = MyApplication.instance;
        // An AdHelper is only created and attached to MyApplication when consent allows ad
        // requests; otherwise myApplication.adHelper is left untouched.
        if (myApplication.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
            AdHelper adHelper = new AdHelper();
            adHelper.application = myApplication;
            // Two separate request objects are built, one general and one used for interstitials.
            adHelper.adRequest = new AdRequest.Builder().build();
            adHelper.interstitialAdRequest = new AdRequest.Builder().build();
            // The interstitial is preloaded only when IS_GOOGLE_INTERSTITIAL, read from the
            // BackgroundRemover preferences with a false default, is set.
            if (myApplication.getSharedPreferences("BackgroundRemover", 0).getBoolean("IS_GOOGLE_INTERSTITIAL", false)) {
                adHelper.loadInterstitialAd();
            }
            myApplication.adHelper = adHelper;
        }

        // An app-open ad is loaded only when the stored FAB_WEB_ADX_OPEN string is non-empty and
        // IS_APPOPEN_GOOGLE is true; missing keys read as "" and false, so with nothing stored
        // this is skipped.
        if (!getSharedPreferences("BackgroundRemover", 0).getString("FAB_WEB_ADX_OPEN", "").equals("") && getSharedPreferences("BackgroundRemover", 0).getBoolean("IS_APPOPEN_GOOGLE", false)) {
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(this);
        }
        // The launcher runs 5000 ms after this call whatever the consent and ad flags are;
        // StartScreenLauncher decides at that point whether an ad is shown first.
        handler.postDelayed(new StartScreenLauncher(this), 5000L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextCompat.getColor(this, R.color.statusBar);
        ContextCompat.getColor(this, R.color.colorPrimaryDark);
        getWindow().getDecorView().setSystemUiVisibility(1280);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -67108865 equals ~0x04000000, so the AND clears exactly that one window flag bit and
        // keeps every other flag as it was.
        attributes.flags &= -67108865;
        window.setAttributes(attributes);
        // Colour 0 is fully transparent in ARGB.
        getWindow().setStatusBarColor(0);
        setContentView(R.layout.activity_splash);
        ImageView ovalCenter = findViewById(R.id.ovalCenter);
        Techniques pulseTechnique = Techniques.Pulse;
        // A repeat count of -1 keeps each 8-second pulse looping while the view is shown; the same
        // Techniques value is reused for all three ovals.
        YoYo.with(pulseTechnique).repeat(-1).duration(8000L).playOn(ovalCenter);
        ImageView ovalBackground = findViewById(R.id.ovalBackground);
        YoYo.with(pulseTechnique).repeat(-1).duration(8000L).playOn(ovalBackground);
        ImageView ovalTop = findViewById(R.id.ovalTop);
        YoYo.with(pulseTechnique).repeat(-1).duration(8000L).playOn(ovalTop);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume, so config is fetched again each time the splash returns to
        // the foreground. Without network, nothing is fetched and handleNoNetwork takes over.
        if (MyApplication.instance.isNetworkAvailable()) {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            this.remoteConfig = config;
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Uses the library's default minimum fetch interval, so resumes inside that window can
            // be served cached values instead of a new network fetch.
            long defaultFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
            FirebaseRemoteConfigSettings settings = settingsBuilder.setMinimumFetchIntervalInSeconds(defaultFetchInterval).build();
            config.setConfigSettingsAsync(settings);
            // Fetch the remote config and activate it
            FirebaseRemoteConfig firebaseRemoteConfig = this.remoteConfig;
            Task<Boolean> fetchTask = firebaseRemoteConfig.fetchAndActivate();
            // Registering with the activity scopes the listener to it. onComplete fires on success
            // and on failure alike and the task result is not read, so a failed fetch is judged
            // only by the values the config returns.
            fetchTask.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    final SplashActivity splashActivity = SplashActivity.this;
                    // An empty fab_web_app_data, which is also what getString returns for a key
                    // with no value, counts as missing config and leads to the exit/retry dialog
                    // instead of the launch.
                    if (splashActivity.remoteConfig.getString("fab_web_app_data").equals("")) {
                        FirebaseRemoteConfig firebaseRemoteConfig2 = splashActivity.remoteConfig;
                        // reset clears the fetched and activated values and settings, so the next
                        // attempt starts from nothing.
                        firebaseRemoteConfig2.reset();
                        final Dialog dialog = new Dialog(splashActivity);
                        // Cancelling with Back or an outside touch dismisses the dialog without
                        // finishing or retrying, leaving the splash with no launch scheduled.
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.network_dialog_fab_web);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        final TextView textView = (TextView) dialog.findViewById(R.id.text_exit);
                        final TextView textView2 = (TextView) dialog.findViewById(R.id.text_retry);
                        textView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                dialog.dismiss();
                                splashActivity.finish();
                            }
                        });
                        textView2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                dialog.dismiss();
                                // recreate builds a new SplashActivity instance, whose onResume
                                // fetches again with a fresh adsInitialized flag.
                                splashActivity.recreate();
                            }
                        });
                        // If show throws, the exception is swallowed and the dialog dismissed.
                        try {
                            dialog.show();
                        } catch (Exception unused) {
                            dialog.dismiss();
                        }
                    } else {
                        // The raw app data string goes onto the MyApplication singleton rather
                        // than into preferences.
                        MyApplication.instance.fabWebAppData = splashActivity.remoteConfig.getString("fab_web_app_data");
                        // Each remote key is copied to SecurePreferences under its own name,
                        // mostly the upper-cased remote key; values the config lacks come through
                        // as "" or false and overwrite whatever was stored before.
                        SecurePreferences.putBoolean(splashActivity, "FAB_WEB_DIALOG_SHOW", splashActivity.remoteConfig.getBoolean("fab_web_dialog_show"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_ADX_OPEN", splashActivity.remoteConfig.getString("fab_web_adx_open"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_ADX_BANNER", splashActivity.remoteConfig.getString("fab_web_adx_banner"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_ADX_NATIVE", splashActivity.remoteConfig.getString("fab_web_adx_native"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_ADX_REWARDED", splashActivity.remoteConfig.getString("fab_web_adx_rewarded"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_ADX_REWARDED_INTERSTITIAL", splashActivity.remoteConfig.getString("fab_web_adx_rewarded_interstitial"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_ADX_INTERSTITIAL", splashActivity.remoteConfig.getString("fab_web_adx_interstitial"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APPLOVIN_OPEN", splashActivity.remoteConfig.getString("fab_web_applovin_open"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APPLOVIN_BANNER", splashActivity.remoteConfig.getString("fab_web_applovin_banner"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APPLOVIN_NATIVE", splashActivity.remoteConfig.getString("fab_web_applovin_native"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APPLOVIN_REWARDED", splashActivity.remoteConfig.getString("fab_web_applovin_rewarded"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APPLOVIN_INTERSTITIAL", splashActivity.remoteConfig.getString("fab_web_applovin_interstitial"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APP_VERSION", splashActivity.remoteConfig.getString("fab_web_app_version"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APP_PRIVACY_POLICY", splashActivity.remoteConfig.getString("fab_web_app_privacy_policy"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APP_DEVELOPER", splashActivity.remoteConfig.getString("fab_web_app_developer"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_APP_EMAIL", splashActivity.remoteConfig.getString("fab_web_app_email"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_DIALOG_TITLE", splashActivity.remoteConfig.getString("fab_web_dialog_title"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_DIALOG_APP_LOGO", splashActivity.remoteConfig.getString("fab_web_dialog_app_logo"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_DIALOG_APP_BANNER", splashActivity.remoteConfig.getString("fab_web_dialog_app_banner"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_DIALOG_APP_NAME", splashActivity.remoteConfig.getString("fab_web_dialog_app_name"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_DIALOG_APP_DESCRIPTION", splashActivity.remoteConfig.getString("fab_web_dialog_app_description"));
                        SecurePreferences.putString(splashActivity, "FAB_WEB_DIALOG_URL", splashActivity.remoteConfig.getString("fab_web_dialog_url"));
                        SecurePreferences.putBoolean(splashActivity, "fab_ad_banner_status", splashActivity.remoteConfig.getBoolean("fab_ad_banner_status"));
                        SecurePreferences.putBoolean(splashActivity, "custom_banner_ads_show", splashActivity.remoteConfig.getBoolean("custom_banner_ads_show"));
                        SecurePreferences.putString(splashActivity, "custom_banner_ads_img", splashActivity.remoteConfig.getString("custom_banner_ads_img"));
                        SecurePreferences.putString(splashActivity, "custom_banner_ads_url", splashActivity.remoteConfig.getString("custom_banner_ads_url"));
                        // Keys such as IS_APPOPEN_GOOGLE and IS_GOOGLE_INTERSTITIAL share their
                        // names with the flags that loadAds and StartScreenLauncher read back from
                        // the BackgroundRemover preferences.
                        SecurePreferences.putBoolean(splashActivity, "IS_APPOPEN_GOOGLE", splashActivity.remoteConfig.getBoolean("is_appopen_google"));
                        SecurePreferences.putBoolean(splashActivity, "IS_GOOGLE_BANNER", splashActivity.remoteConfig.getBoolean("is_banner_google"));
                        SecurePreferences.putBoolean(splashActivity, "IS_APPLOVIN_BANNER", splashActivity.remoteConfig.getBoolean("is_banner_applovin"));
                        SecurePreferences.putBoolean(splashActivity, "IS_UNITY_BANNER", splashActivity.remoteConfig.getBoolean("is_banner_unity"));
                        SecurePreferences.putBoolean(splashActivity, "IS_GOOGLE_NATIVE", splashActivity.remoteConfig.getBoolean("is_native_google"));
                        SecurePreferences.putBoolean(splashActivity, "IS_APPLOVIN_NATIVE", splashActivity.remoteConfig.getBoolean("is_native_applovin"));
                        SecurePreferences.putBoolean(splashActivity, "IS_GOOGLE_INTERSTITIAL", splashActivity.remoteConfig.getBoolean("is_interstitial_google"));
                        SecurePreferences.putBoolean(splashActivity, "IS_APPLOVIN_INTERSTITIAL", splashActivity.remoteConfig.getBoolean("is_interstitial_applovin"));
                        SecurePreferences.putBoolean(splashActivity, "IS_UNITY_INTERSTITIAL", splashActivity.remoteConfig.getBoolean("is_interstitial_unity"));
                        SecurePreferences.putBoolean(splashActivity, "IS_GOOGLE_REWARD", splashActivity.remoteConfig.getBoolean("is_reward_google"));
                        SecurePreferences.putBoolean(splashActivity, "IS_APPLOVIN_REWARD", splashActivity.remoteConfig.getBoolean("is_reward_applovin"));
                        SecurePreferences.putBoolean(splashActivity, "IS_UNITY_REWARD", splashActivity.remoteConfig.getBoolean("is_reward_unity"));
                        SecurePreferences.putBoolean(splashActivity, "FAB_AD_BANNER_STATUS_MAIN", splashActivity.remoteConfig.getBoolean("fab_ad_banner_status_main"));
                        // ad_gap is stored with getString, so it stays text even when the remote
                        // value is numeric.
                        SecurePreferences.putString(splashActivity, "AD_GAP", splashActivity.remoteConfig.getString("ad_gap"));
                        // Network is checked again because it may have dropped during the fetch;
                        // without it no consent request is made and the launch is posted directly.
                        if (MyApplication.instance.isNetworkAvailable()) {
                            GoogleMobileAdsConsentManager googleMobileAdsConsentManager = MyApplication.instance.googleMobileAdsConsentManager;
                            // The consent callback is built first because both the success path
                            // and the failure listener below hand off to it.
                            SharedCallback consentCallback = new SharedCallback(splashActivity, 16);
                            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(splashActivity).addTestDeviceHashedId("6E4DA137C35C6B1E3E51D1942349FA12").build();
                            ConsentRequestParameters requestParameters = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
                            // After a successful info update the consent form is loaded and shown
                            // only if the platform reports it is required, and completion goes to
                            // consentCallback.
                            ConsentInformation.OnConsentInfoUpdateSuccessListener successListener = () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(splashActivity, consentCallback::onConsentGatheringComplete);
                            SharedCallback failureListener = new SharedCallback(consentCallback, 18);
                            // requestConsentInfoUpdate is asynchronous, so the canRequestAds check
                            // right after it reflects consent already stored, for example from an
                            // earlier launch.
                            googleMobileAdsConsentManager.consentInformation.requestConsentInfoUpdate(splashActivity, requestParameters, successListener, failureListener);
                            // Only here, with ads already allowed, does this path call loadAds and
                            // so schedule the launch.
                            if (MyApplication.instance.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
                                splashActivity.loadAds();
                            }
                            // Registers these hashed IDs as test devices for ad requests made from
                            // now on.
                            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(new String[]{"6E4DA137C35C6B1E3E51D1942349FA12",
                                    "9387ED58D2DA593029E844891F77DF41", "2D34004198DFFE9AE6521FA6D0DD4413",
                                    "1CAD271B9AE1C7083875DF138941669C", "75CE43C921E5950F717B9ED134128A8F",
                                    "CF6AFB8D9E8904A1FBDA91BCFBA39654", "848A27BDE8994B3DA06622347E4F8D8E"})).build());
                            // Returning skips the direct post below, so on this branch the only
                            // launch scheduled here is the one inside loadAds.
                            return;
                        }
                        // Without network the launcher is posted directly, bypassing loadAds, so
                        // adsInitialized stays false.
                        splashActivity.handler.postDelayed(new StartScreenLauncher(splashActivity), 5000L);
                    }
                }
            });
            // The return keeps handleNoNetwork from running while the fetch is pending.
            return;
        }
        // Reached only when isNetworkAvailable was false at resume; no config is fetched and
        // nothing is posted to the handler here.
        MyApplication.handleNoNetwork(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A splash left (Back) within the 5 seconds opens no start screen.
        handler.removeCallbacksAndMessages(null);
    }

    // Logs the call and starts the activity unless the intent is null
    public static void safeStartActivity(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Holds the splash strongly, so the posted runnable keeps it reachable until it runs or
     * onDestroy clears the handler.
     */
    static class StartScreenLauncher implements Runnable {
        final SplashActivity activity;

        public StartScreenLauncher(SplashActivity splashActivity) {
            this.activity = splashActivity;
        }

        @Override
        public final void run() {
            final SplashActivity splashActivity = this.activity;
            Application application = splashActivity.getApplication();
            // If the Application is not a MyApplication the ad checks are skipped and the start
            // screen opens at once.
            if (application instanceof MyApplication) {
                final MyApplication myApplication = (MyApplication) application;
                // All three conditions must hold to show an app-open ad: the manager exists, the
                // stored IS_APPOPEN_GOOGLE flag is true (false when missing), and consent allows
                // ads. Example: flag true but canRequestAds false takes the else branch and opens
                // the start screen with no ad.
                if (myApplication.appOpenAdManager != null && splashActivity.getSharedPreferences("BackgroundRemover", 0).getBoolean("IS_APPOPEN_GOOGLE", false)) {
                    if (MyApplication.instance.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
                        // startStartScreen is deferred to the completion listener, so the splash
                        // stays up until the ad flow reports it is done.
                        myApplication.showAdIfAvailable(splashActivity, new MyApplication.OnShowAdCompleteListener() {
                            @Override
                            public final void onAdComplete() {
                                SplashActivity.startStartScreen(splashActivity);
                            }
                        });
                        return;
                    } else {
                        SplashActivity.startStartScreen(splashActivity);
                        return;
                    }
                }
                // Reached when the ad manager is null or the IS_APPOPEN_GOOGLE flag is false.
                SplashActivity.startStartScreen(splashActivity);
                return;
            }
            SplashActivity.startStartScreen(splashActivity);
        }
    }
}
