/*
 * Checks the album screen against pictures saved through the editor's save dialog, with
 * MediaProvider registered for each test. Two saves, first a PNG at normal size and then a JPEG at
 * double size, plus one row from elsewhere, must list as exactly two entries, newest first. Each
 * file must have the right type and size, and tapping the newest must open the preview showing it.
 * A second test checks the message shown when nothing was saved. The helpers step the main looper
 * with short real sleeps until background work and Glide's loads land.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.jsibbold.zoomage.ZoomageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationActivityTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @Test
    public void picturesSavedFromTheEditorShowInTheAlbumNewestFirstAndOpenInThePreview() throws Exception {
        // A plain red background is the only layer, so the preview's centre must come out red.
        Bitmap background = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.RED);
        MyApplication.instance.backgroundBitmap = background;
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        // The laid-out size of the drawing layout is the normal save size; double size is twice
        // each side.
        int width = editor.drawingLayout.getWidth();
        int height = editor.drawingLayout.getHeight();
        save(editor, R.id.formatPng, R.id.saveNormal);
        assertEquals(2 * width + " x " + 2 * height,
                ((TextView) editor.saveDialog.findViewById(R.id.sizeDouble)).getText().toString());
        // A second of looper time keeps the two saves apart, so the JPEG saved next counts as the
        // newest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(editor, R.id.formatJpeg, R.id.saveDouble);
        // another app's picture, outside the album's folder
        ContentValues elsewhere = new ContentValues();
        elsewhere.put(MediaStore.MediaColumns.DISPLAY_NAME, "elsewhere.png");
        elsewhere.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/");
        // This row sits under Pictures/, outside the album's folder, so the album must still count
        // two.
        editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, elsewhere);

        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(2, activity.adapter.getItemCount());
        // Entry 0 must be the JPEG saved last, at double size, and entry 1 the PNG at normal size.
        String jpeg = activity.adapter.filePaths.get(0).getPath();
        assertPicture(jpeg, "image/jpeg", 2 * width, 2 * height);
        assertPicture(activity.adapter.filePaths.get(1).getPath(), "image/png", width, height);
        waitFor(() -> activity.recyclerView.getChildCount() == 2);
        RecyclerView.ViewHolder newest = activity.recyclerView.findViewHolderForAdapterPosition(0);
        waitFor(() -> ((ImageView) newest.itemView.findViewById(R.id.album_image)).getDrawable() != null);
        screenshot(activity, "album");

        newest.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDialogActivity.class.getName(), started.getComponent().getClassName());
        // The preview gets the file path in the link extra.
        assertEquals(jpeg, started.getStringExtra("link"));
        MyDialogActivity preview = Robolectric.buildActivity(MyDialogActivity.class, started).setup().get();
        ZoomageView zoomage = preview.findViewById(R.id.myZoomageView);
        waitFor(() -> zoomage.getDrawable() != null);
        Bitmap shown = screenshot(preview, "preview");
        int[] at = new int[2];
        zoomage.getLocationInWindow(at);
        int middle = shown.getPixel(at[0] + zoomage.getWidth() / 2, at[1] + zoomage.getHeight() / 2);
        // The bounds allow for JPEG compression and scaling, yet still require the red background
        // to show at the centre.
        assertTrue(Color.red(middle) > 240 && Color.blue(middle) < 16);
    }

    @Test
    public void emptyAlbumShowsItsMessage() throws Exception {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(0, activity.adapter.getItemCount());
        // With nothing saved, the adapter is empty and the text view shows this message.
        assertEquals("Opps! No Item Found", ((TextView) activity.findViewById(R.id.txtWallpaper)).getText().toString());
        screenshot(activity, "album-empty");
    }

    /** Saves the editor's picture through its save dialog, in a format and at a size. */
    private static void save(ImageEditorActivity editor, int format, int size) {
        editor.findViewById(R.id.editorSave).performClick();
        // idle runs only what is due now, which is enough for the save dialog to show.
        shadowOf(Looper.getMainLooper()).idle();
        editor.saveDialog.findViewById(format).performClick();
        editor.saveDialog.findViewById(size).performClick();
        waitFor(() -> editor.optionsDialog.isShowing());
        // OK closes out this save, so the next call starts from the save button again.
        editor.optionsDialog.findViewById(R.id.savedOk).performClick();
    }

    private static void assertPicture(String path, String mime, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded: the MIME type and size, with no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(mime, options.outMimeType);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);
    }

    /** Runs the main looper until the album's background work and Glide's loads have landed. */
    private static void waitFor(BooleanSupplier done) {
        // At most 300 rounds with 10 ms sleeps, about 3 seconds of real time. idle does not move
        // the looper's clock on, unlike idleFor.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The sleep's checked exception is wrapped so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap screenshot(Activity activity, String name) throws Exception {
        return LaunchSupport.screenshot(activity.getWindow().getDecorView(), new File("target/screenshots-i8", name + ".png"));
    }
}
