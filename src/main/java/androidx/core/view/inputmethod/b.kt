/*
 * Implements three callback interfaces in one class and casts target on each call to the type that
 * callback expects, so the target must match the callback being used. A gallery result with
 * RESULT_OK and a non-null image URI opens CutOut on that image with the editor shown. A
 * consent-update failure is passed on as a consent-gathering completion. That completion reports
 * any error and then loads ads when consent allows ad requests.
 */
package androidx.core.view.inputmethod

import android.app.Activity
import android.util.Log
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity
import com.ellevan.babyphoto.editor.babypictures.frame.activity.SplashActivity
import com.ellevan.babyphoto.editor.babypictures.frame.activity.TemplateActivity
import com.ellevan.babyphoto.editor.babypictures.frame.ads.GoogleMobileAdsConsentManager
import com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision.CutOut

// Shared callback implementation; role selects which of the wrapped callbacks runs on target.
public class SharedCallback(
    @JvmField public val target: Any,
    @JvmField public val role: Int,
) : ActivityResultCallback<Any?>,
    GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    /**
     * role == 15 handles the image editor's gallery result. Every other value handles the template
     * screen's.
     */
    override fun onActivityResult(o: Any?) {
        when (role) {
            15 -> {
                // With role 15 the target must be an ImageEditorActivity; any other target type
                // throws ClassCastException here.
                val activity = this.target as ImageEditorActivity
                val result = o as ActivityResult
                // Cancelled or other results do nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    Log.d("test", "image from gallery")
                    // The !! throws NullPointerException if an OK result has no Intent; a null URI
                    // inside the Intent is skipped by the check below.
                    val uri = result.data!!.data
                    if (uri != null) {
                        Log.d("test", "image from gallery")
                        Log.d("test", "image from gallery url " + uri)
                        val builder = CutOut.ActivityBuilder()
                        builder.openFromGallery = true
                        builder.inputUri = uri
                        builder.showEditor = true
                        builder.start(activity)
                        // Only this branch records the editor activity and the opened flag on the
                        // application singleton; the template branch leaves both unchanged.
                        val app = MyApplication.instance
                        app.editorActivity = activity
                        app.editorOpened = true
                    }
                }
            }

            else -> {
                // Any role other than 15 lands here, so the target must then be a
                // TemplateActivity.
                val activity2 = this.target as TemplateActivity
                val result2 = o as ActivityResult
                if (result2.resultCode == Activity.RESULT_OK) {
                    Log.d("test", "image from gallery")
                    val uri = result2.data!!.data
                    if (uri != null) {
                        Log.d("test", "image from gallery url " + uri)
                        val builder = CutOut.ActivityBuilder()
                        builder.openFromGallery = true
                        builder.inputUri = uri
                        builder.showEditor = true
                        builder.start(activity2)
                    }
                }
            }
        }
    }

    /**
     * The target must itself implement the completion listener; the failure reaches it as a
     * completion that carries this error.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
        (this.target as GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener).onConsentGatheringComplete(error)
    }

    override fun onConsentGatheringComplete(error: FormError?) {
        val activity = this.target as SplashActivity
        if (error != null) {
            // For example, error code 2 with message "x" gives the text "2: x", which is logged
            // and shown as a short toast.
            val dialogError = String.format("%s: %s", error.errorCode, error.message)
            Log.w("ContentValues", dialogError)
            Toast.makeText(activity, dialogError, Toast.LENGTH_SHORT).show()
        }
        // An error does not stop this step; ads still load whenever canRequestAds returns true.
        if (MyApplication.instance.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
            activity.loadAds()
        }
    }
}
