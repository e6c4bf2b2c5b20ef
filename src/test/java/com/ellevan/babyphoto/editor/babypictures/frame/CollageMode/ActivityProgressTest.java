/*
 * Robolectric tests of the collage screen. Each test builds ActivityProgress from an intent
 * carrying a layout type, piece count, theme and photo paths from photo(), then waits for the
 * photos to load. It then renders puzzleView into a bitmap and checks colours at area centres and
 * edges. The content server is started once per class, Picasso's provider is registered before
 * each test and Glide is torn down after each. save writes screenshots to target-shots for
 * viewing. The last test group checks layout classes directly through reflection.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.OneSlantLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.ThreeSlantLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.TwoSlantLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.EightStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.FiveStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.FourStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.NineStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.OneStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.SevenStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.SixStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.TenStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.ThreeStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.TwoStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.adapter.CropAdpt;
import com.bumptech.glide.Glide;
import com.squareup.picasso.PicassoProvider;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Native graphics draws real pixels. The mdpi qualifier makes one dp one pixel on a 360x640
 * screen, so the sampled coordinates stay fixed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ActivityProgressTest {
    /**
     * These colours are opaque, so a pixel read back from a lossless PNG compares equal to them.
     */
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;

    /** Plays the device's media provider: a picked photo's row gives its file path in "_data". */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Static so a test can set it before registering the provider; query returns it whatever
         * URI is asked for.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds one row with one column named _data, whatever projection or selection the
            // caller passes.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() {
        // The editor that Next opens loads its lists from the content server
        ContentServer.start();
    }

    /**
     * Glide keeps a process-wide instance; tearing it down after each test gives the next activity
     * a fresh one.
     */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Before
    public void startPicasso() {
        // On a device Android creates Picasso's provider when the app starts
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** A photo of one colour, or of four quadrants (left-top, right-top, left-bottom, right-bottom). */
    static String photo(String name, int... colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // The index picks a quadrant: top rows give 0 or 1, bottom rows 2 or 3, and the
                // right half adds 1. For example, x=150, y=20 gives 1, the right-top colour.
                bitmap.setPixel(x, y, colors.length == 1 ? colors[0] : colors[(y < 100 ? 0 : 2) + (x < 100 ? 0 : 1)]);
            }
        }
        // A second photo with the same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static ActivityProgress open(int type, int pieceSize, int themeId, String... paths) throws Exception {
        // Carries the extras the activity reads: type, piece_size, theme_id and photo_path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProgress.class)
                .putExtra("type", type).putExtra("piece_size", pieceSize).putExtra("theme_id", themeId)
                .putStringArrayListExtra("photo_path", new ArrayList<>(Arrays.asList(paths)));
        // setup() drives the activity through create, start and resume and makes it visible.
        ActivityProgress activity = Robolectric.buildActivity(ActivityProgress.class, intent).setup().get();
        // Picasso's threads decode; its dispatcher waits on the clock before it hands the photos over
        for (int i = 0; i < 100 && !activity.pendingTargets.isEmpty(); i++) {
            // Runs up to 100 rounds of 250 ms looper time plus 50 ms of real sleep. It stops once
            // pendingTargets is empty; otherwise it returns after the last round with whatever has
            // loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        return activity;
    }

    static Bitmap snapshot(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void save(Activity activity, String name) throws Exception {
        // The directory is relative to the working directory; the result of mkdirs is ignored, and
        // a failing write throws.
        File dir = new File("target-shots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            snapshot(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static int colorAt(ActivityProgress activity, float x, float y) {
        // Takes a fresh snapshot on each call, so it shows the latest state; coordinates are
        // truncated to whole pixels.
        return snapshot(activity.puzzleView).getPixel((int) x, (int) y);
    }

    static HashSet<Integer> areaColors(ActivityProgress activity) {
        Bitmap shot = snapshot(activity.puzzleView);
        HashSet<Integer> colors = new HashSet<>();
        // Samples the centre of the RectF from getArea(i).g() for each i below k(). The set drops
        // repeats and ignores order.
        for (int i = 0; i < activity.puzzleLayout.k(); i++) {
            RectF area = activity.puzzleLayout.getArea(i).g();
            colors.add(shot.getPixel((int) area.centerX(), (int) area.centerY()));
        }
        return colors;
    }

    static void touch(View view, float x, float y, float toX) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up share the same y and are 10 ms apart; with toX equal to x the gesture
        // is a tap on one spot.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threePieceStraightLayoutShowsEachPhotoInItsArea() throws Exception {
        // Type 1 with three pieces and theme 0 is expected to build ThreeStraightLayout.
        ActivityProgress activity = open(1, 3, 0, photo("red", RED), photo("green", GREEN), photo("blue", BLUE));
        save(activity, "straight3");
        assertTrue(activity.puzzleLayout instanceof ThreeStraightLayout);
        assertEquals(new HashSet<>(Arrays.asList(RED, GREEN, BLUE)), areaColors(activity));
    }

    @Test
    public void twoPieceSlantLayoutShowsEachPhotoInItsArea() throws Exception {
        // Three photos are given but there are only two areas, so the third photo, blue, must not
        // appear.
        ActivityProgress activity = open(0, 2, 1, photo("red", RED), photo("green", GREEN), photo("blue", BLUE));
        save(activity, "slant2");
        assertTrue(activity.puzzleLayout instanceof TwoSlantLayout);
        assertEquals(new HashSet<>(Arrays.asList(RED, GREEN)), areaColors(activity));
    }

    @Test
    public void rotateAndFlipChangeTheSelectedPiece() throws Exception {
        ActivityProgress activity = open(1, 1, 0, photo("quarters", RED, GREEN, BLUE, YELLOW));
        RectF area = activity.puzzleLayout.getArea(0).g();
        // Moving 40 px up and left from the centre lands in the photo's left-top quadrant.
        float leftTopX = area.centerX() - 40, leftTopY = area.centerY() - 40;
        assertEquals(RED, colorAt(activity, leftTopX, leftTopY));
        // A tap at the centre selects the piece that the flip and rotate buttons then act on.
        touch(activity.puzzleView, area.centerX(), area.centerY(), area.centerX());
        click(activity, R.id.ll_flip_h);
        assertEquals(GREEN, colorAt(activity, leftTopX, leftTopY));
        // After the horizontal flip the quadrants read green, red, yellow, blue. The vertical flip
        // swaps the rows, giving yellow, blue, green, red.
        click(activity, R.id.ll_flip_v);
        assertEquals(YELLOW, colorAt(activity, leftTopX, leftTopY));
        // A quarter turn clockwise brings the left-bottom quarter (now green) to the left-top, the left-top to the
        // right-top
        click(activity, R.id.ll_rotate);
        save(activity, "rotated");
        assertEquals(GREEN, colorAt(activity, leftTopX, leftTopY));
        assertEquals(YELLOW, colorAt(activity, area.centerX() + 40, area.centerY() - 40));
    }

    @Test
    public void pickReplacesTheSelectedPiecesPhoto() throws Exception {
        ActivityProgress activity = open(1, 2, 0, photo("red", RED), photo("green", GREEN));
        MediaStandIn.path = photo("yellow", YELLOW);
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        RectF area = activity.puzzleLayout.getArea(0).g();
        touch(activity.puzzleView, area.centerX(), area.centerY(), area.centerX());
        int before = colorAt(activity, area.centerX(), area.centerY());
        click(activity, R.id.ll_pick);
        // ll_pick starts another activity; the test answers it directly with that URI as the
        // result.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Waits until the new photo is drawn in the selected area, for up to 100 rounds.
        for (int i = 0; i < 100 && colorAt(activity, area.centerX(), area.centerY()) != YELLOW; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertEquals(YELLOW, colorAt(activity, area.centerX(), area.centerY()));
        RectF other = activity.puzzleLayout.getArea(1).g();
        // The selected area changed, while the unselected one kept its own photo.
        assertNotEquals(before, colorAt(activity, area.centerX(), area.centerY()));
        assertNotEquals(YELLOW, colorAt(activity, other.centerX(), other.centerY()));
    }

    @Test
    public void linesAndCornerRadiusShow() throws Exception {
        // One photo for two areas: it fills both
        ActivityProgress activity = open(1, 2, 0, photo("red", RED));
        RectF top = activity.puzzleLayout.getArea(0).g();
        RectF bottom = activity.puzzleLayout.getArea(1).g();
        // This point lies midway between the two areas, on the dividing line.
        float lineY = (top.bottom + bottom.top) / 2f;
        // Before any change the test expects white at that spot.
        assertEquals(Color.WHITE, colorAt(activity, top.centerX(), lineY));
        click(activity, R.id.ll_line);
        assertEquals(View.VISIBLE, activity.degreeSeekBar.getVisibility());
        // Dragging the ruler left raises the line width from 4
        touch(activity.degreeSeekBar, 300, 30, 100);
        assertTrue(activity.puzzleView.getLineSize() > 4);
        // The wider line now covers the sample point in black, while the photo still reaches its
        // area's corner.
        assertEquals(Color.BLACK, colorAt(activity, top.centerX(), lineY));
        assertEquals(RED, colorAt(activity, top.left + 1, top.top + 1));
        click(activity, R.id.ll_radian);
        // The same drag on the ruler now adjusts the corner radius.
        touch(activity.degreeSeekBar, 300, 30, 100);
        save(activity, "radius");
        assertTrue(activity.puzzleView.getPieceRadian() > 10);
        // With the radius above 10, the corner pixel falls outside the rounded piece and shows
        // white, while the middle of the top edge stays inside it.
        assertEquals(Color.WHITE, colorAt(activity, top.left + 1, top.top + 1));
        assertNotEquals(Color.WHITE, colorAt(activity, top.centerX(), top.top + 1));
    }

    @Test
    public void backgroundTakesAColourOrATexture() throws Exception {
        ActivityProgress activity = open(1, 2, 0, photo("red", RED), photo("green", GREEN));
        RectF top = activity.puzzleLayout.getArea(0).g();
        click(activity, R.id.ll_color);
        assertEquals(View.VISIBLE, activity.colorSeekBar.getVisibility());
        // The bar starts at black on its left end
        touch(activity.colorSeekBar, 0, 30, 0);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.puzzleView.getBackground()).getColor());
        // Two pixels above the top area is background, so it shows the chosen colour.
        assertEquals(Color.BLACK, colorAt(activity, top.centerX(), top.top - 2));
        click(activity, R.id.ll_motiff);
        // The list offers seven items: item 3 is a texture, item 1 asks the gallery for a photo,
        // and item 0 leaves white behind.
        assertEquals(7, activity.recyclerView.getAdapter().getItemCount());
        ((CropAdpt.ReyclerViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(3)).imageView.performClick();
        // A copy of the texture, so that its thumbnail keeps its own bounds
        assertSame(((BitmapDrawable) Showpopup.instance.textures[3]).getBitmap(),
                ((BitmapDrawable) activity.puzzleView.getBackground()).getBitmap());
        save(activity, "texture");
        // The second item takes a photo from the gallery
        ((CropAdpt.ReyclerViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(1)).imageView.performClick();
        // The result is a file URI of a blue photo, which is expected to become the background.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo("blue", BLUE)))));
        assertEquals(BLUE, colorAt(activity, top.centerX(), top.top - 2));
        ((CropAdpt.ReyclerViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).imageView.performClick();
        assertEquals(Color.WHITE, colorAt(activity, top.centerX(), top.top - 2));
    }

    @Test
    public void nextOpensTheEditorWithTheCollage() throws Exception {
        ActivityProgress activity = open(1, 3, 0, photo("red", RED), photo("green", GREEN), photo("blue", BLUE));
        RectF area = activity.puzzleLayout.getArea(0).g();
        touch(activity.puzzleView, area.centerX(), area.centerY(), area.centerX());
        // Next is expected to leave the collage in MyApplication.instance.editedBitmap, start
        // ImageEditorActivity and finish this activity.
        click(activity, R.id.btn_next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Bitmap collage = MyApplication.instance.editedBitmap;
        assertEquals(activity.puzzleView.getWidth(), collage.getWidth());
        HashSet<Integer> colors = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            RectF a = activity.puzzleLayout.getArea(i).g();
            colors.add(collage.getPixel((int) a.centerX(), (int) a.centerY()));
        }
        assertEquals(new HashSet<>(Arrays.asList(RED, GREEN, BLUE)), colors);
        // No selection outline in the collage
        assertEquals(Color.WHITE, collage.getPixel((int) area.centerX(), (int) area.top - 2));
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(editor, "editor");
        // The editor is expected to show the very same bitmap object, not a copy.
        assertSame(collage, ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap());
    }

    @Test
    public void typeAndPieceSizeChooseTheLayout() throws Exception {
        // Piece size 11 falls back to OneStraightLayout and slant size 4 to OneSlantLayout. No
        // photos are passed here.
        assertTrue(open(1, 7, 2).puzzleLayout instanceof SevenStraightLayout);
        assertTrue(open(1, 11, 0).puzzleLayout instanceof OneStraightLayout);
        assertTrue(open(0, 3, 5).puzzleLayout instanceof ThreeSlantLayout);
        assertTrue(open(0, 4, 0).puzzleLayout instanceof OneSlantLayout);
    }

    @Test
    public void everyThemeHasAsManyAreasAsItsLayoutsNumber() {
        Class<?>[] straight = {OneStraightLayout.class, TwoStraightLayout.class, ThreeStraightLayout.class,
                FourStraightLayout.class, FiveStraightLayout.class, SixStraightLayout.class, SevenStraightLayout.class,
                EightStraightLayout.class, NineStraightLayout.class, TenStraightLayout.class};
        Class<?>[] slant = {OneSlantLayout.class, TwoSlantLayout.class, ThreeSlantLayout.class};
        for (Class<?>[] kind : new Class<?>[][]{straight, slant}) {
            // n is the class's position in its array: 1 for the One classes, up to 10 for
            // TenStraightLayout and 3 for ThreeSlantLayout.
            for (int n = 1; n <= kind.length; n++) {
                // The theme count is read from each class's theme-0 instance.
                int themes = themeCount(kind[n - 1], 0);
                for (int theme = 0; theme < themes; theme++) {
                    // The message names the class and theme, so a failure points at the exact
                    // theme.
                    assertEquals(kind[n - 1].getSimpleName() + " theme " + theme, n, layout(kind[n - 1], theme).k());
                }
            }
        }
    }

    static PuzzleLayout layout(Class<?> kind, int theme) {
        try {
            // Builds the class through its constructor that takes one int, passing the theme
            // number.
            return (PuzzleLayout) kind.getConstructor(int.class).newInstance(theme);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped, so the test fails without callers having to declare
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    static int themeCount(Class<?> kind, int theme) {
        PuzzleLayout layout = layout(kind, theme);
        // A class that is neither NumberStraightLayout nor NumberSlantLayout makes the second cast
        // throw ClassCastException.
        return layout instanceof com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.NumberStraightLayout
                ? ((com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.NumberStraightLayout) layout).getThemeCount()
                : ((com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.NumberSlantLayout) layout).getThemeCount();
    }

    @Test
    public void aPhotoThatCannotLoadLeavesTheOthersInTheCollage() throws Exception {
        // The second path names no file.
        ActivityProgress activity = open(1, 2, 0, photo("red", RED), "/no/such/photo.png");
        // A set holding only RED means every sampled area centre is red.
        assertEquals(new HashSet<>(Arrays.asList(RED)), areaColors(activity));
    }
}
