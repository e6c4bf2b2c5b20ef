package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.providers.media.MediaProvider;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.FileUtilsNew;
import com.jsibbold.zoomage.ZoomageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
    public void albumListsSavedPicturesNewestFirstAndPreviewOpensTheTappedOne() throws Exception {
        String album = "DCIM/" + RuntimeEnvironment.getApplication().getString(R.string.app_name);
        String png = save("first", "image/png", Bitmap.CompressFormat.PNG, 120, 90, Color.RED, album);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String jpeg = save("second", "image/jpeg", Bitmap.CompressFormat.JPEG, 240, 180, Color.BLUE, album);
        save("elsewhere", "image/png", Bitmap.CompressFormat.PNG, 10, 10, Color.GREEN, "Pictures");
        assertPicture(png, "image/png", 120, 90);
        assertPicture(jpeg, "image/jpeg", 240, 180);

        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(jpeg, activity.adapter.filePaths.get(0).getPath());
        assertEquals(png, activity.adapter.filePaths.get(1).getPath());
        waitFor(() -> activity.recyclerView.getChildCount() == 2);
        RecyclerView.ViewHolder newest = activity.recyclerView.findViewHolderForAdapterPosition(0);
        waitFor(() -> ((android.widget.ImageView) newest.itemView.findViewById(R.id.album_image)).getDrawable() != null);
        screenshot(activity, "album");

        newest.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(jpeg, started.getStringExtra("link"));
        MyDialogActivity preview = Robolectric.buildActivity(MyDialogActivity.class, started).setup().get();
        ZoomageView zoomage = preview.findViewById(R.id.myZoomageView);
        waitFor(() -> zoomage.getDrawable() != null);
        Bitmap shown = screenshot(preview, "preview");
        int[] at = new int[2];
        zoomage.getLocationInWindow(at);
        int middle = shown.getPixel(at[0] + zoomage.getWidth() / 2, at[1] + zoomage.getHeight() / 2);
        assertTrue(Color.blue(middle) > 240 && Color.red(middle) < 16);
    }

    @Test
    public void emptyAlbumShowsItsMessage() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals("Opps! No Item Found", ((TextView) activity.findViewById(R.id.txtWallpaper)).getText().toString());
    }

    /** Saves a plain picture into the gallery as a device does on Q and later; returns its file, as the album finds it. */
    private static String save(String name, String mime, Bitmap.CompressFormat format, int width, int height,
                               int color, String folder) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(format, 100, out);
        }
        return FileUtilsNew.getPathFromUri(RuntimeEnvironment.getApplication(), uri);
    }

    private static void assertPicture(String path, String mime, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(mime, options.outMimeType);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);
    }

    /** Runs the main looper until the album's background work and Glide's loads have landed. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots-i8");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
