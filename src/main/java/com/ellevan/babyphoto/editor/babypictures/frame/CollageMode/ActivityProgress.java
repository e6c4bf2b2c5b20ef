/*
 * Builds a photo collage. onCreate reads the layout kind, piece count, theme and photo paths from
 * its Intent, picks a straight or slant PuzzleLayout, and loads the photos through Picasso into
 * the PuzzleView once the view's posted task runs. Every bottom tool button goes to onClick, which
 * shows one label and edits the view directly or starts a picker whose result arrives in
 * onActivityResult. The field mode, set by the line and radian buttons, tells the degree bar's
 * scroll listener which setting to change. The next button draws the view into a bitmap, hands it
 * to ImageEditorActivity through MyApplication and finishes.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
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
import com.xiaopo.flying.puzzle.MatrixUtils;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/**
 * Implements CropAdpt.AdapterCallback so that taps in the texture list come back here as
 * onItemClick, with the list position as the argument.
 */
@SuppressLint({"WrongConstant"})
public class ActivityProgress extends AppCompatActivity implements View.OnClickListener, CropAdpt.AdapterCallback {
    // Set to 1 by the line button and 2 by the radian button, and read by the degree bar's scroll
    // listener; it stays 0 until one of them is pressed, and at 0 scrolling changes nothing.
    public int mode;
    // Filled from the photo_path extra and read with a cast to String per item; at most
    // puzzleLayout.k() of the paths are loaded, in list order.
    public ArrayList photoPaths;
    public PuzzleLayout puzzleLayout;
    public PuzzleView puzzleView;
    public RecyclerView recyclerView;
    public DegreeSeekBar degreeSeekBar;
    public ColorSeekBar colorSeekBar;
    // Display width in pixels, set at the start of onCreate; every Picasso request in this class
    // resizes to a square of this side, so it must be set before any load starts.
    public int screenWidth = 0;
    // Each Picasso target is added right after into() and removed from its own onBitmapLoaded, so
    // the list keeps a strong reference to it while the load is in flight.
    public final ArrayList pendingTargets = new ArrayList();
    // Labels under the eight tool buttons; onClick makes exactly one of them visible, the one
    // matching the pressed button, and hides the other seven.
    public TextView labelPick;
    public TextView labelRotate;
    public TextView labelFlipH;
    public TextView labelFlipV;
    public TextView labelLine;
    public TextView labelRadian;
    public TextView labelTexture;
    public TextView labelColor;

    // Applies each visibility to the label before it, pair by pair; callers pass View.VISIBLE (0)
    // or View.GONE (8).
    public static void setLabelVisibilities(TextView label1, int visibility1, TextView label2, int visibility2, TextView label3, int visibility3, TextView label4, int visibility4, TextView label5, int visibility5, TextView label6, int visibility6, TextView label7, int visibility7, TextView label8, int visibility8) {
        label1.setVisibility(visibility1);
        label2.setVisibility(visibility2);
        label3.setVisibility(visibility3);
        label4.setVisibility(visibility4);
        label5.setVisibility(visibility5);
        label6.setVisibility(visibility6);
        label7.setVisibility(visibility7);
        label8.setVisibility(visibility8);
    }

    // Position 0 sets a white background and position 1 opens an image chooser; any other position
    // uses the texture at that same index. The adapter's item count is the textures length, so
    // these positions stay inside the array.
    @Override
    public final void onItemClick(int position) {
        if (position == 0) {
            this.puzzleView.setBackgroundColor(Color.parseColor("#ffffff"));
            return;
        }
        if (position != 1) {
            if (Showpopup.instance == null) {
                Showpopup.instance = new Showpopup();
            }
            // newDrawable builds a new drawable from the cached texture's constant state, so this
            // view gets its own instance rather than the array entry.
            this.puzzleView.setBackground(Showpopup.instance.textures[position].getConstantState().newDrawable());
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // The result comes back to onActivityResult with request code 1223, which sets the chosen
        // image as the background.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1223);
    }

    // Handles both pickers. An OK result for request 33 (the pick button) loads that file into a
    // piece through Picasso. Every other combination lands in the first branch, where only request
    // 1223 does anything, and it turns the chosen image into the background.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bitmap bitmap;
        Target target;
        String uri;
        super.onActivityResult(requestCode, resultCode, intent);
        String path = null;
        // resultCode -1 is Activity.RESULT_OK. A cancelled pick with code 33 therefore also enters
        // this branch, where it matches nothing and the method ends.
        if (resultCode != -1 || requestCode != 33) {
            bitmap = null;
            if (requestCode == 1223) {
                // With no intent or no Uri, for example when the chooser was dismissed, the
                // background stays as it was.
                Uri data = intent != null ? intent.getData() : null;
                if (data != null) {
                    Log.d("test", "image from gallery url " + data);
                    try {
                        InputStream openInputStream = getContentResolver().openInputStream(data);
                        // The whole image is decoded from the content stream, which is then
                        // closed. An IOException is logged and leaves bitmap null before it is
                        // wrapped below.
                        Bitmap decoded = BitmapFactory.decodeStream(openInputStream);
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                        bitmap = decoded;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.puzzleView.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }
        } else {
            try {
                // The content Uri is turned into a file path through the MediaStore _data column,
                // because the Picasso request further down is built from a file URI.
                Uri data = intent.getData();
                String[] projection = {"_data"};
                Cursor cursor = getContentResolver().query(data, projection, null, null, null);
                if (cursor != null) {
                    // A provider without the _data column throws here: the cursor is still closed
                    // and the toast below shows.
                    try {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // With no row or a null value, the placeholder text goes to the exists() check
                // like any path; when no such file exists the method returns with no toast.
                if (path == null) {
                    path = "Not found";
                }
                // Only a path that exists on disk reaches Picasso; a missing file ends the method
                // quietly, while exceptions in this block show the toast.
                if (!new File(path).exists()) {
                    return;
                }
                // Replaces the image of the selected piece with the loaded bitmap
                target = new Target() {
                    @Override
                    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public final void onBitmapLoaded(Bitmap loaded, Picasso.LoadedFrom from) {
                        PuzzleView puzzleView = ActivityProgress.this.puzzleView;
                        // getClass() is called only for its side effect: it throws
                        // NullPointerException if the view reference is null.
                        puzzleView.getClass();
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(puzzleView.getResources(), loaded);
                        // Anti-aliasing and bitmap filtering smooth the image when the piece's
                        // matrix scales or rotates it.
                        bitmapDrawable.setAntiAlias(true);
                        bitmapDrawable.setFilterBitmap(true);
                        PuzzlePiece puzzlePiece = puzzleView.m;
                        // With puzzleView.m null, the new drawable is discarded and the view is
                        // not redrawn, but the target is still removed from pendingTargets below.
                        if (puzzlePiece != null) {
                            puzzlePiece.j(bitmapDrawable);
                            PuzzlePiece selectedPiece = puzzleView.m;
                            float[] defaultPoints = MatrixUtils.a;
                            Matrix matrix = MatrixUtils.a(selectedPiece.b, selectedPiece.c);
                            Matrix pieceMatrix = selectedPiece.j;
                            // Matrix.set copies the values into the existing Matrix object held by
                            // the piece instead of replacing that object.
                            pieceMatrix.set(matrix);
                            selectedPiece.g(null);
                            puzzleView.invalidate();
                        }
                        // Once the bitmap has been delivered, the list no longer needs to hold
                        // this target.
                        pendingTargets.remove(this);
                    }

                    @Override
                    public final void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // The absolute path from the _data column is appended to the file scheme prefix,
                // and Picasso loads from that URI.
                uri = "file:///" + path;
                RequestCreator creator = Picasso.get().load(uri);
                RequestCreator builder = creator;
                // resize with centerInside keeps the aspect ratio inside a screenWidth square; a
                // 4000x3000 photo with screenWidth 1080 comes out 1080x810.
                builder.resize(screenWidth, screenWidth);
                builder.centerInside();
                // RGB_565 stores 2 bytes per pixel and no alpha, half of ARGB_8888; the 1080x810
                // example takes about 1.75 MB.
                creator.config(Bitmap.Config.RGB_565);
                // into() is asynchronous: the target's callbacks run later on the main thread,
                // after this method has returned.
                creator.into(target);
                // Picasso holds the target only weakly, as with the pieces below
                pendingTargets.add(target);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Image not found,Please try another image", 0).show();
            }
        }
    }

    // Finishes without calling super and uses the fade-out animation for both the entering and the
    // exiting side.
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
    }

    // Every press first hides the texture list and makes the degree bar invisible, so the controls
    // of the previous tool do not stay on screen. Each branch then shows its own label and at most
    // one control, or acts on the view directly.
    @Override
    public void onClick(View view) {
        recyclerView.setVisibility(View.GONE);
        degreeSeekBar.setVisibility(View.INVISIBLE);
        if (view.getId() == R.id.ll_color) {
            // Only the color bar shows; the listener set in onCreate paints each chosen color as
            // the view's background.
            setLabelVisibilities(this.labelPick, 8, this.labelRotate, 8, this.labelFlipH, 8, this.labelFlipV, 8, this.labelLine, 8, this.labelRadian, 8, this.labelTexture, 8, this.labelColor, 0);
            this.colorSeekBar.setVisibility(View.VISIBLE);
            this.degreeSeekBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_motiff) {
            // Only the texture list shows; tapping an item reaches onItemClick through the adapter
            // callback.
            setLabelVisibilities(this.labelPick, 8, this.labelRotate, 8, this.labelFlipH, 8, this.labelFlipV, 8, this.labelLine, 8, this.labelRadian, 8, this.labelTexture, 0, this.labelColor, 8);
            this.colorSeekBar.setVisibility(View.GONE);
            this.degreeSeekBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.ll_line) {
            setLabelVisibilities(this.labelPick, 8, this.labelRotate, 8, this.labelFlipH, 8, this.labelFlipV, 8, this.labelLine, 0, this.labelRadian, 8, this.labelTexture, 8, this.labelColor, 8);
            this.colorSeekBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            // mode 1 makes the degree bar's scrolling set the line size.
            this.mode = 1;
            PuzzleView puzzleView = this.puzzleView;
            puzzleView.setNeedDrawLine(!puzzleView.w);
            if (this.puzzleView.w) {
                this.degreeSeekBar.setVisibility(View.INVISIBLE);
                this.degreeSeekBar.setCurrentDegrees(this.puzzleView.getLineSize());
                this.degreeSeekBar.setDegreeRange(30);
            }
            // Whichever way the check above went, the degree bar ends up visible, showing the
            // current line size with setDegreeRange(30), the same values onCreate gives it.
            this.degreeSeekBar.setVisibility(View.VISIBLE);
            this.degreeSeekBar.setCurrentDegrees(this.puzzleView.getLineSize());
            this.degreeSeekBar.setDegreeRange(30);
        } else if (view.getId() == R.id.ll_radian) {
            setLabelVisibilities(this.labelPick, 8, this.labelRotate, 8, this.labelFlipH, 8, this.labelFlipV, 8, this.labelLine, 8, this.labelRadian, 0, this.labelTexture, 8, this.labelColor, 8);
            this.colorSeekBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            // The radian button also hides the degree bar and shows it again a few steps later.
            if (this.mode == 2 && this.degreeSeekBar.getVisibility() == View.VISIBLE) {
                this.degreeSeekBar.setVisibility(View.INVISIBLE);
            }
            // The current radian is read from the view and truncated to int, so 12.7 shows as 12.
            // mode 2 then makes scrolling set the piece radian, and the range here is 100 against
            // 30 for lines.
            this.degreeSeekBar.setCurrentDegrees((int) this.puzzleView.getPieceRadian());
            this.mode = 2;
            this.degreeSeekBar.setVisibility(View.VISIBLE);
            this.degreeSeekBar.setDegreeRange(100);
        } else if (view.getId() == R.id.ll_flip_h) {
            // Does nothing when puzzleView.m is null. Otherwise the matrix is scaled by -1 on x
            // about (centerX, centerY), which mirrors it: a point at centerX + 10 moves to centerX
            // - 10.
            setLabelVisibilities(this.labelPick, 8, this.labelRotate, 8, this.labelFlipH, 0, this.labelFlipV, 8, this.labelLine, 8, this.labelRadian, 8, this.labelTexture, 8, this.labelColor, 8);
            this.colorSeekBar.setVisibility(View.GONE);
            PuzzleView puzzleView = this.puzzleView;
            PuzzlePiece puzzlePiece = puzzleView.m;
            if (puzzlePiece != null) {
                float centerX = puzzlePiece.b.m();
                float centerY = puzzlePiece.b.j();
                puzzlePiece.j.postScale(-1.0f, 1.0f, centerX, centerY);
                puzzleView.m.i();
                puzzleView.invalidate();
            }
            this.recyclerView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_flip_v) {
            setLabelVisibilities(this.labelPick, 8, this.labelRotate, 8, this.labelFlipH, 8, this.labelFlipV, 0, this.labelLine, 8, this.labelRadian, 8, this.labelTexture, 8, this.labelColor, 8);
            this.colorSeekBar.setVisibility(View.GONE);
            PuzzleView puzzleView = this.puzzleView;
            PuzzlePiece puzzlePiece = puzzleView.m;
            // Same steps as the horizontal flip with the y factor negated, so a point at centerY +
            // 10 moves to centerY - 10.
            if (puzzlePiece != null) {
                float centerX = puzzlePiece.b.m();
                float centerY = puzzlePiece.b.j();
                puzzlePiece.j.postScale(1.0f, -1.0f, centerX, centerY);
                puzzleView.m.i();
                puzzleView.invalidate();
            }
            this.recyclerView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_pick) {
            setLabelVisibilities(this.labelPick, 0, this.labelRotate, 8, this.labelFlipH, 8, this.labelFlipV, 8, this.labelLine, 8, this.labelRadian, 8, this.labelTexture, 8, this.labelColor, 8);
            this.colorSeekBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            // The gallery pick returns with request code 33, and onActivityResult replaces the
            // piece's image only on RESULT_OK.
            startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 33);
        } else if (view.getId() == R.id.ll_rotate) {
            // Rotates the piece's matrix 90 degrees about the same point the flips use, then
            // corrects scale and position so it fills its area again; with puzzleView.m null
            // nothing happens.
            setLabelVisibilities(this.labelPick, 8, this.labelRotate, 0, this.labelFlipH, 8, this.labelFlipV, 8, this.labelLine, 8, this.labelRadian, 8, this.labelTexture, 8, this.labelColor, 8);
            this.colorSeekBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            PuzzleView puzzleView = this.puzzleView;
            PuzzlePiece puzzlePiece = puzzleView.m;
            if (puzzlePiece != null) {
                float centerX = puzzlePiece.b.m();
                float centerY = puzzlePiece.b.j();
                Matrix matrix = puzzlePiece.j;
                // postRotate turns the existing transform about (centerX, centerY); four presses
                // add up to 360 degrees.
                matrix.postRotate(90.0f, centerX, centerY);
                // Scale the rotated piece back up if it became smaller than needed
                float minScale = MatrixUtils.d(puzzlePiece);
                if (MatrixUtils.c(matrix) < minScale) {
                    PointF center = new PointF();
                    puzzlePiece.d();
                    PointF pieceCenter = puzzlePiece.h;
                    RectF pieceBounds = puzzlePiece.g;
                    pieceCenter.x = pieceBounds.centerX();
                    pieceCenter.y = pieceBounds.centerY();
                    center.set(pieceCenter);
                    // Both factors are minScale divided by the current value, so the aspect ratio
                    // is kept; minScale 1.5 over 1.2 gives 1.25 on each axis, and postScale
                    // multiplies 1.2 up to 1.5.
                    float scaleX = minScale / MatrixUtils.c(matrix);
                    float scaleY = minScale / MatrixUtils.c(matrix);
                    puzzlePiece.j.postScale(scaleX, scaleY, center.x, center.y);
                }
                // The mapped piece points and the area corners are both turned by -angle before
                // the containment test, so a piece at that angle is compared in its unrotated
                // frame.
                float angle = puzzlePiece.e();
                Matrix rotation = MatrixUtils.b;
                rotation.reset();
                rotation.setRotate(-angle);
                float[] rotatedPiece = new float[8];
                float[] rotatedArea = new float[8];
                float[] srcPoints = puzzlePiece.e;
                Matrix pieceMatrix = puzzlePiece.j;
                float[] dstPoints = puzzlePiece.i;
                pieceMatrix.mapPoints(dstPoints, srcPoints);
                rotation.mapPoints(rotatedPiece, dstPoints);
                rotation.mapPoints(rotatedArea, MatrixUtils.b(puzzlePiece.b.g()));
                // Move the piece back so that it still covers its whole area
                if (!MatrixUtils.e(rotatedPiece).contains(MatrixUtils.e(rotatedArea))) {
                    rotation.reset();
                    rotation.setRotate(-puzzlePiece.e());
                    float[] pieceSrc = puzzlePiece.e;
                    Matrix currentMatrix = puzzlePiece.j;
                    float[] pieceDst = puzzlePiece.i;
                    currentMatrix.mapPoints(pieceDst, pieceSrc);
                    // mapPoints(float[]) rewrites its array in place, so a copy is rotated and the
                    // piece's own point array keeps its values.
                    float[] pieceCopy = Arrays.copyOf(pieceDst, pieceDst.length);
                    float[] areaCorners = MatrixUtils.b(puzzlePiece.b.g());
                    rotation.mapPoints(pieceCopy);
                    rotation.mapPoints(areaCorners);
                    RectF pieceRect = MatrixUtils.e(pieceCopy);
                    RectF areaRect = MatrixUtils.e(areaCorners);
                    // A positive left or top gap, or a negative right or bottom gap, means the
                    // piece does not reach that edge of the area; all others are clamped to 0.
                    // Piece 10..110 over area 0..100 gives left 10 and right 0.
                    float left = pieceRect.left - areaRect.left;
                    float top = pieceRect.top - areaRect.top;
                    float right = pieceRect.right - areaRect.right;
                    float bottom = pieceRect.bottom - areaRect.bottom;
                    if (left <= 0.0f) {
                        left = 0.0f;
                    }
                    if (top <= 0.0f) {
                        top = 0.0f;
                    }
                    if (right >= 0.0f) {
                        right = 0.0f;
                    }
                    if (bottom >= 0.0f) {
                        bottom = 0.0f;
                    }
                    float[] offsets = {left, top, right, bottom};
                    rotation.reset();
                    rotation.setRotate(puzzlePiece.e());
                    rotation.mapPoints(offsets);
                    // The offsets are turned back by the piece angle and their sums negated; in
                    // the example with angle 0, x moves by -10 and y by 0, so the piece edge lines
                    // up with the area edge.
                    puzzlePiece.h(-(offsets[0] + offsets[2]), -(offsets[1] + offsets[3]));
                }
                puzzlePiece.i();
                puzzleView.invalidate();
            }
        }
    }

    // Textures must be in Showpopup before the CropAdpt reads them further down, and screenWidth
    // must be set before the posted load runs. That load is posted to the view, so it runs on a
    // later main-thread pass after onCreate returns.
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.import_photo);
        // Read from display metrics, so it is the physical screen width, not the width of the
        // view.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (Showpopup.instance == null) {
            Showpopup.instance = new Showpopup();
        }
        Showpopup popup = Showpopup.instance;
        popup.getClass();
        // Starts as an empty array, so if listing the folder fails there are no textures; one file
        // that fails to open leaves null at its index and the rest still load.
        String[] textureNames = new String[0];
        try {
            textureNames = getAssets().list("texture");
        } catch (IOException e) {
            e.printStackTrace();
        }
        popup.textures = new Drawable[textureNames.length];
        for (int i = 0; i < textureNames.length; i++) {
            try {
                InputStream stream = getAssets().open("texture/" + textureNames[i]);
                popup.textures[i] = Drawable.createFromStream(stream, null);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // One try covers the whole border loop, so a file that fails to open stops it and leaves
        // the later slots null; if list() throws, borders is not reassigned.
        try {
            String[] borderNames = getAssets().list("border");
            popup.borders = new Drawable[borderNames.length];
            for (int i = 0; i < borderNames.length; i++) {
                InputStream stream = getAssets().open("border/" + borderNames[i]);
                popup.borders[i] = Drawable.createFromStream(stream, null);
                stream.close();
            }
        } catch (IOException unused) {
        }
        // Extras default to 0. type 0 picks slant layouts and any other value picks straight ones;
        // type 1 with piece_size 4 gives FourStraightLayout, and sizes outside 1 to 10 fall back
        // to OneStraightLayout.
        int collageType = getIntent().getIntExtra("type", 0);
        int pieceSize = getIntent().getIntExtra("piece_size", 0);
        int themeId = getIntent().getIntExtra("theme_id", 0);
        this.photoPaths = getIntent().getStringArrayListExtra("photo_path");
        PuzzleLayout puzzleLayout;
        if (collageType != 0) {
            switch (pieceSize) {
                case 1:
                    puzzleLayout = new OneStraightLayout(themeId);
                    break;
                case 2:
                    puzzleLayout = new TwoStraightLayout(themeId);
                    break;
                case 3:
                    puzzleLayout = new ThreeStraightLayout(themeId);
                    break;
                case 4:
                    puzzleLayout = new FourStraightLayout(themeId);
                    break;
                case 5:
                    puzzleLayout = new FiveStraightLayout(themeId);
                    break;
                case 6:
                    puzzleLayout = new SixStraightLayout(themeId);
                    break;
                case 7:
                    puzzleLayout = new SevenStraightLayout(themeId);
                    break;
                case 8:
                    puzzleLayout = new EightStraightLayout(themeId);
                    break;
                case 9:
                    puzzleLayout = new NineStraightLayout(themeId);
                    break;
                case 10:
                    puzzleLayout = new TenStraightLayout(themeId);
                    break;
                default:
                    puzzleLayout = new OneStraightLayout(themeId);
                    break;
            }
        } else {
            // The nested conditional maps piece_size 3 to ThreeSlantLayout, 2 to TwoSlantLayout,
            // and 1 or any other value to OneSlantLayout.
            puzzleLayout = pieceSize != 1 ? pieceSize != 2 ? pieceSize != 3 ? new OneSlantLayout(themeId) : new ThreeSlantLayout(themeId) : new TwoSlantLayout(themeId) : new OneSlantLayout(themeId);
        }
        this.puzzleLayout = puzzleLayout;
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityProgress.this.onBackPressed();
            }
        });
        this.puzzleView = (PuzzleView) findViewById(R.id.puzzle_view);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.degreeSeekBar = (DegreeSeekBar) findViewById(R.id.degreeSeekBar);
        this.colorSeekBar = (ColorSeekBar) findViewById(R.id.colorSeekBar);
        // lable1 to lable8 belong, in order, to pick, rotate, flip horizontal, flip vertical,
        // line, radian, texture and color.
        this.labelPick = (TextView) findViewById(R.id.lable1);
        this.labelRotate = (TextView) findViewById(R.id.lable2);
        this.labelFlipH = (TextView) findViewById(R.id.lable3);
        this.labelFlipV = (TextView) findViewById(R.id.lable4);
        this.labelLine = (TextView) findViewById(R.id.lable5);
        this.labelRadian = (TextView) findViewById(R.id.lable6);
        this.labelTexture = (TextView) findViewById(R.id.lable7);
        this.labelColor = (TextView) findViewById(R.id.lable8);
        this.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public final void a(int color) {
                ActivityProgress.this.puzzleView.setBackgroundColor(color);
            }
        });
        // Line drawing starts off, and the line size of 4 is what getLineSize returns when the
        // degree bar is set further down.
        this.puzzleView.setPuzzleLayout(this.puzzleLayout);
        this.puzzleView.setTouchEnable(true);
        this.puzzleView.setNeedDrawLine(false);
        this.puzzleView.setNeedDrawOuterLine(false);
        this.puzzleView.setLineSize(4);
        this.puzzleView.setLineColor(-16777216);
        this.puzzleView.setSelectedLineColor(-16777216);
        this.puzzleView.setHandleBarColor(-16777216);
        this.puzzleView.setAnimateDuration(300);
        this.puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public final void a() {
                PuzzleView puzzleView = ActivityProgress.this.puzzleView;
            }
        });
        this.puzzleView.setPiecePadding(10.0f);
        findViewById(R.id.ll_pick).setOnClickListener(this);
        findViewById(R.id.ll_rotate).setOnClickListener(this);
        findViewById(R.id.ll_flip_h).setOnClickListener(this);
        findViewById(R.id.ll_flip_v).setOnClickListener(this);
        findViewById(R.id.ll_line).setOnClickListener(this);
        findViewById(R.id.ll_radian).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_motiff)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_color)).setOnClickListener(this);
        // A horizontal list; setHasFixedSize is allowed because item changes do not resize the
        // RecyclerView itself.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.recyclerView.setHasFixedSize(true);
        if (Showpopup.instance == null) {
            Showpopup.instance = new Showpopup();
        }
        Drawable[] textures = Showpopup.instance.textures;
        // The adapter's fields are assigned directly: itemCount becomes the texture count, which
        // keeps onItemClick positions inside the textures array, and layoutType ends at 2 after
        // being zeroed first.
        CropAdpt cropAdpt = new CropAdpt();
        cropAdpt.itemCount = 0;
        cropAdpt.layoutType = 0;
        cropAdpt.inflater = LayoutInflater.from(this);
        cropAdpt.itemCount = textures.length;
        cropAdpt.activity = this;
        cropAdpt.drawables = textures;
        cropAdpt.layoutType = 2;
        try {
            cropAdpt.callback = this;
        } catch (ClassCastException unused2) {
            throw new ClassCastException("DripActivity must implement AdapterCallback.");
        }
        this.recyclerView.setAdapter(cropAdpt);
        // Turns the collage into a bitmap and hands it on to the editor screen.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyApplication myApplication = MyApplication.instance;
                ActivityProgress activityProgress = ActivityProgress.this;
                PuzzleView puzzleView = activityProgress.puzzleView;
                // m, l, n and o are nulled and d is cleared, then the view is invalidated before
                // draw() renders it into the new bitmap.
                puzzleView.m = null;
                puzzleView.l = null;
                puzzleView.n = null;
                puzzleView.o = null;
                puzzleView.d.clear();
                puzzleView.invalidate();
                // ARGB_8888 keeps alpha and takes 4 bytes per pixel; a 1080x1080 view gives
                // 4,665,600 bytes.
                Bitmap createBitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
                puzzleView.draw(new Canvas(createBitmap));
                // The bitmap goes to ImageEditorActivity through the MyApplication instance, and
                // this activity finishes after starting it.
                myApplication.editedBitmap = createBitmap;
                activityProgress.startActivity(new Intent(activityProgress, ImageEditorActivity.class));
                activityProgress.finish();
                activityProgress.overridePendingTransition(R.anim.enter, R.anim.enter);
            }
        });
        // The degree bar starts on the line size so its first display matches the view before any
        // tool is chosen.
        this.degreeSeekBar.setCurrentDegrees(this.puzzleView.getLineSize());
        this.degreeSeekBar.setDegreeRange(30);
        this.degreeSeekBar.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            @Override
            public final void onScrollStart() {
            }

            @Override
            public final void onScroll(int value) {
                int currentMode = mode;
                if (currentMode == 1) {
                    puzzleView.setLineSize(value);
                } else if (currentMode == 2) {
                    puzzleView.setPieceRadian(value);
                }
            }

            @Override
            public final void onScrollEnd() {
            }
        });
        this.recyclerView.setVisibility(View.GONE);
        // Runs once the view has processed the post and starts one Picasso load per photo, with no
        // waiting between them.
        this.puzzleView.post(new Runnable() {
            public final void run() {
                final ArrayList bitmaps = new ArrayList();
                final int count;
                // count is the smaller of the path count and puzzleLayout.k(); with 7 paths and
                // k() of 5, only the first 5 paths load.
                if (photoPaths.size() > puzzleLayout.k()) {
                    count = puzzleLayout.k();
                } else {
                    count = photoPaths.size();
                }
                int i = 0;
                while (i < count) {
                    // Adds the photos to the puzzle once all of them are loaded
                    Target target = new Target() {
                        public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // A photo that cannot be loaded still ends its load, with no bitmap, so
                            // the others make the collage.
                            onBitmapLoaded(null, null);
                        }

                        @Override
                        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Every target appends to the one shared list, and the callback that
                            // brings its size to count builds the collage. Failed loads count
                            // through their null entry.
                            bitmaps.add(bitmap);
                            if (bitmaps.size() == count) {
                                // Nulls from failed loads are dropped here. If every load failed
                                // the list is empty, the else branch runs, and nothing is added.
                                bitmaps.removeAll(Collections.singleton(null));
                                if (!bitmaps.isEmpty() && bitmaps.size() < puzzleLayout.k()) {
                                    int i = 0;
                                    // When fewer photos than k() loaded, they are reused in
                                    // turn. For example, with 2 photos and k() = 5, the indices
                                    // are 0, 1, 0, 1, 0.
                                    while (i < puzzleLayout.k()) {
                                        // i modulo the number of loaded bitmaps picks each one in
                                        // turn until puzzleLayout.k() have been added.
                                        puzzleView.a((Bitmap) bitmaps.get(i % bitmaps.size()));
                                        i++;
                                    }
                                } else {
                                    // When as many bitmaps as k() loaded, each is added once. The
                                    // order is that of completed loads, which need not match
                                    // photoPaths.
                                    PuzzleView puzzleView = ActivityProgress.this.puzzleView;
                                    puzzleView.getClass();
                                    Iterator it = bitmaps.iterator();
                                    while (it.hasNext()) {
                                        puzzleView.a((Bitmap) it.next());
                                    }
                                    ActivityProgress.this.puzzleView.postInvalidate();
                                }
                            }
                            pendingTargets.remove(this);
                        }

                        public final void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    // Each path becomes a file URI, resized and configured like the single-photo
                    // pick, and each target joins pendingTargets until it finishes.
                    RequestCreator creator = Picasso.get().load("file:///" + ((String) photoPaths.get(i)));
                    int size = screenWidth;
                    RequestCreator builder = creator;
                    builder.resize(size, size);
                    builder.centerInside();
                    creator.config(Bitmap.Config.RGB_565);
                    creator.into(target);
                    pendingTargets.add(target);
                    i++;
                }
            }
        });
        // The banner is requested from the MyApplication instance with this activity, its frame
        // container and the shimmer container.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerBannerContainer);
        MyApplication.instance.loadBanner(this, frameLayout, shimmerFrameLayout);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
