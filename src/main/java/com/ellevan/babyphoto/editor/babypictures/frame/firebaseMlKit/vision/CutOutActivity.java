/*
 * Runs a cut-out editing screen built around a DrawView. onCreate builds a checkerboard background
 * and wires the seek bars, the mode buttons, undo and redo, and the done button to that view, then
 * loads the image to edit. The image comes from a URI saved before recreation, or from a crop
 * screen if the intent asks for cropping, or from a URI extra, or else from a bitmap held on the
 * application instance. Results from the crop, picker and tutorial screens come back through
 * onActivityResult, which either loads the new URI or ends the screen with a result code. The
 * DrawView's strokes are cleared under its drawLock before each image load and on destroy.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.safedk.android.utils.Logger;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.uiKit.callback.ImageSegmentationResultCallBack;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.ShowCaseView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.Random;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.droidsonroids.gif.GifImageView;

import top.defaults.checkerboarddrawable.CheckerboardDrawable;

public class CutOutActivity extends AppCompatActivity implements ImageSegmentationResultCallBack {

  public static final int NO_VALUE = 0;

  /**
   * Request code for a picked image; onActivityResult accepts it only together with RESULT_OK.
   */
  public final int pickImageRequestCode = 2001;

  public final Random random = new Random();

  public FrameLayout backgroundLayout;
  public DrawView drawView;
  public LinearLayout firstToolbar;
  public FrameLayout leftPanel;
  public FrameLayout rightPanel;
  public LinearLayout secondToolbar;
  public RelativeLayout sourceOptionsLayout;
  public GifImageView loadingGif;
  /**
   * Both stay null until first measured from the DrawView's parent. They are kept in the saved
   * state, so a recreated screen reuses the first measurement instead of measuring again.
   */
  public Integer maxHeight;
  public Integer maxWidth;
  public GestureView gestureView;
  public Bitmap sourceBitmap;

  public Uri imageUri;
  public MLImageSegmentationAnalyzer segmentationAnalyzer;
  /**
   * Set in onCreate from the current configuration; loadSourceImage reads it to decide which
   * parent side counts as width.
   */
  public boolean landscape;


  /**
   * The tutorial shows while the "IS_FIST" preference is true, and an unset preference counts as
   * true.
   */
  public void displayIntro(View view) {
    if (SecurePreferences.getBoolean2(CutOutActivity.this, "IS_FIST", true))
      ShowCaseView.showTutorial(view, CutOutActivity.this);
  }


  /**
   * Turns off panning, zooming and double tap on the gesture view. onCreate calls this twice while
   * it wires the mode buttons.
   */
  public final void configureGestureController() {
    Settings settings = gestureView.getController().getSettings();
    settings.setPanEnabled(false);
    settings.setZoomEnabled(false);
    settings.setDoubleTapEnabled(false);
  }

  /**
   * Copies the drawing cache before destroying it, so the returned bitmap does not depend on the
   * cache. The final copy is made with isMutable false, so the caller gets an immutable bitmap.
   */
  public final Bitmap captureDrawingBitmap() {
    drawView.postInvalidate();
    drawView.setDrawingCacheEnabled(true);
    drawView.buildDrawingCache();
    Bitmap bM = Bitmap.createBitmap(drawView.getDrawingCache());
    Bitmap copy = bM.copy(bM.getConfig(), true);
    drawView.destroyDrawingCache();
    return bM.copy(copy.getConfig(), false);
  }

  public final void loadSourceImage() {
    // Without a URI this returns at once, and strokes already drawn are kept.
    if (imageUri == null)
      return;
    // The graphics list is cleared while holding the view's drawLock, the same lock onDestroy
    // takes before it clears the list.
    synchronized (drawView.drawLock) {
      drawView.graphics.clear();
    }
    drawView.postInvalidate();
    // The size is measured only once. In landscape the sides are read crosswise: with a 1920x1080
    // parent, maxWidth becomes 1080 and maxHeight becomes 1920, and the later swap gives a request
    // 1920 wide and 1080 high. If the parent has not been laid out yet, its size reads as 0 and 0
    // is stored.
    if (maxWidth == null) {
      if (landscape) {
        maxWidth = ((View) drawView.getParent()).getHeight();

      } else {
        maxWidth = ((View) drawView.getParent()).getWidth();
      }
    }
    Integer reqWidth = maxWidth;
    if (maxHeight == null) {
      if (landscape) {
        maxHeight = ((View) drawView.getParent()).getWidth();

      } else {
        maxHeight = ((View) drawView.getParent()).getHeight();
      }
    }
    Integer reqHeight = maxHeight;
    // In landscape the stored width and height are swapped
    if (landscape) {
      Integer swap = reqHeight;
      reqHeight = reqWidth;
      reqWidth = swap;
    }
    Log.i("CaptureImageFragment", "height:" + reqHeight + ",width:" + reqWidth);
    Pair<Integer, Integer> targetedSize = new Pair<>(reqWidth, reqHeight);
    try {
      // On IOException the screen ends with the error, as a failed crop or pick does.
      sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);


    } catch (IOException e) {
      e.printStackTrace();
      // The failure leaves with result code 3680 and the exception under "CUTOUT_EXTRA_RESULT",
      // the same shape that a crop error produces.
      Intent intent = new Intent();
      intent.putExtra("CUTOUT_EXTRA_RESULT", e);
      setResult(3680, intent);
      finish();
      return;
    }
    Log.i("imageSlicer", "resized image size width:" + sourceBitmap.getWidth() + ",height: " + sourceBitmap.getHeight());
    // The full decoded bitmap is kept in sourceBitmap and also handed to the DrawView.
    drawView.setBitmap(sourceBitmap);

  }

  /**
   * Order of precedence: the crop flag wins even when no source URI was given. Next comes a source
   * URI, and last the selectedBitmap stored on the application instance.
   */
  public final void handleIntentSource() {
    Uri source = null;
    if (getIntent().hasExtra("CUTOUT_EXTRA_SOURCE"))
      source = getIntent().getParcelableExtra("CUTOUT_EXTRA_SOURCE");
    if (getIntent().getBooleanExtra("CUTOUT_EXTRA_CROP", false)) {
      // A crop request is built for the source, its options are adjusted, and both go in a bundle
      // that is sent with request code 203, which onActivityResult handles.
      CropImage.ActivityBuilder builder = new CropImage.ActivityBuilder(source);
      CropImageOptions options = builder.b;
      options.f = CropImageView.Guidelines.ON;
      options.G = Color.BLACK;
      options.c();
      options.c();
      Intent intent = new Intent();
      intent.setClass(this, CropImageActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", builder.a);
      bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
      intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
      startActivityForResultSafely(this, intent, 203);
    } else if (source != null) {
      imageUri = source;
      loadSourceImage();
    } else
      drawView.setBitmap(MyApplication.instance.selectedBitmap);

  }


  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A picked image is used only with RESULT_OK, and data is read without a null check.
    if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK) {
      imageUri = data.getData();
      loadSourceImage();
    } else if (requestCode == 203) {
      CropImage.ActivityResult result = null;
      if (data != null)
        result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
      // On success the crop's returned URI replaces imageUri and the image is loaded again.
      if (resultCode == Activity.RESULT_OK) {
        imageUri = result.c;
        loadSourceImage();
      } else if (resultCode == 204) {
        Exception error = result.d;
        Intent intent = new Intent();
        intent.putExtra("CUTOUT_EXTRA_RESULT", error);
        setResult(3680, intent);
        finish();
      } else {
        setResult(RESULT_CANCELED);
        finish();
      }
    } else if (requestCode == 4) {
      SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
      editor.putBoolean("INTRO_SHOWN", true);
      editor.apply();
      handleIntentSource();
    } else {
      // All other request codes are passed to EasyImage with a PhotoPickerCallback.
      EasyImage.a(requestCode, resultCode, data, this, new PhotoPickerCallback(this));
    }
  }

  /**
   * Also finishes the activity stored as previousActivity on the application instance. Any
   * exception from that is swallowed, so this screen still finishes.
   */
  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    try {
      if (MyApplication.instance.previousActivity != null) {
        MyApplication.instance.previousActivity.finish();
      }
    } catch (Exception e) {
    }
    finish();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cutout);
    loadingGif = findViewById(R.id.gif_loading);
    backgroundLayout = findViewById(R.id.main_content);

    // Tiled checkerboard shown behind transparent parts of the image
    CheckerboardDrawable background = new CheckerboardDrawable();
    Paint checkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    background.a = checkerPaint;
    // Builds an 80x80 tile from four 40x40 squares: the top-left and bottom-right are 0xFFC2C2C2,
    // and the bottom-left and top-right are 0xFFF3F3F3. The shader repeats this tile in both
    // directions.
    Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    Canvas canvas = new Canvas(bitmap);
    Rect r = new Rect(0, 0, 40, 40);
    paint.setColor(0xFFC2C2C2);
    canvas.drawRect(r, paint);
    // The rectangle moves from (0,0,40,40) to (40,40,80,80), then to (0,40,40,80), then to
    // (40,0,80,40).
    r.offset(40, 40);
    canvas.drawRect(r, paint);
    paint.setColor(0xFFF3F3F3);
    r.offset(-40, 0);
    canvas.drawRect(r, paint);
    r.offset(40, -40);
    canvas.drawRect(r, paint);
    checkerPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    backgroundLayout.setBackground(background);
    Window window = getWindow();
    // setStatusBarColor takes effect only when the window draws the system bar backgrounds and the
    // status bar is not translucent.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(getResources().getColor(R.color.black));
    // Both seek bars range from 0 to 30. Zoom starts at 15; brush starts at 10, giving an initial
    // stroke width of 10 * 3 = 30.
    SeekBar zoomSeekBar = findViewById(R.id.zoom_seekbar);
    zoomSeekBar.setMax(30);
    zoomSeekBar.setProgress(15);
    SeekBar brushSeekBar = findViewById(R.id.brush_seekbar);
    brushSeekBar.setMax(30);
    brushSeekBar.setProgress(10);
    gestureView = findViewById(R.id.gesture_view);
    drawView = findViewById(R.id.draw_view);
    drawView.setDrawingCacheEnabled(true);
    drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    drawView.setDrawingCacheEnabled(true);
    drawView.setStrokeWidth(brushSeekBar.getProgress() * 3);

    // The pointer starts 300 pixels above the touch point.
    drawView.pointerOffsetY = -300;
    drawView.invalidate();
    brushSeekBar.setOnSeekBarChangeListener(new CutOutBrushSizeListener(this));
    zoomSeekBar.setOnSeekBarChangeListener(new CutOutPointerOffsetListener(this));
    firstToolbar = findViewById(R.id.first_toolbar);
    leftPanel = findViewById(R.id.second_toolbar_left_panel);
    rightPanel = findViewById(R.id.second_toolbar_right_panel);
    secondToolbar = findViewById(R.id.second_toolbar);
    // Undo and redo start disabled, and references to them are handed to the DrawView. Done, undo
    // and redo share one listener class, told apart by the codes 0, 1 and 2.
    ImageView undoButton = findViewById(R.id.undo_button);
    undoButton.setEnabled(false);
    undoButton.setOnClickListener(new CutOutToolbarListener(this, 1));
    ImageView redoButton = findViewById(R.id.redo_button);
    redoButton.setEnabled(false);
    redoButton.setOnClickListener(new CutOutToolbarListener(this, 2));
    drawView.undoButton = undoButton;
    drawView.redoButton = redoButton;
    RelativeLayout zoomButton = findViewById(R.id.zoom_mode);
    sourceOptionsLayout = findViewById(R.id.source_options_layout);
    RelativeLayout eraseButton = findViewById(R.id.eraser_mode);
    RelativeLayout lassoButton = findViewById(R.id.lasso_mode);
    AppCompatImageView zoomIcon = findViewById(R.id.zoom_mode_icon);
    AppCompatImageView editIcon = findViewById(R.id.lasso_mode_icon);
    AppCompatImageView brushIcon = findViewById(R.id.source_options_icon);
    AppCompatImageView eraserIcon = findViewById(R.id.eraser_mode_icon);
    AppCompatTextView zoomLabel = findViewById(R.id.zoom_mode_text);
    AppCompatTextView editLabel = findViewById(R.id.lasso_mode_text);
    AppCompatTextView brushLabel = findViewById(R.id.source_options_text);
    AppCompatTextView eraserLabel = findViewById(R.id.eraser_mode_text);
    zoomButton.setActivated(false);
    // Each mode button gets a listener with its own code from 0 to 3. The eraser's listener
    // receives the buttons in a different order from the others.
    lassoButton.setOnClickListener(new CutOutModeListener(this, zoomButton, eraseButton, lassoButton, 0));
    zoomButton.setActivated(false);
    sourceOptionsLayout.setActivated(false);
    eraseButton.setActivated(false);
    configureGestureController();
    zoomButton.setOnClickListener(new CutOutModeListener(this, zoomButton, eraseButton, lassoButton, 1));
    sourceOptionsLayout.setOnClickListener(new CutOutModeListener(this, zoomButton, eraseButton, lassoButton, 2));
    eraseButton.setActivated(false);
    configureGestureController();
    eraseButton.setOnClickListener(new CutOutModeListener(this, eraseButton, zoomButton, lassoButton, 3));
    AppCompatImageView doneButton = findViewById(R.id.done_button);
    doneButton.setOnClickListener(new CutOutToolbarListener(this, 0));

    // After a rotation the image the user had (a crop's result included) is loaded again, and the
    // crop screen is not opened a second time.
    if (savedInstanceState != null) {
      // Restores the URI and any measured sizes, so the next step reloads the same image without
      // reopening the crop screen.
      imageUri = savedInstanceState.getParcelable("KEY_IMAGE_URI");
      if (savedInstanceState.containsKey("KEY_IMAGE_MAX_WIDTH"))
        maxWidth = savedInstanceState.getInt("KEY_IMAGE_MAX_WIDTH");
      if (savedInstanceState.containsKey("KEY_IMAGE_MAX_HEIGHT"))
        maxHeight = savedInstanceState.getInt("KEY_IMAGE_MAX_HEIGHT");
    }
    // A restored URI skips handleIntentSource altogether.
    if (imageUri != null)
      loadSourceImage();
    else
      handleIntentSource();
    int orientation = getResources().getConfiguration().orientation;
    landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
    int word = random.nextInt(15);
    // The intro is shown over the root of the decor view.
    displayIntro(getWindow().getDecorView().getRootView());
    findViewById(R.id.iv_intro).setOnClickListener(new CutOutTutorialListener(this));

    findViewById(R.id.btn_back).setOnClickListener(new CutOutBackListener(this));
  }


  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The analyzer is stopped only if one was created, and a failure to stop is only logged.
    if (segmentationAnalyzer != null) {
      try {
        segmentationAnalyzer.stop();
      } catch (IOException e) {
        Log.e("CaptureImageFragment", "Stop analyzer failed: " + e.getMessage());
      }
    }
    // Clears the URI and the strokes, then drops the DrawView reference, after which the drawView
    // field is null.
    imageUri = null;
    if (drawView != null) {
      synchronized (drawView.drawLock) {
        drawView.graphics.clear();
      }
      drawView.postInvalidate();
      drawView = null;
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up button leaves as cancelled, just like a cancelled crop.
      case android.R.id.home:
        setResult(RESULT_CANCELED);
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();

  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The sizes are written only once they have been measured, so a missing key means they are
    // measured again after restore.
    outState.putParcelable("KEY_IMAGE_URI", imageUri);
    if (maxWidth != null)
      outState.putInt("KEY_IMAGE_MAX_WIDTH", maxWidth);
    if (maxHeight != null)
      outState.putInt("KEY_IMAGE_MAX_HEIGHT", maxHeight);
  }

  // Logs the call and starts the activity for a result; a null intent is ignored
  public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
    // Logs a fixed call line before the null check; handleIntentSource uses this helper to start
    // the crop screen.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    activity.startActivityForResult(intent, requestCode);
  }
}
