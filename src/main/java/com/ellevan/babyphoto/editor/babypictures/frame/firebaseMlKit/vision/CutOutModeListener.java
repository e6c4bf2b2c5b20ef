/*
 * One click listener class serves four of CutOutActivity's controls, and the mode given to the
 * constructor picks the behaviour: 0 enters lasso cropping, 1 starts image segmentation of the
 * source bitmap, 2 enters manual erasing, and any other value enters zoom. Each branch sets the
 * visibility of the activity's two panels and two toolbars. It also sets the activated state of
 * the three buttons plus sourceOptionsLayout so that one of them shows as active; mode 1 and zoom
 * both mark zoomButton. The listener works directly on the activity's fields, so drawView, the
 * panels, loadingGif and gestureView must exist before any click.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alexvasilkov.gestures.Settings;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

import java.lang.ref.WeakReference;

/**
 * tổng hợp các lớp lắng nghe của CutOutActivity, có xài `mode` để chỉ lớp lắng nghe nào trong CutOutActivity
 */

public final class CutOutModeListener implements View.OnClickListener {

    /**
     * Fixed when the listener is built; it alone selects the branch of onClick, and every value
     * other than 0, 1 and 2 reaches the zoom branch.
     */
    public final int mode;

    public final CutOutActivity activity;

    /**
     * Held so that whichever branch runs can reset the activated state of all three buttons
     * together.
     */
    public final RelativeLayout zoomButton;

    public final RelativeLayout eraseButton;

    public final RelativeLayout lassoButton;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        View lassoButton = this.lassoButton;
        View eraseButton = this.eraseButton;
        View zoomButton = this.zoomButton;
        CutOutActivity activity = this.activity;
        switch (mode) {
            // Lasso mode: only the right panel and the second toolbar stay visible, and
            // lassoButton becomes the active button.
            case 0: {
                activity.leftPanel.setVisibility(View.INVISIBLE);
                activity.rightPanel.setVisibility(View.VISIBLE);
                activity.firstToolbar.setVisibility(View.INVISIBLE);
                activity.secondToolbar.setVisibility(View.VISIBLE);
                zoomButton.setActivated(false);
                activity.sourceOptionsLayout.setActivated(false);
                eraseButton.setActivated(false);
                lassoButton.setActivated(true);
                activity.configureGestureController();

                activity.drawView.setAction(DrawView.DrawViewAction.LASSOCROP);
                ((DrawView) new WeakReference<>(activity.drawView).get()).undoButton.setEnabled(true);

                return;
            }
            case 1: {
                activity.loadingGif.setVisibility(View.GONE);


                // The guard reads zoomButton, which both this branch and the zoom branch activate,
                // so a click does nothing while either of those modes is current and repeated
                // clicks do not start a second analysis.
                if (!zoomButton.isActivated()) {
                    activity.leftPanel.setVisibility(View.INVISIBLE);
                    activity.rightPanel.setVisibility(View.INVISIBLE);
                    activity.firstToolbar.setVisibility(View.INVISIBLE);
                    activity.secondToolbar.setVisibility(View.INVISIBLE);
                    DrawView drawView3 = new WeakReference<>(activity.drawView).get();

                    /// tắt vẽ tay và khoanh vùng
                    drawView3.manualDrawing = false;
                    // Clearing lassoDrawing stops a lasso in progress from being drawn by onDraw
                    // or applied as a crop when the finger lifts.
                    drawView3.lassoDrawing = false;
                    zoomButton.setActivated(true);
                    activity.sourceOptionsLayout.setActivated(false);
                    eraseButton.setActivated(false);
                    lassoButton.setActivated(false);

                    // Without an image URI the user only gets the no-face message, and the loading
                    // dialog is never shown.
                    if( activity.imageUri==null){

                        Toast.makeText(activity.getApplicationContext(), R.string.no_face_found, Toast.LENGTH_SHORT).show();

                    } else {
                        MyApplication.showLoading(activity, "Loading.");

                        // The current bitmap goes onto undoStack as a snapshot entry with no
                        // stroke, so a later undo puts this bitmap back in the view.
                        drawView3.undoStack.push(new Pair(null, drawView3.bitmap));
                        MLImageSegmentationSetting build = new MLImageSegmentationSetting.Factory().setAnalyzerType(0).create();

                        MLImageSegmentationAnalyzer imageSegmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(build);
                        activity.segmentationAnalyzer = imageSegmentationAnalyzer;

                        if(activity.sourceBitmap == null) {
                            Toast.makeText(activity.getApplicationContext(), R.string.no_face_found, Toast.LENGTH_SHORT).show();
                            // No analysis runs, so nothing else would close the loading dialog.
                            MyApplication.dismissLoading();
                        } else {

                            // The frame is built from the activity's sourceBitmap, not from the
                            // draw view's resized copy.
                            MLFrame frame = new MLFrame.Creator().setBitmap(activity.sourceBitmap).create();

                            imageSegmentationAnalyzer.asyncAnalyseFrame(frame).a(new SegmentationSuccessListener(activity)).g(new SegmentationFailureListener(activity));
                        }
                    }
                }
                return;
            }
            case 2: {
                activity.loadingGif.setVisibility(View.GONE);
                // Manual erase mode is guarded by sourceOptionsLayout's activated state, so
                // clicking again while erasing changes nothing; both panels and both toolbars
                // become visible and the draw view switches to MANUAL_CLEAR.
                if (!activity.sourceOptionsLayout.isActivated()) {
                    activity.leftPanel.setVisibility(View.VISIBLE);
                    activity.rightPanel.setVisibility(View.VISIBLE);
                    activity.drawView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                    activity.firstToolbar.setVisibility(View.VISIBLE);
                    activity.secondToolbar.setVisibility(View.VISIBLE);
                    activity.sourceOptionsLayout.setActivated(true);
                    zoomButton.setActivated(false);
                    eraseButton.setActivated(false);
                    lassoButton.setActivated(false);
                    activity.configureGestureController();
                }
                return;
            }
            default:
                // The loading animation is shown on every click in this mode, even when zoom is
                // already active, and a LoadingGifHider given the activity is posted to the main
                // thread to run 3000 ms later.
                activity.loadingGif.setVisibility(View.VISIBLE);
                new Handler(Looper.getMainLooper()).postDelayed(new LoadingGifHider(activity), 3000);
                if (!zoomButton.isActivated()) {
                    activity.leftPanel.setVisibility(View.INVISIBLE);
                    activity.rightPanel.setVisibility(View.INVISIBLE);
                    activity.drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    activity.firstToolbar.setVisibility(View.INVISIBLE);
                    activity.secondToolbar.setVisibility(View.INVISIBLE);
                    zoomButton.setActivated(true);
                    activity.sourceOptionsLayout.setActivated(false);
                    eraseButton.setActivated(false);
                    lassoButton.setActivated(false);

                    // The gesture view then allows up to 4x zoom with panning and double tap, no
                    // overscroll distance, and an over-zoom factor of 2.
                    Settings settings = activity.gestureView.getController().getSettings();
                    settings.setMaxZoom((float) 4);
                    settings.setDoubleTapZoom(-1);
                    settings.setPanEnabled(true);
                    settings.setZoomEnabled(true);
                    settings.setDoubleTapEnabled(true);
                    settings.setOverscrollDistance(0.0F, 0.0F);
                    settings.setOverzoomFactor((float) 2);
                }
                return;
        }
    }

    public CutOutModeListener(CutOutActivity activity, RelativeLayout zoomButton, RelativeLayout eraseButton, RelativeLayout lassoButton, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.zoomButton = zoomButton;
        this.eraseButton = eraseButton;
        this.lassoButton = lassoButton;
    }
}
