package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ActivityProgressTest {
    @Before
    public void startPicasso() {
        // On a device Android creates Picasso's provider when the app starts
        Robolectric.setupContentProvider(PicassoProvider.class);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.squareup.picasso.Picasso.get().setLoggingEnabled(true);
    }

    /** A photo of one colour, or of four quadrants when four colours are given. */
    static String photo(String name, int... colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, colors.length == 1 ? colors[0] : colors[(y < 100 ? 0 : 2) + (x < 100 ? 0 : 1)]);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static ActivityProgress open(int type, int pieceSize, int themeId, String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProgress.class)
                .putExtra("type", type).putExtra("piece_size", pieceSize).putExtra("theme_id", themeId)
                .putStringArrayListExtra("photo_path", new ArrayList<>(Arrays.asList(paths)));
        return Robolectric.buildActivity(ActivityProgress.class, intent).setup().get();
    }

    /** Lets Picasso's threads finish and the main looper deliver, until every area shows a photo. */
    static void awaitPieces(ActivityProgress activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            // Picasso's dispatcher waits on the clock before it hands the batch over
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (activity.pendingTargets.isEmpty()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    static Bitmap snapshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void save(Bitmap bitmap, String name) throws Exception {
        File dir = new File("target-shots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void threePieceStraightLayoutShowsEachPhotoInItsArea() throws Exception {
        ActivityProgress activity = open(1, 3, 0, photo("red", Color.RED), photo("green", Color.GREEN), photo("blue", Color.BLUE));
        awaitPieces(activity);
        System.out.println("pending " + activity.pendingTargets.size());
        save(snapshot(activity.getWindow().getDecorView()), "straight3");
        Bitmap shot = snapshot(activity.puzzleView);
        for (int i = 0; i < 3; i++) {
            RectF area = activity.puzzleLayout.getArea(i).g();
            System.out.println(Integer.toHexString(shot.getPixel((int) area.centerX(), (int) area.centerY())));
        }
    }
}
