package com.ellevan.babyphoto.editor.babypictures.frame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.GoogleMobileAdsConsentManager;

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
    // issue 3: launch
    public GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    // issue 4: templates
    /** Stands in for the ads issue's banner until it lands; the lead drops this one at that merge. */
    public void loadBanner(Activity activity, android.widget.FrameLayout frameLayout, com.facebook.shimmer.ShimmerFrameLayout shimmerLayout) {
    }

    // issue 5: cut-out

    // issue 6: editor
    /** The content server asks for no sign-in: every visitor shares one guest session, whose token lets the lists load. */
    public static Session session = new Session();

    public static class Session {
        public String authToken = "guest";
    }

    // issue 7: text

    // issue 8: save and album

    // issue 9: collage

    // issue 10: ads

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseUrl = System.getProperty("content.server.url", getString(R.string.base_url));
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

    // issue 3: launch, methods

    // issue 10: ads, methods

    public static void dismissLoading() {
        Dialog dialog = instance.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
