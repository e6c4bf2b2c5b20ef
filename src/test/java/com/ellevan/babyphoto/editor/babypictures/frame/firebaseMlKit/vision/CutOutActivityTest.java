/*
 * Robolectric tests that drive the cut-out screen the way a picked gallery photo reaches it.
 * open() draws a 200 px white photo with a red disc and saves it as a PNG. It starts the screen
 * from a plain host activity through CutOut.ActivityBuilder, runs the crop step, and records where
 * the disc lands in the draw view. The tests then click buttons, move seek bars and drag on the
 * draw view, and read pixels back from a render of that view. open() sets the host, screen,
 * controller and disc fields that every helper and assertion reads, so it runs before them in each
 * test that uses them.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ellevan.babyphoto.editor.babypictures.frame.activity.LaunchSupport;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.ShowCaseView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

/** The cut-out screen, opened as the gallery result opens it, on a red disc photographed on a white wall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CutOutActivityTest.DeviceMedia.class)
public class CutOutActivityTest {
    /** MediaStore reading a picture as a device does (Robolectric's own gives a blank 100 px bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMedia {
        /**
         * Registered through the class's Config, so every test here decodes the picture file
         * itself. The crop output and the photo both come back with their real pixels.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Going through the resolver lets the file Uri from open() and the cropper's output
            // Uri be read the same way. BitmapFactory.decodeStream gives null for data it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Fully opaque and compared with exact equality, so an assertion passes only where the disc's
     * pixels come through unblended.
     */
    private static final int RED = 0xFFE02020;

    /**
     * The activity that starts the screen; the done and back tests check that it is finishing too.
     */
    private Activity host;
    private CutOutActivity screen;
    /**
     * Kept so the rotation test can recreate the same screen.
     */
    private ActivityController<CutOutActivity> controller;
    /** The disc's centre and radius on the screen, in the draw view's pixels. */
    private float cx, cy, r;

    /** Opens the screen through CutOut's builder and the crop screen, as b.kt does with a picked photo. */
    private CutOutActivity open(boolean firstLaunch) throws IOException {
        // With false, the tutorial flag is stored as already seen, so no tutorial covers the
        // screen. With true, the stored value is left as it is, which the tutorial test relies on
        // for its second open.
        MyApplication app = MyApplication.instance;
        if (!firstLaunch) {
            SecurePreferences.putBoolean(app, "IS_FIST", false);
        }
        // The disc is centred at (100, 100) with radius 50, so it sits wholly inside the centred
        // 160 px crop window.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(RED);
        canvas.drawCircle(100, 100, 50, paint);
        File file = new File(app.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Handed over as previousActivity so the screen can finish it; the back and done tests
        // assert exactly that.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        app.previousActivity = host;
        CutOut.ActivityBuilder builder = new CutOut.ActivityBuilder();
        builder.openFromGallery = true;
        builder.inputUri = Uri.fromFile(file);
        builder.showEditor = true;
        builder.start(host);
        // builder.start records its intent on the host's shadow, and setup runs the new screen
        // through create, start and resume.
        controller = Robolectric.buildActivity(CutOutActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        screen = controller.get();

        // The crop screen opens first; its window starts 10% in from each edge: 160 px around the disc.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The test pins the request code the screen uses for the crop step.
        assertEquals(203, crop.requestCode);
        // Clears the crop request so later getNextStartedActivity calls see only what the screen
        // starts afterwards. Without it, the editor intent and the null checks would read this
        // crop intent instead.
        shadowOf(screen).clearNextStartedActivities();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The click sets the cropper's result code and intent, and receiveResult delivers them to
        // the screen's onActivityResult with the crop intent's request code.
        cropper.cropButton.performClick();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The screen loads the cropped picture in posted work, so the draw view is only filled
        // after this.
        idle();

        DrawView view = screen.drawView;
        // The 160 px crop is fitted to the view's shorter side and centred, so the disc's centre
        // is the view's centre. A 480 by 800 view gives scale 3, so the 50 px radius becomes r =
        // 150.
        float scale = Math.min(view.getWidth(), view.getHeight()) / 160f;
        cx = view.getWidth() / 2f;
        cy = view.getHeight() / 2f;
        r = 50 * scale;
        return screen;
    }

    private static void idle() {
        // Runs every main-looper task due now without moving the clock. Delayed tasks need
        // idleFor, as some tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * No idle follows; the tests read the seek bar's effect on the next touch or click.
     */
    private void seek(int id, int progress) {
        ((SeekBar) screen.findViewById(id)).setProgress(progress);
    }

    /** A finger on the draw view along the points, x and y in turn: down, a move to each, and up. */
    private void drag(float... points) {
        // For n points (2n values) there are n + 1 events: DOWN at the first point, MOVE at each
        // later point, then UP at the last one, since p is clamped to the last pair. drag(a, b, c,
        // d) gives DOWN (a, b), MOVE (c, d), UP (c, d). A single point gives DOWN and UP at the
        // same place, a tap.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int p = Math.min(i, points.length - 2);
            // Each event is stamped i milliseconds after the gesture's start, so the times grow
            // through the stroke.
            MotionEvent event = MotionEvent.obtain(t, t + i, action, points[p], points[p + 1], 0);
            screen.drawView.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** What the draw view shows, on a transparent ground. */
    private Bitmap shown() {
        DrawView view = screen.drawView;
        // A fresh ARGB bitmap starts fully transparent, so any pixel the view leaves empty reads
        // alpha 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int alpha(Bitmap bitmap, float x, float y) {
        // The float coordinates are truncated toward zero by the cast.
        return Color.alpha(bitmap.getPixel((int) x, (int) y));
    }

    /** The whole window, for looking at. */
    private void screenshot(Activity activity, String name) throws IOException {
        // Writes a PNG under target/screens for a person to look at; nothing asserts on it.
        LaunchSupport.screenshot(activity.getWindow().getDecorView(), new File("target/screens", name + ".png"));
    }

    @Test
    public void autoCutOutLeavesTheShapeOnTransparentPixels() throws IOException {
        open(false);
        // In these tests a click on zoom_mode starts the automatic cut-out. The click helper's
        // single idle is all the test waits for it.
        click(R.id.zoom_mode);
        screenshot(screen, "cutout-auto");

        Bitmap shown = shown();
        assertEquals(RED, shown.getPixel((int) cx, (int) cy));
        // Points 10 px beyond the disc's edge, to the left and below, must be fully cleared.
        assertEquals(0, alpha(shown, cx - r - 10, cy));
        assertEquals(0, alpha(shown, cx, cy + r + 10));
        // It then switches to hand erasing, and the loading dialog is gone.
        assertEquals(DrawView.DrawViewAction.MANUAL_CLEAR, screen.drawView.action);
        assertFalse(MyApplication.instance.progressDialog.isShowing());
    }

    @Test
    public void handEraseClearsUnderTheStrokeAndUndoBringsItBack() throws IOException {
        open(false);
        click(R.id.source_options_layout);
        seek(R.id.brush_seekbar, 4);   // a 20 px brush
        seek(R.id.zoom_seekbar, 2);    // the pointer 40 px above the finger
        // The finger runs across the disc 40 px below its centre. With the 40 px pointer offset,
        // the erase runs along the disc's horizontal centre line.
        drag(cx - r, cy + 40, cx, cy + 40, cx + r, cy + 40);

        Bitmap shown = shown();
        // A 20 px brush clears 10 px either side of the line. A point 15 px below the line keeps
        // its alpha, and the point under the finger itself is untouched.
        assertEquals(0, alpha(shown, cx - r / 2, cy));
        assertEquals(255, alpha(shown, cx - r / 2, cy + 15));
        assertEquals(255, alpha(shown, cx - r / 2, cy + 40));
        screenshot(screen, "cutout-erase");

        // Undo brings the stroke's pixels back to the exact red, and redo clears them again.
        click(R.id.undo_button);
        assertEquals(RED, shown().getPixel((int) (cx - r / 2), (int) cy));
        click(R.id.redo_button);
        assertEquals(0, alpha(shown(), cx - r / 2, cy));
    }

    @Test
    public void lassoKeepsOnlyTheEnclosedPartAndOneUndoUndoesIt() throws IOException {
        open(false);
        // Progress 0 instead of the erase test's 2, so the positions the assertions use are those
        // of the drag itself.
        seek(R.id.zoom_seekbar, 0);
        click(R.id.lasso_mode);
        // Around the disc's left half only.
        float left = cx - r - 20, top = cy - r - 20, bottom = cy + r + 20;
        // A closed rectangle from 20 px outside the disc on the left, top and bottom to its
        // vertical centre line, ending where it began.
        drag(left, top, cx, top, cx, bottom, left, bottom, left, top);
        screenshot(screen, "cutout-lasso");

        Bitmap shown = shown();
        // Inside the loop both the red disc and the white wall are kept as they were. Everything
        // outside it, including the disc's right half, is cleared.
        assertEquals(RED, shown.getPixel((int) (cx - r / 2), (int) cy));
        assertEquals(Color.WHITE, shown.getPixel((int) (cx - r - 10), (int) cy));
        assertEquals(0, alpha(shown, cx + r / 2, cy));
        assertEquals(0, alpha(shown, cx + r + 10, cy));

        // One undo restores the whole lasso's effect, not one step of the path.
        click(R.id.undo_button);
        assertEquals(RED, shown().getPixel((int) (cx + r / 2), (int) cy));
    }

    @Test
    public void zoomModeLetsTheGestureFrameZoomAndOtherModesStopIt() throws IOException {
        open(false);
        click(R.id.eraser_mode);
        // In this test a click on eraser_mode lets the gesture frame zoom and shows the loading
        // gif. The gif is hidden again once the clock is moved on 3 s.
        assertTrue(screen.gestureView.getController().getSettings().isZoomEnabled());
        assertEquals(View.VISIBLE, screen.loadingGif.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, screen.loadingGif.getVisibility());

        click(R.id.source_options_layout);
        // Switching to the hand-erase control turns zooming off.
        assertFalse(screen.gestureView.getController().getSettings().isZoomEnabled());
    }

    @Test
    public void doneOpensTheEditorOnTheCutOut() throws IOException {
        open(false);
        MyApplication app = MyApplication.instance;
        // With no editor marked as open, done is expected to start a new editor.
        app.editorOpened = false;
        click(R.id.zoom_mode);
        click(R.id.done_button);

        assertTrue(screen.isFinishing());
        assertTrue(host.isFinishing());
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap cutOut = app.cutOutBitmap;
        // The test reads the cut-out at the view's disc centre. A corner pixel of the saved
        // cut-out is transparent because the white wall was removed.
        assertEquals(RED, cutOut.getPixel((int) cx, (int) cy));
        assertEquals(0, alpha(cutOut, 2, 2));

        // Starting the editor from that intent gives it a cut view whose context is the new
        // editor.
        ImageEditorActivity opened = Robolectric.buildActivity(ImageEditorActivity.class, editor).setup().get();
        assertNotNull(ImageEditorActivity.activeCutView);
        assertSame(opened, ImageEditorActivity.activeCutView.getContext());
    }

    @Test
    public void doneGivesTheCutOutToTheOpenEditorOnce() throws IOException {
        MyApplication app = MyApplication.instance;
        // Built before open() and registered as the open editor, so done hands the result to it
        // instead of starting another.
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        app.editorActivity = editor;
        app.editorOpened = true;
        // An editor on a collage has no cut-out on its canvas yet.
        ImageEditorActivity.activeCutView = null;
        open(false);
        click(R.id.done_button);
        // Moves the clock 1 s so delayed work on the editor side runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(screen.isFinishing());
        // Nothing is started, and cutOutBitmap is left null once the editor has taken the cut-out.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(ImageEditorActivity.activeCutView);
        assertSame(editor, ImageEditorActivity.activeCutView.getContext());
        assertNull(app.cutOutBitmap);
    }

    @Test
    public void doneAddsTheCutOutOnceToAnEditorThatHasOne() throws IOException {
        MyApplication app = MyApplication.instance;
        // A cut-out waiting at setup gives the editor its first cut view, which the next assertion
        // checks is attached.
        app.cutOutBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        org.robolectric.android.controller.ActivityController<ImageEditorActivity> editor =
                Robolectric.buildActivity(ImageEditorActivity.class).setup();
        app.editorActivity = editor.get();
        app.editorOpened = true;
        assertNotNull(ImageEditorActivity.activeCutView.getParent());
        // The editor is paused while the cut-out screen is in front, as it would be under it, and
        // resumed after done.
        editor.pause();
        open(false);
        click(R.id.zoom_mode);
        click(R.id.done_button);
        editor.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly two cut views: the one from setup plus the new one, so resuming must not add the
        // cut-out a second time.
        assertEquals(2, editor.get().cutViews.size());
        assertNull(app.cutOutBitmap);
        assertFalse(app.progressDialog.isShowing());
    }

    @Test
    public void tutorialShowsOnFirstLaunchOnlyAndOnRequest() throws IOException {
        open(true);
        ViewGroup root = (ViewGroup) screen.getWindow().getDecorView();
        // The test expects the tutorial as the decor view's last child.
        View tutorial = root.getChildAt(root.getChildCount() - 1);
        assertTrue(tutorial instanceof ShowCaseView);
        screenshot(screen, "cutout-tutorial");
        // Five ACTION_UP touches step through the tutorial, after which it has removed itself. The
        // seen flag then reads false even with a default of true, so it was stored.
        for (int i = 0; i < 5; i++) {
            tutorial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertNull(tutorial.getParent());
        assertFalse(SecurePreferences.getBoolean2(screen, "IS_FIST", true));

        // open(true) leaves the stored flag alone, so this second screen shows no tutorial until
        // iv_intro is clicked.
        open(true);
        root = (ViewGroup) screen.getWindow().getDecorView();
        assertFalse(root.getChildAt(root.getChildCount() - 1) instanceof ShowCaseView);
        click(R.id.iv_intro);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ShowCaseView);
    }

    @Test
    public void backLeavesTheScreenAndTheOneThatOpenedIt() throws IOException {
        open(false);
        click(R.id.btn_back);
        assertTrue(screen.isFinishing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void autoCutOutWithoutAPhotoUriOnlySaysSo() {
        // The template list hands over a bitmap, with no Uri to analyse.
        MyApplication.instance.selectedBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Stored as already seen so no tutorial appears on this screen.
        SecurePreferences.putBoolean(MyApplication.instance, "IS_FIST", false);
        // Built without an intent, so there is no source Uri and the screen works from
        // selectedBitmap.
        screen = Robolectric.buildActivity(CutOutActivity.class).setup().get();
        click(R.id.zoom_mode);
        assertEquals(screen.getString(R.string.no_face_found), ShadowToast.getTextOfLatestToast());
        // The draw view keeps the very bitmap instance it was given.
        assertSame(MyApplication.instance.selectedBitmap, screen.drawView.bitmap);
    }

    @Test
    public void cancelledCropLeavesTheScreen() throws IOException {
        MyApplication app = MyApplication.instance;
        File file = new File(app.getCacheDir(), "any.png");
        // An empty file, only so the Uri names an existing file; the cropper's result is faked
        // anyway.
        file.createNewFile();
        Intent intent = new Intent(app, CutOutActivity.class).putExtra(CutOut.CUTOUT_EXTRA_SOURCE, Uri.fromFile(file))
                .putExtra(CutOut.CUTOUT_EXTRA_CROP, true);
        screen = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled crop with no data must finish the screen with RESULT_CANCELED.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void lassoTapLeavesThePictureAsItIs() throws IOException {
        open(false);
        click(R.id.lasso_mode);
        // One point gives DOWN and UP at the same place, enclosing no area.
        drag(cx, cy);
        assertEquals(RED, shown().getPixel((int) cx, (int) cy));
    }

    @Test
    public void unreadablePhotoEndsTheScreenWithTheError() {
        Intent intent = new Intent(MyApplication.instance, CutOutActivity.class)
                .putExtra(CutOut.CUTOUT_EXTRA_SOURCE, Uri.fromFile(new File("/no/such/photo.png")));
        // The file does not exist; the screen finishes during setup.
        screen = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        // The test pins the exact result code the screen sets for an unreadable picture.
        assertEquals(3680, shadowOf(screen).getResultCode());
    }

    @Test
    public void rotationKeepsTheCroppedPhotoWithoutCroppingAgain() throws IOException {
        open(false);
        Uri cropped = screen.imageUri;
        // recreate destroys and rebuilds the screen on the same controller. cx and cy stay valid
        // because the view size does not change.
        screen = controller.recreate().get();
        // No second crop is requested, and the cropped Uri carries over.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(cropped, screen.imageUri);
        assertEquals(RED, shown().getPixel((int) cx, (int) cy));
    }
}
