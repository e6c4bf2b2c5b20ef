package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static com.ellevan.babyphoto.editor.babypictures.frame.activity.LaunchSupport.nextStartedActivity;
import static com.ellevan.babyphoto.editor.babypictures.frame.activity.LaunchSupport.runUntil;
import static com.ellevan.babyphoto.editor.babypictures.frame.activity.LaunchSupport.screenshot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import contentserver.ContentServer;

/**
 * Starts the app as a phone would: the content server, then the splash, following each activity
 * that the app starts, with a screenshot of each screen under target/app-start/. Not part of the
 * tests; run it with {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    private static final File SCREENS = new File("target/app-start");

    @BeforeClass
    public static void startServer() {
        System.out.println("Content server: " + ContentServer.start());
    }

    @Test
    public void start() throws Exception {
        int number = 1;
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> false, 1000);
        shot(screen.getWindow().getDecorView(), number++, "SplashActivity");
        if (runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            runUntil(() -> false, 500);
            shot(dialog.getWindow().getDecorView(), number++, "dialog");
        }
        Intent next;
        while (number < 10 && (next = nextStartedActivity(12000)) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            settle();
            shot(screen.getWindow().getDecorView(), number++, type.getSimpleName());
        }
    }

    /** Gives the screen two seconds, of the looper's clock and of real time, to load its pictures. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            runUntil(() -> false, 50);
            Thread.sleep(50);
        }
    }

    private static void shot(android.view.View view, int number, String name) throws Exception {
        File file = new File(SCREENS, number + "-" + name + ".png");
        screenshot(view, file);
        System.out.println("Screen " + number + ": " + file.getPath());
    }
}
