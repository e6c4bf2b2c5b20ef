/*
 * A click listener for CutOutActivity's toolbar, with the constructor's mode choosing the action:
 * 0 finishes the cut-out and passes the captured drawing to ImageEditorActivity, 1 undoes, and any
 * other value redoes. Undo and redo move entries between DrawView's undoStack and redoStack;
 * entries built by DrawView and CutOutModeListener hold either a (Path, Paint) erase stroke in
 * first or a bitmap snapshot in second. A snapshot is swapped with the view's current bitmap as it
 * moves, while a stroke moves unchanged, and DrawView.onDraw replays only the strokes still on
 * undoStack.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.safedk.android.utils.Logger;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;

import java.util.Stack;

public final class CutOutToolbarListener implements View.OnClickListener {

    public final CutOutActivity activity;

    public final int mode;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        CutOutActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int i = CutOutActivity.NO_VALUE;

                /// đóng Activity trước đó nếu còn mở
                try {
                    // Any earlier activity recorded on the application is finished first;
                    // exceptions from this step are ignored so the hand-over still runs.
                    Activity previousActivity = MyApplication.instance.previousActivity;
                    if (previousActivity != null) {
                        previousActivity.finish();
                    }
                } catch (Exception exception) {
                }

                // When editorOpened is true the bitmap is delivered to the existing editor;
                // otherwise a new ImageEditorActivity is started.
                if (MyApplication.instance.editorOpened) {
                    try {
                        // A colour filter of 0 with SRC_IN makes the pointer and lasso handle draw
                        // fully transparent, so they do not show in the captured drawing.
                        activity.drawView.pointerDrawable.setColorFilter(0, PorterDuff.Mode.SRC_IN);
                        activity.drawView.lassoHandleDrawable.setColorFilter(0, PorterDuff.Mode.SRC_IN);

                        MyApplication.showLoading(activity, "Loading...");
                        MyApplication myApplication = MyApplication.instance;
                        myApplication.cutOutBitmap = activity.captureDrawingBitmap();

                        // The delayed hand-over is used only when the editor's activeCutView is
                        // still attached to a parent view; otherwise the bitmap is added to the
                        // editor at once.
                        if (ImageEditorActivity.activeCutView != null && ((ViewGroup) ImageEditorActivity.activeCutView.getParent()) != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The editor takes the bitmap when it comes back to the front; the task
                            // posted for 500 ms later hands it over if it has not.
                            handler.postDelayed(new CutOutHandOver(), 500 );

                        } else {
                            MyApplication.instance.editorActivity.addCutOutBitmap(activity.captureDrawingBitmap() );
                            // Handed over: the editor must not take it again when it comes back.
                            myApplication.cutOutBitmap = null;
                        }
                        // Both routes finish the cut-out screen; an exception in any step above
                        // skips the finish and is only logged.
                        activity.finish();
                    } catch (Exception e2) {
                        Log.e("TAG", "run: "+e2.getMessage());
                    }

                    /// khi mở ra ImageEditorActivity bình thường

                } else {

                    try {
                        activity.drawView.pointerDrawable.setColorFilter(0, PorterDuff.Mode.SRC_IN);
                        activity.drawView.lassoHandleDrawable.setColorFilter(0, PorterDuff.Mode.SRC_IN);

                        MyApplication.showLoading(activity, "Loading...");
                        Intent intent = new Intent(activity, ImageEditorActivity.class);
                        MyApplication myApplication4 = MyApplication.instance;
                        // cutOutBitmap is set before startActivitySafely so it is already in place
                        // when the editor is launched.
                        myApplication4.cutOutBitmap = activity.captureDrawingBitmap();
                        startActivitySafely(activity, intent);
                        activity.finish();
                    } catch (Exception e) {
                        Log.e("TAG", "run: "+e.getMessage());
                    }                }
                return;
            }
            case 1: {
                DrawView drawView = activity.drawView;
                Stack stack = drawView.undoStack;
                // Nothing to undo: returns with both buttons unchanged.
                if (stack.size() <= 0) {
                    return;
                }

                Pair pair = (Pair) stack.pop();
                Stack stack2 = drawView.redoStack;
                // Snapshot entry: the current bitmap goes to redoStack as a snapshot and the
                // popped one is shown. Example: undoStack [stroke A, snapshot S] with bitmap B;
                // the first undo shows S and pushes snapshot B, and a second undo moves A to
                // redoStack, so onDraw stops erasing it.
                if (pair.second != null) {
                    stack2.push(new Pair(null, drawView.bitmap));
                    drawView.bitmap = (Bitmap) pair.second;

                } else {
                    stack2.push(pair);
                }

                // Undo is disabled only once its stack empties; redo always becomes available
                // after an undo that popped an entry.
                if (stack.isEmpty()) {
                    drawView.undoButton.setEnabled(false);
                }

                drawView.redoButton.setEnabled(true);
                drawView.invalidate();
                return;
            }
            // Redo mirrors undo with the stacks swapped: a snapshot is exchanged with the current
            // bitmap, and a stroke returns to undoStack, where onDraw replays it again.
            default: {
                DrawView drawView2 = activity.drawView;
                Stack stack3 = drawView2.redoStack;
                if (stack3.size() <= 0) {
                    return;
                }

                Pair pair2 = (Pair) stack3.pop();
                Stack stack4 = drawView2.undoStack;
                if (pair2.second != null) {
                    stack4.push(new Pair(null, drawView2.bitmap));
                    drawView2.bitmap = (Bitmap) pair2.second;

                } else {
                    stack4.push(pair2);
                }

                if (stack3.isEmpty()) {
                    drawView2.redoButton.setEnabled(false);
                }

                drawView2.undoButton.setEnabled(true);
                drawView2.invalidate();
            }
        }
    }

    /**
     * Logs a fixed message, then starts the intent from the given context; a null intent is
     * ignored.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public CutOutToolbarListener(CutOutActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
