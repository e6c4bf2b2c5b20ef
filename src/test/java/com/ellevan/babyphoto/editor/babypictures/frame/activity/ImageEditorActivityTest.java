/*
 * Drives the image editor under Robolectric through each of its tools. Each test opens the editor
 * as a cut-out would and presses a tool, then checks pixels of the captured drawing layout, the
 * activity's fields or the intents it started. Sticker and background pages are fetched from the
 * local content server. Retrofit is rebuilt against that server before each test, and Glide and
 * Retrofit are torn down after it. The static controller lets a test pause and resume the same
 * editor. waitFor steps the main looper with real sleeps in between, so work done on other threads
 * can land.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.bumptech.glide.Glide;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiClient;
import com.ellevan.babyphoto.editor.babypictures.frame.View.CutView;
import com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision.CutOutActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.fragment.BackgroundFragment;
import com.ellevan.babyphoto.editor.babypictures.frame.fragment.StickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Native graphics mode makes Bitmap and Canvas draw real pixels, which every getPixel check relies
 * on. The qualifiers fix the screen, so the picture's side is the same in each test; the 720 x 720
 * in the save test is twice that side.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ImageEditorActivityTest {

    /** As on a phone, Retrofit answers on the main thread (off Dalvik it would answer on OkHttp's thread). */
    @Before
    public void useTheServer() {
        // Callbacks are posted to the main looper, so they run only when a test idles it; that is
        // why every network step is followed by idle or waitFor.
        Handler main = new Handler(Looper.getMainLooper());
        // The field is set before any test builds the activity, so the editor's calls go to
        // whatever base URL ContentServer.start() returns.
        ApiClient.retrofit = new Retrofit.Builder().baseUrl(ContentServer.start()).callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** Glide and the API client keep their engines in statics; each test gets fresh ones (and fresh connections). */
    @After
    public void tearDownClients() {
        Glide.tearDown();
        // Clearing the static leaves it to the next test's useTheServer to set again, so a changed
        // base URL, as in backgroundsThatCannotLoadSaySo, does not carry over.
        ApiClient.retrofit = null;
    }

    /**
     * The controller of the editor that openAfterCutOut built last; tests call pause().resume() on
     * it to run onResume again. Being static, it is replaced on each call.
     */
    static ActivityController<ImageEditorActivity> controller;

    /** The editor as a cut-out opens it: a blue background, a front layer with a green band, a red cut-out. */
    static ImageEditorActivity openAfterCutOut() {
        // The layers are put on the application before the activity is built; the pixel checks
        // expect the editor to draw exactly these three.
        MyApplication app = MyApplication.instance;
        app.backgroundBitmap = solid(300, 300, Color.BLUE);
        Bitmap front = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The green band fills rows 270 to 299 across the full width, the bottom tenth of the
        // 300-pixel front layer, so a pixel two rows from the bottom of the picture falls in it.
        for (int x = 0; x < 300; x++) {
            for (int y = 270; y < 300; y++) {
                front.setPixel(x, y, Color.GREEN);
            }
        }
        app.frontBitmap = front;
        // At 120 by 160 the red cut-out covers only the middle of the picture, leaving the blue
        // background at the corners.
        app.cutOutBitmap = solid(120, 160, Color.RED);
        controller = Robolectric.buildActivity(ImageEditorActivity.class).setup();
        ImageEditorActivity activity = controller.get();
        // One short idle lets the posted layout and drawing work run before any pixel is read.
        idle();
        return activity;
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static void idle() {
        // Moves the main looper's clock on by 20 ms and runs what falls due in it, delayed posts
        // included, not only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (network, Glide and AsyncTask work on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds, each of 20 ms of looper time and 20 ms of real sleep: about 30
        // seconds of each before the assert below fails.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the condition's change posted; the assert then turns a timeout
        // into a test failure.
        idle();
        assertTrue(condition.getAsBoolean());
    }

    static Bitmap picture(ImageEditorActivity activity) {
        // The tests read this bitmap's width as its side and use it for both coordinates, so they
        // expect the layout to be square.
        return ImageEditorActivity.captureLayout(activity.drawingLayout);
    }

    static void screenshot(ImageEditorActivity activity, String name) throws Exception {
        LaunchSupport.screenshot(activity.getWindow().getDecorView(), new File("target/screenshots", name + ".png"));
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state. The event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the sticker so that its handles are placed, then taps the centre of the handle. */
    static void tapHandle(CutView view, Rect handle) {
        // Drawing into a throwaway bitmap runs the view's drawing, which places the handle
        // rectangles; a tap at the centre of a rectangle not yet placed would miss the handle.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(view, MotionEvent.ACTION_DOWN, handle.exactCenterX(), handle.exactCenterY());
        touch(view, MotionEvent.ACTION_UP, handle.exactCenterX(), handle.exactCenterY());
    }

    static Bitmap afterTool(ImageEditorActivity activity, int tool, GridView list, int position) {
        activity.findViewById(tool).performClick();
        idle();
        // performItemClick calls the grid's item click listener directly, so no child view needs
        // to be laid out. The grid itself stands in for the clicked view, and the position doubles
        // as the id.
        list.performItemClick(list, position, position);
        idle();
        return picture(activity);
    }

    @Test
    public void cutOutShowsOnTheTemplate() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        screenshot(activity, "editor-after-cut-out");
        // Only the cut-out sits in the canvas layout, and it must be the editor's static active
        // cut view.
        assertEquals(1, activity.canvasLayout.getChildCount());
        assertEquals(ImageEditorActivity.activeCutView, activity.canvasLayout.getChildAt(0));
        Bitmap picture = picture(activity);
        int side = picture.getWidth();
        // The centre falls inside the red cut-out and (4, 4) on the blue background. If the side
        // is 360, row 358 scales back to about row 298 of the 300-pixel front layer, inside the
        // green band.
        assertEquals(Color.RED, picture.getPixel(side / 2, side / 2));
        assertEquals(Color.BLUE, picture.getPixel(4, 4));
        assertEquals(Color.GREEN, picture.getPixel(side / 2, side - 2));
    }

    @Test
    public void stickerFromTheSecondCategoryMovesMirrorsDuplicatesAndGoes() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolSticker).performClick();
        // Child 1 of the category strip is the second category; the strip must have at least two
        // children laid out before it can be clicked.
        waitFor(() -> activity.effectRecycler.getAdapter() != null && activity.effectRecycler.getChildCount() > 1);
        activity.effectRecycler.getChildAt(1).performClick();
        // Picking that category is expected to turn the bottom pager to page 1. The sticker grid
        // found there must be resumed and hold items before its first sticker can be clicked.
        waitFor(() -> activity.bottomPager.getCurrentItem() == 1 && grid(activity, StickerFragment.class) != null
                && grid(activity, StickerFragment.class).getChildCount() > 0);
        grid(activity, StickerFragment.class).getChildAt(0).performClick();
        waitFor(() -> activity.overlayViews.size() == 1);
        screenshot(activity, "editor-sticker");
        CutView sticker = activity.overlayViews.get(0);
        // The new sticker's size is known only after layout, and the drag below starts at half its
        // width.
        waitFor(() -> sticker.getWidth() > 0);
        assertEquals(sticker, ImageEditorActivity.activeOverlayView);

        // Matrix values are in row-major order: index 2 is the x translation, index 5 the y
        // translation and index 0 the x scale.
        float[] before = new float[9];
        sticker.matrix.getValues(before);
        float cx = sticker.getWidth() / 2f;
        // The drag starts at (cx, cx), the centre when the sticker view is square, and ends 30
        // pixels right and 20 down. The matrix translation must follow by the same amounts, within
        // half a pixel.
        touch(sticker, MotionEvent.ACTION_DOWN, cx, cx);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 30, cx + 20);
        touch(sticker, MotionEvent.ACTION_UP, cx + 30, cx + 20);
        float[] moved = new float[9];
        sticker.matrix.getValues(moved);
        assertEquals(before[2] + 30, moved[2], 0.5f);
        assertEquals(before[5] + 20, moved[5], 0.5f);

        // The bottom-left handle mirrors the sticker, which shows as a negative x scale in the
        // matrix.
        tapHandle(sticker, sticker.bottomLeftRect);
        float[] mirrored = new float[9];
        sticker.matrix.getValues(mirrored);
        assertTrue(mirrored[0] < 0);

        // The bottom-right handle duplicates the sticker, adding a second view both to the overlay
        // list and to the layer layout.
        tapHandle(sticker, sticker.bottomRightRect);
        assertEquals(2, activity.overlayViews.size());
        assertEquals(2, activity.layerLayout.getChildCount());

        // The top-left handle deletes this sticker from the list and from its parent, leaving only
        // the duplicate.
        tapHandle(sticker, sticker.topLeftRect);
        assertEquals(1, activity.overlayViews.size());
        assertFalse(activity.overlayViews.contains(sticker));
        assertEquals(null, sticker.getParent());
    }

    /** The grid of the page on show of the sticker or the background pages. */
    static RecyclerView grid(ImageEditorActivity activity, Class<?> page) {
        // A pager may keep several pages attached at once, so only a resumed page of the given
        // class counts, and only once its grid has an adapter. The method returns null until then,
        // which waitFor polls.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isResumed()) {
                RecyclerView grid = fragment.getView().findViewById(R.id.recyclerView);
                if (grid.getAdapter() != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void frameChangesThePicture() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        Bitmap before = picture(activity);
        // Frame item 1 is expected to lay a frame over the picture through the overlay image. Item
        // 0 must then give back exactly the starting picture, so it stands for no frame.
        Bitmap after = afterTool(activity, R.id.toolFrame, activity.frameGrid, 1);
        screenshot(activity, "editor-frame");
        assertFalse(before.sameAs(after));
        assertEquals(View.VISIBLE, activity.overlayImage.getVisibility());
        assertTrue(afterTool(activity, R.id.toolFrame, activity.frameGrid, 0).sameAs(before));
    }

    @Test
    public void overlayChangesThePicture() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        Bitmap before = picture(activity);
        // Overlay item 2 is expected to change the picture and show the fade image.
        Bitmap after = afterTool(activity, R.id.toolOverlay, activity.overlayGrid, 2);
        screenshot(activity, "editor-overlay");
        assertFalse(before.sameAs(after));
        assertEquals(View.VISIBLE, activity.fadeImage.getVisibility());
    }

    @Test
    public void twoFiltersEachChangeThePicture() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        Bitmap before = picture(activity);
        // Filter item 1 is expected to be grey: at the centre, on the red cut-out, red, green and
        // blue must come out equal.
        Bitmap gray = afterTool(activity, R.id.toolFilter, activity.filterGrid, 1);
        screenshot(activity, "editor-filter-gray");
        int side = gray.getWidth();
        int red = gray.getPixel(side / 2, side / 2);
        assertEquals(Color.red(red), Color.green(red));
        assertEquals(Color.red(red), Color.blue(red));
        // Item 2 must differ both from the original and from the grey result, so each filter is
        // checked on its own.
        Bitmap sepia = afterTool(activity, R.id.toolFilter, activity.filterGrid, 2);
        assertFalse(sepia.sameAs(before));
        assertFalse(sepia.sameAs(gray));
    }

    @Test
    public void blurChangesTheBackground() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        // A half-black, half-white picture gives the blur an edge to spread; a plain blue
        // background would blur to the same blue.
        activity.previewImage.setImageBitmap(halves());
        idle();
        Bitmap before = picture(activity);
        activity.findViewById(R.id.toolBlur).performClick();
        activity.blurSeek.setProgress(10);
        int side = before.getWidth();
        // At a side of 360, the halves' edge at column 150 of 300 lands at column 180, so column
        // 178 near the top is black until the blur brings white across. The change may take
        // several looper rounds to land, hence waitFor.
        waitFor(() -> picture(activity).getPixel(side / 2 - 2, 4) != before.getPixel(side / 2 - 2, 4));
        screenshot(activity, "editor-blur");
    }

    /** Black on the left, white on the right: a blur shows at the edge. */
    static Bitmap halves() {
        Bitmap bitmap = solid(300, 300, Color.WHITE);
        for (int x = 0; x < 150; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    @Test
    public void opacityChangesTheCutOut() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolOpacity).performClick();
        // At progress 40 the cut-out is expected to let the blue behind it through at the centre:
        // the pixel is no longer pure red, and both its red and blue are above zero.
        activity.opacitySeek.setProgress(40);
        idle();
        Bitmap after = picture(activity);
        screenshot(activity, "editor-opacity");
        int side = after.getWidth();
        int pixel = after.getPixel(side / 2, side / 2);
        assertNotEquals(Color.RED, pixel);
        assertTrue(Color.blue(pixel) > 0 && Color.red(pixel) > 0);
    }

    @Test
    public void discardGoesBackToTheStartScreen() {
        ImageEditorActivity activity = openAfterCutOut();
        // Back does not leave at once but shows the discard dialog. Its yes button must start the
        // start screen, finish the editor and clear the editing flag.
        activity.onBackPressed();
        assertTrue(activity.discardDialog.isShowing());
        activity.discardDialog.findViewById(R.id.discardYes).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(MyApplication.instance.isEditing);
    }

    @Test
    public void saveWritesTheAlbumPictureAtDoubleSizeAsJpeg() throws Exception {
        // Registers MediaProvider under the media authority, so the save's MediaStore insert and
        // the query below both go to it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.editorSave).performClick();
        idle();
        // The WebP label must fit on one line at this screen width.
        assertEquals(1, ((TextView) activity.saveDialog.findViewById(R.id.formatWebp)).getLineCount());
        TextView doubled = activity.saveDialog.findViewById(R.id.sizeDouble);
        // 720 x 720 is twice a square layout side of 360 pixels.
        assertEquals("720 x 720", doubled.getText().toString());
        activity.saveDialog.findViewById(R.id.formatJpeg).performClick();
        activity.saveDialog.findViewById(R.id.saveDouble).performClick();
        // The options dialog is expected to show only once the save has finished, so the file and
        // its row exist after this wait.
        waitFor(() -> activity.optionsDialog.isShowing());
        // The three columns are read below by index: 0 the file path, 1 the relative path, 2 the
        // MIME type.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.RELATIVE_PATH,
                        MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            // Exactly one row: this test's provider holds only the picture just saved.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertTrue(cursor.getString(1).startsWith("DCIM/" + activity.getString(R.string.app_name)));
            assertEquals("image/jpeg", cursor.getString(2));
            Bitmap saved = BitmapFactory.decodeFile(cursor.getString(0));
            assertEquals(720, saved.getWidth());
            assertEquals(720, saved.getHeight());
        }
    }

    @Test
    public void backgroundFromTheBackgroundPages() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolBackground).performClick();
        waitFor(() -> grid(activity, BackgroundFragment.class) != null
                && grid(activity, BackgroundFragment.class).getChildCount() > 0);
        screenshot(activity, "editor-backgrounds");
        grid(activity, BackgroundFragment.class).getChildAt(0).performClick();
        // Picking the first background must replace the blue at the corner once its image has
        // loaded.
        waitFor(() -> picture(activity).getPixel(4, 4) != Color.BLUE);
    }

    @Test
    public void backgroundPagesHoldEveryCategoryOfTheServer() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolBackground).performClick();
        // The server is expected to have eight background categories, one pager page each.
        waitFor(() -> activity.backgroundPager.getAdapter() != null && activity.backgroundPager.getAdapter().getCount() == 8);
    }

    @Test
    public void colourFromThePickerBecomesTheBackground() {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK on an untouched picker is expected to give white, the picker's starting
        // colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.WHITE, picture(activity).getPixel(4, 4));
    }

    @Test
    public void backgroundListHandsItsPictureBack() {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.moreBackgrounds).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        // Before starting the list, the editor records that the list is for backgrounds and was
        // opened from the editor; its next resume reads these.
        assertEquals("background", MyApplication.instance.selectedType);
        assertTrue(MyApplication.instance.fromEditor);
        // TemplateActivity stores the picked background and finishes
        MyApplication.instance.backgroundBitmap = solid(300, 300, Color.YELLOW);
        // With no front layer, the bottom row must show the new yellow background rather than the
        // green band.
        MyApplication.instance.frontBitmap = null;
        // Pause and resume run onResume, where the editor is expected to take the new background
        // and clear fromEditor.
        controller.pause().resume();
        Bitmap picture = picture(activity);
        assertEquals(Color.YELLOW, picture.getPixel(4, 4));
        assertEquals(Color.YELLOW, picture.getPixel(picture.getWidth() / 2, picture.getHeight() - 2));
        assertFalse(MyApplication.instance.fromEditor);
    }

    @Test
    public void anotherPhotoComesBackFromTheCutOutAsASticker() {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolAddPhoto).performClick();
        // Returns the pending request together with its request code, which receiveResult reuses
        // to route the answer to this activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the picked photo goes to the cut-out screen, which is to hand its cut-out to this editor
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        // The editor is expected to pass the picked URI on to the cut-out screen under
        // CUTOUT_EXTRA_SOURCE, and to register itself as the open editor.
        Intent cutOut = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutOutActivity.class.getName(), cutOut.getComponent().getClassName());
        assertEquals(Uri.parse("content://media/picked/1"), cutOut.getParcelableExtra("CUTOUT_EXTRA_SOURCE"));
        assertEquals(activity, MyApplication.instance.editorActivity);
        assertTrue(MyApplication.instance.editorOpened);
        // the cut-out screen leaves its picture for the open editor and finishes
        MyApplication.instance.cutOutBitmap = solid(80, 80, Color.MAGENTA);
        // On resume the waiting cut-out must become a second cut view and the active one. The
        // application field is cleared, so a later resume does not add it twice.
        controller.pause().resume();
        assertEquals(2, activity.cutViews.size());
        assertEquals(activity.cutViews.get(1), ImageEditorActivity.activeCutView);
        assertEquals(null, MyApplication.instance.cutOutBitmap);
    }

    @Test
    public void stickerPagesComeOnceEachThroughRebindsAnimationAndResume() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolSticker).performClick();
        // the first category has 8 stickers, in pages of 6: the last page shows too
        waitFor(() -> grid(activity, StickerFragment.class) != null
                && grid(activity, StickerFragment.class).getAdapter().getItemCount() == 8);
        RecyclerView grid = grid(activity, StickerFragment.class);
        StickerFragment page = FragmentManager.findFragment(grid);
        // the last row bound again asks for no page past the last
        grid.getAdapter().notifyItemChanged(7);
        idle();
        assertEquals(2, page.currentPage);
        // on resume page 1 comes again, first while the grid animates: its stickers wait for the answer after
        boolean[] animating = {true};
        // A flag-driven animator reports the grid as busy, so the page has to hold its answer
        // until the flag is cleared.
        grid.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean isRunning() {
                return animating[0] || super.isRunning();
            }
        });
        // The old adapter is kept so the wait below can tell when the grid is given a new one.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        controller.pause().resume();
        // Real time lets the server's thread answer the request made on resume.
        Thread.sleep(300);
        idle();
        // While the grid animates, the page's items must stay at 8, not 14: page 1 coming again
        // must not add its six stickers a second time.
        assertEquals(8, page.items.size());
        animating[0] = false;
        // Once the animation ends, the grid is expected to get a new adapter holding the stored
        // items.
        waitFor(() -> grid.getAdapter() != before && grid.getAdapter().getItemCount() >= 8);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(2, page.currentPage);
    }

    @Test
    public void backgroundsThatCannotLoadSaySo() throws Exception {
        ImageEditorActivity activity = openAfterCutOut();
        activity.findViewById(R.id.toolBackground).performClick();
        waitFor(() -> grid(activity, BackgroundFragment.class) != null);
        BackgroundFragment page = FragmentManager.findFragment(grid(activity, BackgroundFragment.class));
        // Port 1 on the loopback address is used so that the page's request on resume fails.
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().baseUrl("http://127.0.0.1:1/").build();
        controller.pause().resume();
        // The failure must hide the progress view and toast the network message.
        waitFor(() -> page.progressView.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.network_dialog_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSmallMoveAfterTheMirrorHandleOnlyMirrors() {
        ImageEditorActivity activity = openAfterCutOut();
        CutView cut = ImageEditorActivity.activeCutView;
        // Drawing first places the handles; without it, the tap below could miss the mirror
        // handle.
        cut.draw(new Canvas(Bitmap.createBitmap(cut.getWidth(), cut.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = cut.bottomLeftRect.exactCenterX(), y = cut.bottomLeftRect.exactCenterY();
        // The mirror takes effect on the down itself. A move of 3 by 2 pixels must count as no
        // drag, so the matrix after the up equals the mirrored one exactly.
        touch(cut, MotionEvent.ACTION_DOWN, x, y);
        float[] mirrored = new float[9];
        cut.matrix.getValues(mirrored);
        touch(cut, MotionEvent.ACTION_MOVE, x + 3, y + 2);
        touch(cut, MotionEvent.ACTION_UP, x + 3, y + 2);
        float[] after = new float[9];
        cut.matrix.getValues(after);
        assertTrue(mirrored[0] < 0);
        assertEquals(java.util.Arrays.toString(mirrored), java.util.Arrays.toString(after));
    }
}
