package androidx.core.view.inputmethod

import android.content.ClipData
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand

import com.applovin.impl.ql
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity
import com.ellevan.babyphoto.editor.babypictures.frame.activity.SplashActivity
import com.ellevan.babyphoto.editor.babypictures.frame.activity.TemplateActivity
import com.ellevan.babyphoto.editor.babypictures.frame.ads.GoogleMobileAdsConsentManager
import com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision.CutOut

import java.util.concurrent.CountDownLatch

import okhttp3.Call
import okhttp3.EventListener

// Shared callback implementation; b_3 selects which of the wrapped callbacks runs on c.
public class b(
    @JvmField public val c: Any,
    @JvmField public val b_3: Int,
) : InputConnectionCompat.OnCommitContentListener,
    Function<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    AccessibilityViewCommand,
    CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    ActivityResultCallback<Any?>,
    GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    EventListener.Factory {

    /**
     * Accessibility command that moves the bottom sheet one step. It returns false without
     * changing state when handleView.d is false.
     */
    override fun a(view: View): Boolean {
        val handleView = this.c as BottomSheetDragHandleView
        if (!handleView.d) {
            return false
        }

        val bottomSheetBehavior = handleView.b
        // From collapsed or expanded, a half-expandable sheet always goes to half-expanded.
        // Otherwise collapsed and expanded toggle with each other.
        val halfExpandable = !bottomSheetBehavior.c
        val currentState = bottomSheetBehavior.N
        val targetState =
            when {
                currentState == BottomSheetBehavior.STATE_COLLAPSED ->
                    if (halfExpandable) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_EXPANDED

                currentState == BottomSheetBehavior.STATE_EXPANDED ->
                    if (halfExpandable) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED

                // Any state other than collapsed or expanded resolves by handleView.f: expanded
                // when it is true, collapsed otherwise.
                handleView.f -> BottomSheetBehavior.STATE_EXPANDED
                else -> BottomSheetBehavior.STATE_COLLAPSED
            }

        bottomSheetBehavior.e(targetState)
        return true
    }

    /**
     * b_3 == 1 delegates to the wrapped function. Every other value encodes a SessionEvent.
     */
    override fun apply(o: Any?): Any? {
        when (this.b_3) {
            1 -> {
                return com.applovin.impl.sdk.ad.b.I(this.c as Function<*, *>, o as ql)
            }

            else -> {
                val sessionEvent = o as SessionEvent
                val json: String = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent)
                Log.d("EventGDTLogger", "Session Event: " + json)
                // The payload is the UTF-8 bytes of the same JSON text that was just logged.
                return json.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * b_3 == 15 handles the image editor's gallery result. Every other value handles the template
     * screen's.
     */
    override fun onActivityResult(o: Any?) {
        when (b_3) {
            15 -> {
                val activity = this.c as ImageEditorActivity
                val result = o as ActivityResult
                ImageEditorActivity.activeCutView
                // -1 is Activity.RESULT_OK. Cancelled or other results do nothing.
                if (result.resultCode == -1) {
                    Log.d("test", "image from gallery")
                    // The !! throws when an OK result carries no Intent. An Intent without a Uri
                    // is skipped.
                    val uri = result.data!!.data
                    if (uri != null) {
                        Log.d("test", "image from gallery")
                        Log.d("test", "image from gallery url " + uri)
                        val builder = CutOut.ActivityBuilder()
                        builder.openFromGallery = true
                        builder.inputUri = uri
                        builder.showEditor = true
                        builder.start(activity)
                        // Only the editor branch records the activity and the pending flag on the
                        // application instance.
                        val app = MyApplication.instance
                        app.editorActivity = activity
                        app.cutOutPending = true
                    }
                }
            }

            else -> {
                val activity2 = this.c as TemplateActivity
                val result2 = o as ActivityResult
                TemplateActivity.DEFAULT_CODE
                if (result2.resultCode == -1) {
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

    override fun c(canvas: Canvas) {
        NavigationView.g(this.c as NavigationView, canvas)
    }

    override fun create(call: Call): EventListener = EventListener.a(this.c as EventListener, call)

    /**
     * A failed consent-info update finishes through the same completion callback, with the error
     * passed on.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
        (this.c as GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener).onConsentGatheringComplete(error)
    }

    /**
     * The error is logged and shown as a short toast.
     */
    override fun onConsentGatheringComplete(error: FormError?) {
        val activity = this.c as SplashActivity
        SplashActivity.DEFAULT_VALUE
        if (error != null) {
            // The message reads "<errorCode>: <message>".
            var dialogError: String = java.lang.String.format("%s: %s", error.errorCode, error.message) as String
            Log.w("ContentValues", dialogError)
            dialogError = "" + java.lang.String.format("%s: %s", error.errorCode, error.message)
            Toast.makeText(activity, dialogError, Toast.LENGTH_SHORT).show()
        }
        // Ads load whenever canRequestAds() is true, whether or not an error was reported.
        if (MyApplication.instance.consentManager.consentInformation.canRequestAds()) {
            activity.loadAds()
        }
    }

    override fun onCommitContent(
        inputContentInfoCompat: InputContentInfoCompat,
        flags: Int,
        bundle: Bundle?,
    ): Boolean {
        var bundle: Bundle? = bundle
        val impl = inputContentInfoCompat.a
        // On API 25+ flag bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION, so access is requested
        // before the content is used.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                impl.b()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                // If the request throws, the content is refused.
                return false
            }
            val inputContentInfo = impl.d() as Parcelable
            // The caller's bundle is copied rather than changed, and the content info is added
            // only to the copy.
            bundle =
                if (bundle == null) {
                    Bundle()
                } else {
                    Bundle(bundle)
                }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val clipData = ClipData(impl.getDescription(), ClipData.Item(impl.a()))
        // 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
        val builder = ContentInfoCompat.Builder(clipData, 2)
        builder.d(impl.c())
        builder.b(bundle)
        // True only when v returns null for the built payload.
        return ViewCompat.v(this.c as View, builder.a()) == null
    }

    /**
     * b_3 == 9 stores the native component once its provider resolves. Every other value
     * subscribes the listener in c to RemoteConfig.
     */
    override fun handle(provider: Provider<Any?>) {
        val logger = Logger.b

        when (this.b_3) {
            9 -> {
                val crashlyticsNativeComponentDeferredProxy = this.c as CrashlyticsNativeComponentDeferredProxy
                logger.b("Crashlytics native component now available.", null)
                val component = provider.get() as CrashlyticsNativeComponent
                crashlyticsNativeComponentDeferredProxy.b.set(component)
                return
            }

            else -> {
                (provider.get() as FirebaseRemoteConfigInterop).a(this.c as CrashlyticsRemoteConfigListener)
                logger.b("Registering RemoteConfig Rollouts subscriber", null)
                return
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        var result: Boolean

        // b_3 == 11 handles the report-enqueue result. Every other value only counts down the
        // latch, whether or not the task succeeded.
        when (this.b_3) {
            11 -> {
                val logger = Logger.b
                if (task.isSuccessful) {
                    val reportWithId = task.result as CrashlyticsReportWithSessionId
                    logger.b("Crashlytics report successfully enqueued to DataTransport: " + reportWithId.c(), null)
                    var file = reportWithId.b()
                    // A failed delete only logs a warning. The result stays true because the
                    // report was already enqueued.
                    val delete = file.delete()
                    val sb = StringBuilder("Deleted report file: ")
                    sb.append(file.path)
                    if (delete) {
                        logger.b(sb.toString(), null)
                    } else {
                        logger.f("Crashlytics could not delete report file: " + file.path, null)
                    }
                    result = true
                } else {
                    // An enqueue failure keeps the report file and yields false.
                    logger.f("Crashlytics report could not be enqueued to DataTransport", task.exception)
                    result = false
                }
            }
            else -> {
                (this.c as CountDownLatch).countDown()
                return null
            }
        }
        return result
    }

    /**
     * Body of a synchronized critical section. b_3 selects the store or scheduler in c.
     */
    override fun execute(): Any? {
        val events: EventStore
        when (this.b_3) {
            2 -> {
                events = this.c as EventStore
                return events.f()
            }

            3 -> {
                val uploader = this.c as Uploader
                uploader.i.a()
                return null
            }

            4 -> {
                val events2 = this.c as ClientHealthMetricsStore
                return events2.c()
            }

            else -> {
                val workInitializer = this.c as WorkInitializer

                // Every context returned is scheduled with attempt 1. An empty list schedules
                // nothing.
                val iterator = workInitializer.b.I().iterator()
                while (iterator.hasNext()) {
                    val transportContext = iterator.next() as TransportContext

                    val scheduler = workInitializer.c
                    val attempt = 1

                    scheduler.a(transportContext, attempt)
                }
                return null
            }
        }
    }

    /**
     * The incoming result is ignored. The FetchResponse held in c is returned as an already
     * completed task.
     */
    override fun then(result: Any?): Task<Any?> {
        val fetchResponse = this.c as ConfigFetchHandler.FetchResponse
        return Tasks.forResult<Any?>(fetchResponse)
    }
}
