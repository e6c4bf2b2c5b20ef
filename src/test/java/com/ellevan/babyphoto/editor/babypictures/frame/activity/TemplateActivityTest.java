/*
 * Exercises TemplateActivity's paged background and template lists against a local ContentServer.
 * Each test points the shared ApiClient.retrofit at a base URL; switching it to a refused loopback
 * port simulates the server being gone. Progress is read from the activity's fields: the adapter's
 * item count, progressBar, swipeRefreshLayout, the prefs cache and the loading dialog. waitFor
 * pumps the main looper until a condition holds or 15 seconds pass. The tests cover first load,
 * paging, the cache, refresh, failure, a page arriving while the list is busy, and how a tapped
 * item leads through the permission request and the gallery picker to the cut-out screen.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiClient;
import com.ellevan.babyphoto.editor.babypictures.frame.helper.PermissionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The template and background lists against the stand-in content server (8 items each: pages of 6 and 2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateActivityTest {
    static {
        // Runs once when the class is loaded, so the server and the content handler are set up
        // before any test.
        ContentServer.start();
        // On a phone URL.getContent() of an image is its stream; the desktop JVM would turn it into an AWT image.
        try {
            // URLConnection accepts a factory only once per JVM and throws an Error on a second
            // call. The catch below keeps a later load of this class from failing.
            URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws java.io.IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier sandbox
        }
    }

    /**
     * Holds the controller from the latest open call, so a test can destroy that activity before
     * it opens another one.
     */
    private ActivityController<TemplateActivity> controller;

    @Before
    public void setUp() {
        // The server's address comes from the system property content.server.url.
        useServer(System.getProperty("content.server.url"));
    }

    @After
    public void tearDown() {
        // Clears the shared Retrofit and Glide's state, so neither a base URL nor image loading
        // carries over into the next test.
        ApiClient.retrofit = null;
        Glide.tearDown();
    }

    /** As on a phone, Retrofit answers on the main thread (off Dalvik it would answer on OkHttp's thread). */
    private static void useServer(String url) {
        Handler main = new Handler(Looper.getMainLooper());
        // Using main::post as the callback executor queues every response on the main looper. A
        // response therefore runs only when the test idles that looper.
        ApiClient.retrofit = new Retrofit.Builder().baseUrl(url).callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    private TemplateActivity open(String type) {
        // Must be set before the activity is built, because it decides which list the activity
        // requests.
        MyApplication.instance.selectedType = type;
        controller = Robolectric.buildActivity(TemplateActivity.class).setup();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, so a condition that never becomes true fails after
        // 15000 ms with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each 20 ms idle advances Robolectric's clock and runs queued callbacks. The short
            // real sleep gives the network threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static int count(TemplateActivity activity) {
        RecyclerView.Adapter<?> adapter = activity.recyclerView.getAdapter();
        // The adapter is null until the first page arrives, and that case counts as 0 items.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Scrolls to the last row, which asks for the next page, and waits for the list to reach the size. */
    private static void scrollToEnd(TemplateActivity activity, int expected) {
        // Scrolls to index count - 1. With 6 items loaded that is position 5, the last row, which
        // makes the activity request the next page.
        activity.recyclerView.scrollToPosition(count(activity) - 1);
        // Requiring a hidden progress bar as well as the count ensures the page load has fully
        // finished.
        waitFor(() -> count(activity) == expected && activity.progressBar.getVisibility() == View.GONE);
        // Extra idle time lets any callbacks queued by the final update run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean loadingShown() {
        // The latest shown dialog is the loading dialog that the activity opens while it fetches.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void backgroundListLoadsTwoPages() {
        TemplateActivity activity = open("background");
        waitFor(() -> count(activity) == 6);
        // By the time the first page is in, the loading dialog must already be closed.
        assertFalse(loadingShown());
        scrollToEnd(activity, 8);
        assertEquals(8, count(activity));
        // The PNG is written to the screenshots directory under buildDir.
        screenshot(activity, "background-list");
    }

    @Test
    public void templateListLoadsTwoPages() {
        TemplateActivity activity = open("template");
        waitFor(() -> count(activity) == 6);
        scrollToEnd(activity, 8);
        assertEquals(8, count(activity));
        screenshot(activity, "template-list");
    }

    @Test
    public void secondOpenShowsCacheAndGoesOnWithTheNextPage() throws InterruptedException {
        for (String type : new String[]{"background", "template"}) {
            TemplateActivity first = open(type);
            waitFor(() -> count(first) == 6);
            // The first activity is destroyed, so the second open starts from the cache alone.
            controller.pause().stop().destroy();

            // with the server gone, the list still comes from the cache, and no request fails
            useServer("http://127.0.0.1:1/");
            TemplateActivity second = open(type);
            // The real sleep gives a request to the dead port time to fail and queue its callback
            // before the looper is idled.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(6, count(second));
            assertNull(ShadowToast.getLatestToast());
            useServer(System.getProperty("content.server.url"));
            // Once the real server is back, paging continues from where the cache left off: 6
            // items become 8.
            scrollToEnd(second, 8);
            // The type is the assertion message, so a failure names the list that broke.
            assertEquals(type, 8, count(second));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void refreshReloadsFromTheFirstPage() throws Exception {
        TemplateActivity activity = open("background");
        waitFor(() -> count(activity) == 6);
        scrollToEnd(activity, 8);

        // SwipeRefreshLayout keeps its listener in the private field mListener. Reflection reads
        // it so the test can trigger the activity's refresh the way a swipe would.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        activity.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(activity.swipeRefreshLayout)).onRefresh();
        // Refresh empties the list at once, before it fetches page one again.
        assertEquals(0, count(activity));
        waitFor(() -> count(activity) == 6 && !activity.swipeRefreshLayout.isRefreshing());
        scrollToEnd(activity, 8);
    }

    @Test
    public void refreshAfterAFailedFirstLoadLoadsTheList() throws Exception {
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        for (String type : new String[]{"background", "template"}) {
            useServer("http://127.0.0.1:1/");
            // The toast count is taken before opening, so the wait can detect the new failure
            // toast.
            int toasts = ShadowToast.shownToastCount();
            TemplateActivity activity = open(type);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            // The server is restored before the refresh, so the refresh is the request that has to
            // succeed.
            useServer(System.getProperty("content.server.url"));
            ((SwipeRefreshLayout.OnRefreshListener) field.get(activity.swipeRefreshLayout)).onRefresh();
            waitFor(() -> count(activity) >= 6);
            controller.pause().stop().destroy();
        }
    }

    /** A page that arrives while the list is busy is asked for again, and shown once. */
    @Test
    public void pageArrivingWhileTheListIsBusyIsAddedOnce() {
        TemplateActivity activity = open("background");
        waitFor(() -> count(activity) == 6);
        // A one-element array lets the anonymous animator read a flag that the test flips later.
        boolean[] busy = {true};
        activity.recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean isRunning() {
                // While busy[0] is true the list reports a running animation, so the activity sees
                // it as busy when the second page arrives.
                return busy[0] || super.isRunning();
            }
        });
        activity.recyclerView.scrollToPosition(5);
        // the second page has arrived (it is cached) while the list was busy
        waitFor(() -> activity.prefs.getString("background_data", "").split("\"image\"").length == 9);
        busy[0] = false;
        // Once the list is no longer busy, the activity gets a chance to add the held-back page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> count(activity) == 8 && activity.progressBar.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A size of 8 rather than 10 shows that the second page was added only once.
        assertEquals(8, activity.backgroundData.size());
    }

    @Test
    public void failedRequestShowsToastAndClosesTheLoading() {
        useServer("http://127.0.0.1:1/");
        TemplateActivity activity = open("background");
        // The loading dialog exists straight after open, before the request fails.
        assertNotNull(ShadowDialog.getLatestDialog());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed to fetch data", ShadowToast.getTextOfLatestToast());
        // After the failure the loading dialog must be closed and the list left empty.
        assertFalse(loadingShown());
        assertEquals(0, count(activity));
    }

    @Test
    public void templateTapAsksPermissionThenPicksAPhotoForTheCutOut() {
        TemplateActivity activity = open("template");
        waitFor(() -> count(activity) == 6);
        // Tapping the first template loads its background bitmap and then asks for the photo
        // permission.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertNotNull(MyApplication.instance.backgroundBitmap);

        // the user allows the photos: the picker opens
        String[] perms = {Manifest.permission.READ_MEDIA_IMAGES};
        shadowOf(activity.getApplication()).grantPermissions(perms);
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so the activity goes on to open the
        // picker.
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, perms, new int[]{0});
        // The template's front image is loaded before the picker starts.
        waitFor(() -> MyApplication.instance.frontBitmap != null);
        assertFalse(loadingShown());
        pickPhotoAndExpectCutOut(activity);
    }

    @Test
    public void backgroundTapPicksAPhotoForTheCutOut() {
        // The permission is granted up front, so the background tap goes straight to the picker
        // with no request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TemplateActivity activity = open("background");
        waitFor(() -> count(activity) == 6);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> MyApplication.instance.backgroundBitmap != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loadingShown());
        pickPhotoAndExpectCutOut(activity);
    }

    @Test
    public void backgroundChosenFromTheEditorGoesBack() {
        // With fromEditor set, choosing a background only sets backgroundBitmap and finishes the
        // activity. No picker starts and frontBitmap stays null.
        MyApplication.instance.fromEditor = true;
        TemplateActivity activity = open("background");
        waitFor(() -> count(activity) == 6);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(activity::isFinishing);
        assertNotNull(MyApplication.instance.backgroundBitmap);
        assertNull(MyApplication.instance.frontBitmap);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** The gallery picker is started; its answer opens the cut-out screen on the photo. */
    private static void pickPhotoAndExpectCutOut(TemplateActivity activity) {
        // Takes the picker intent that the activity started for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivers the picker's answer with the photo URI, as the gallery would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        Intent cutOut = shadowOf(activity).getNextStartedActivity();
        // The expected screen is compared by class name string.
        assertEquals("com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision.CutOutActivity",
                cutOut.getComponent().getClassName());
        // The chosen photo's URI reaches the cut-out screen in the CUTOUT_EXTRA_SOURCE extra.
        assertEquals(photo, cutOut.getParcelableExtra("CUTOUT_EXTRA_SOURCE"));
    }

    private static void screenshot(Activity activity, String name) {
        // The output directory comes from the buildDir property, or "target" when that property is
        // not set.
        File dir = new File(System.getProperty("buildDir", "target"), "screenshots");
        try {
            LaunchSupport.screenshot(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
