package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper on, with the content server's threads given real time to answer. */
public final class LaunchSupport {
    private LaunchSupport() {
    }

    /** Runs the main looper on in steps of 50 ms of its clock until done, at most for the given time. */
    static boolean runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis; t += 50) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    /** The next activity that the app started, or null when it started none within the given time. */
    static Intent nextStartedActivity(long maxMillis) throws InterruptedException {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, maxMillis);
        return started[0];
    }

    /** Draws the view into a PNG file, for looking at. */
    public static Bitmap screenshot(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
