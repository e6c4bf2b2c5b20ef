package com.ellevan.babyphoto.editor.babypictures.frame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.SplashActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.StartScreenActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.AdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.AppOpenAdManager;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.GoogleMobileAdsConsentManager;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxBannerAdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

/**
 * The application: the state that the screens hand to each other, the shared loading dialog,
 * the content server's address and the ad services.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    /** "background" opens the background list, anything else the template list. */
    public String selectedType;
    /** The screen that opened the cut-out, finished with it. */
    public Activity previousActivity;
    public int backgroundCategoryId;
    public int selectedTemplateId;
    /** The chosen background, or a template's back layer, and a template's front layer. */
    public Bitmap backgroundBitmap;
    public Bitmap frontBitmap;
    /** The picture that the cut-out screen works on when it gets no Uri. */
    public Bitmap selectedBitmap;
    /** True when the background list was opened from the editor to replace its background. */
    public boolean fromEditor;
    /** The open editor, and whether a cut-out goes back to it rather than to a new one. */
    public ImageEditorActivity editorActivity;
    public boolean editorOpened;
    public Bitmap cutOutBitmap;
    /** The collage that the editor opens on. */
    public Bitmap editedBitmap;
    public boolean isEditing;
    public String fileExtension = ".png";
    public ArrayList<String> imagePaths = new ArrayList<>();
    public Dialog progressDialog;
    /** The content server, from the setting base_url; the host may point it elsewhere with content.server.url. */
    public String baseUrl;
    public GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /** The Google ad requests, set by the splash once consent allows them. */
    public AdHelper adHelper;
    public AppOpenAdManager appOpenAdManager;
    /** The remote setting fab_web_app_data of this launch. */
    public String fabWebAppData;

    /** Hears that the app-open ad is over (closed, not shown, or not loaded). */
    public interface OnShowAdCompleteListener {
        void onAdComplete();
    }

    /** The content server asks for no sign-in: every visitor shares one guest session, whose token lets the lists load. */
    public static Session session = new Session();

    public static class Session {
        public String authToken = "guest";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseUrl = System.getProperty("content.server.url", getString(R.string.base_url));
        googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    /** Shows a dialog with the message that stays until {@link #dismissLoading()}. */
    public static void showLoading(Context context, String message) {
        dismissLoading();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        instance.progressDialog = dialog;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Without network the launch goes on as it does when the network drops during the fetch: the
     * start screen opens after the splash's 5 seconds, with the settings stored by an earlier launch
     * and no consent request or ads.
     */
    public static void handleNoNetwork(SplashActivity activity) {
        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        // On the splash's handler, which drops it when the splash is left within the 5 seconds.
        activity.handler.postDelayed(() -> {
            activity.startActivity(new Intent(activity, StartScreenActivity.class));
            activity.finish();
        }, 5000L);
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        appOpenAdManager.showAdIfAvailable(activity, listener);
    }

    /**
     * The screens' banner slot: with the splash's AppLovin banner flag on, a banner is loaded into
     * the container and the shimmer shows until it is displayed; with it off the slot stays empty
     * and hidden.
     */
    public void loadBanner(Activity activity, FrameLayout adContainer, ShimmerFrameLayout shimmer) {
        if (SecurePreferences.getBoolean2(activity, "IS_APPLOVIN_BANNER", false)) {
            new MaxBannerAdHelper(activity, adContainer, shimmer);
        } else {
            shimmer.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
    }

    public static void dismissLoading() {
        Dialog dialog = instance.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
