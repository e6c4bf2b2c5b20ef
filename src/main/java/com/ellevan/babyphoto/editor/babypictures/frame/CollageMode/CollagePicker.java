/*
 * Lets the user pick photos in the gallery, copies up to MAX_PHOTOS of them into a cache folder,
 * then shows a dialog of small previews for every layout that fits that photo count and starts
 * ActivityProgress with the chosen one. pickPhotos registers a one-shot result launcher; its
 * callback, onPhotosPicked, unregisters it, copies the photos and hands their file paths to
 * chooseLayout. layoutFor and themeCount turn a type, photo count and theme number into a layout
 * and its number of themes, and chooseLayout uses them to list the previews that preview draws.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.NumberSlantLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.OneSlantLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.ThreeSlantLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant.TwoSlantLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.EightStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.FiveStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.FourStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.NineStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.NumberStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.OneStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.SevenStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.SixStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.TenStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.ThreeStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight.TwoStraightLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a collage: the user picks up to ten photos in the gallery, then a layout for that many photos, and the
 * collage screen opens on them. Straight layouts take 1 to 10 photos, slant ones 1 to 3.
 */
public class CollagePicker {
    /**
     * Cap on copied photos; it also matches the largest straight layout, TenStraightLayout, so
     * every kept count has a layout.
     */
    public static final int MAX_PHOTOS = 10;
    private final ComponentActivity activity;
    /**
     * Kept in a field only so that the callback can unregister the launcher that delivered it.
     */
    private ActivityResultLauncher<String> launcher;

    public CollagePicker(ComponentActivity activity) {
        this.activity = activity;
    }

    /** Opens the gallery for several photos. */
    public void pickPhotos() {
        // Registering on the registry directly, rather than through registerForActivityResult,
        // allows this after the activity has started; the fixed key means each call replaces the
        // earlier registration.
        launcher = activity.getActivityResultRegistry().register("collage_photos",
                new ActivityResultContracts.GetMultipleContents(), this::onPhotosPicked);
        launcher.launch("image/*");
    }

    private void onPhotosPicked(List<Uri> uris) {
        // A cancelled pick arrives as an empty list, so the loop below copies nothing and no
        // dialog opens.
        launcher.unregister();
        // The collage screen reads files: each photo is copied into the cache, under a new name each time so
        // that no earlier collage's photo is taken from Picasso's memory cache
        File dir = new File(activity.getCacheDir(), "collage");
        // Photos from the previous collage are removed first, so the folder never holds more than
        // one collage's files.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        dir.mkdirs();
        long stamp = System.currentTimeMillis();
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() == MAX_PHOTOS) {
                Toast.makeText(activity, "Up to " + MAX_PHOTOS + " photos: the first " + MAX_PHOTOS + " are used", Toast.LENGTH_SHORT).show();
                break;
            }
            // The name uses the count of photos copied so far, not the loop index, so a failed
            // copy leaves no gap: with two photos and the first failing, the second is written as
            // stamp_0, overwriting any partial file.
            File file = new File(dir, stamp + "_" + paths.size());
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                // The path is added only after the whole stream is written, so a copy that fails
                // midway is never passed on.
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                // A photo that cannot be read is skipped and the rest still go through.
                Toast.makeText(activity, "Image not found,Please try another image", Toast.LENGTH_SHORT).show();
            }
        }
        // When no photo could be copied, nothing opens.
        if (!paths.isEmpty()) {
            chooseLayout(paths);
        }
    }

    /** Shows every layout for this many photos, each drawn small, and opens the collage on the one tapped. */
    private void chooseLayout(ArrayList<String> paths) {
        int size = paths.size();
        LinearLayout row = new LinearLayout(activity);
        // Each preview is a 72 dp square: at density 2 that is 144 px, with an 18 px margin on
        // every side.
        int cell = Math.round(72 * activity.getResources().getDisplayMetrics().density);
        int margin = cell / 8;
        // The dialog is created before the previews because each preview's click listener has to
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.collage_choose_layout)
                .setView(wrap(row))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Straight layouts (type 1) come first, then slant ones (type 0) only for up to three
        // photos; for more, layoutFor would return a single-cell slant layout.
        for (int type = 1; type >= 0; type--) {
            if (type == 0 && size > 3) {
                break;
            }
            // A theme-0 instance is built only to ask how many themes its class has.
            int themes = themeCount(layoutFor(type, size, 0));
            for (int theme = 0; theme < themes; theme++) {
                ImageView preview = new ImageView(activity);
                preview.setImageBitmap(preview(layoutFor(type, size, theme), cell));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cell, cell);
                params.setMargins(margin, margin, margin, margin);
                // Copies that the lambda can capture, since the loop variables change.
                int chosenType = type, chosenTheme = theme;
                preview.setOnClickListener(view -> {
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, ActivityProgress.class)
                            .putExtra("type", chosenType)
                            .putExtra("piece_size", size)
                            .putExtra("theme_id", chosenTheme)
                            .putStringArrayListExtra("photo_path", paths));
                });
                row.addView(preview, params);
            }
        }
        dialog.show();
    }

    private HorizontalScrollView wrap(LinearLayout row) {
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        return scroll;
    }

    /** The layout that the collage screen makes of these extras: type 0 slant, any other type straight. */
    static PuzzleLayout layoutFor(int type, int size, int theme) {
        if (type == 0) {
            return size == 3 ? new ThreeSlantLayout(theme) : size == 2 ? new TwoSlantLayout(theme) : new OneSlantLayout(theme);
        }
        switch (size) {
            case 2:
                return new TwoStraightLayout(theme);
            case 3:
                return new ThreeStraightLayout(theme);
            case 4:
                return new FourStraightLayout(theme);
            case 5:
                return new FiveStraightLayout(theme);
            case 6:
                return new SixStraightLayout(theme);
            case 7:
                return new SevenStraightLayout(theme);
            case 8:
                return new EightStraightLayout(theme);
            case 9:
                return new NineStraightLayout(theme);
            case 10:
                return new TenStraightLayout(theme);
            default:
                return new OneStraightLayout(theme);
        }
    }

    /**
     * Every layout that layoutFor returns is one of these two kinds; any other PuzzleLayout would
     * fail the cast with a ClassCastException.
     */
    static int themeCount(PuzzleLayout layout) {
        return layout instanceof NumberStraightLayout ? ((NumberStraightLayout) layout).getThemeCount()
                : ((NumberSlantLayout) layout).getThemeCount();
    }

    /** The layout's areas filled on a square of this size, with white lines between them. */
    private Bitmap preview(PuzzleLayout layout, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        // The line width scales with the square: a 144 px cell gets 6 px lines.
        line.setStrokeWidth(size / 24f);
        Matrix scale = new Matrix();
        scale.setScale(size, size);
        for (int i = 0; i < layout.k(); i++) {
            // The area's path is copied, so scaling it here leaves the layout's own path
            // unchanged.
            Path path = new Path(layout.getArea(i).getAreaPath());
            path.transform(scale);
            canvas.drawPath(path, fill);
            // The white stroke is drawn over each filled area, so neighbouring areas show a gap
            // between them.
            canvas.drawPath(path, line);
        }
        return bitmap;
    }
}
