/*
 * Robolectric tests of the path from the start screen's collage button to ActivityProgress. pick
 * taps the button and checks the gallery request. It answers the request with freshly written PNG
 * files as ClipData and waits for the dialog of layout choices. find then walks the dialog's views
 * for the row to click. Each test clicks one layout choice and reads the extras of the intent that
 * opens the collage screen.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.TenStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.StartScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePickerTest {
    /** Opens the start screen's collage button and hands back these photos as the gallery's pick; returns the row of layouts. */
    static ViewGroup pick(StartScreenActivity activity, int photos) throws Exception {
        activity.findViewById(R.id.btnCollage).performClick();
        // The gallery must be asked for with GET_CONTENT and with multiple selection allowed.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = null;
        for (int i = 0; i < photos; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // Each photo gets its own red level, 20*i, so 11 photos reach a red of 200 at most and
            // stay distinct.
            bitmap.eraseColor(Color.rgb(20 * i, 100, 200));
            File file = new File(activity.getCacheDir(), "gallery" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with its label and MIME type; each later item is
            // appended to it.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, result);
        // Idling lets the activity handle the result and show its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first child of the first HorizontalScrollView found is taken as the row of layout
        // choices.
        return (ViewGroup) find(dialog.getWindow().getDecorView()).getChildAt(0);
    }

    static HorizontalScrollView find(android.view.View view) {
        // Searches depth-first in child order: the first match wins, and null means this branch
        // has none.
        if (view instanceof HorizontalScrollView) {
            return (HorizontalScrollView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HorizontalScrollView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedPhotosAndLayoutOpenTheCollage() throws Exception {
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        ViewGroup layouts = pick(activity, 3);
        // A 360x200 capture of the dialog is saved for viewing.
        Bitmap shot = Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().draw(new Canvas(shot));
        File dir = new File("target-shots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "picker.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Three photos: the six straight themes of three areas, then the six slant ones
        assertEquals(12, layouts.getChildCount());
        // Children 0..5 are straight, so child 7 is the second slant choice: type 0, theme 1.
        layouts.getChildAt(7).performClick();
        Intent collage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProgress.class.getName(), collage.getComponent().getClassName());
        assertEquals(0, collage.getIntExtra("type", -1));
        assertEquals(3, collage.getIntExtra("piece_size", -1));
        assertEquals(1, collage.getIntExtra("theme_id", -1));
        ArrayList<String> paths = collage.getStringArrayListExtra("photo_path");
        assertEquals(3, paths.size());
        // The third path names a file with content in it.
        assertTrue(new File(paths.get(2)).length() > 0);
    }

    @Test
    public void morePhotosThanTenKeepTheFirstTenAndOnlyStraightLayouts() throws Exception {
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        ViewGroup layouts = pick(activity, 11);
        // Eleven photos leave only straight ten-area layouts, one child per TenStraightLayout
        // theme.
        assertEquals(new TenStraightLayout(0).getThemeCount(), layouts.getChildCount());
        layouts.getChildAt(0).performClick();
        Intent collage = shadowOf(activity).getNextStartedActivity();
        // The eleventh photo is dropped.
        assertEquals(10, collage.getIntExtra("piece_size", -1));
        assertEquals(10, collage.getStringArrayListExtra("photo_path").size());
    }
}
