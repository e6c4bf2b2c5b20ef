/*
 * Shows a tutorial layer over the screen. It is added over a root view and steps through a fixed
 * list of tool views, drawing each step's tool from the shared step index. For the current target,
 * onDraw finds its position, dims everything except a circle around it, rings that circle and
 * places explanatory text on the roomier side. onTouchEvent advances step on each finger lift and
 * redraws. After the final target it detaches the layer and records the flag in SecurePreferences.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ellevan.babyphoto.editor.babypictures.frame.R;

/**
 * The cut-out screen's tutorial: a dim layer over the screen that circles one tool at a time with a
 * line about it. A tap moves on; after the last tool the layer goes and "IS_FIST" is cleared, so it
 * shows again only when asked for.
 */
public class ShowCaseView extends View {

    /**
     * Runs parallel to TEXTS: step indexes both arrays, so they must keep the same length and
     * matching order.
     */
    private static final int[] TARGETS = {R.id.zoom_mode, R.id.source_options_layout, R.id.lasso_mode, R.id.eraser_mode, R.id.done_button};
    private static final int[] TEXTS = {R.string.tutorial_auto, R.string.tutorial_erase, R.string.tutorial_lasso, R.string.tutorial_zoom, R.string.tutorial_done};

    private final View root;
    private final Paint dimPaint = new Paint();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexes TARGETS and TEXTS. onTouchEvent raises it by one per tap, and the layer is removed
     * when it reaches TARGETS.length.
     */
    public int step;

    public ShowCaseView(Context context, View root) {
        super(context);
        this.root = root;
        dimPaint.setColor(0xCC000000);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke and text sizes are given in dp and sp and converted with density and
        // scaledDensity.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Lays the tutorial over the root view of the activity's window. */
    public static void showTutorial(View root, Activity activity) {
        ((ViewGroup) root).addView(new ShowCaseView(activity, root), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View target = root.findViewById(TARGETS[step]);
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationInWindow(here);
        target.getLocationInWindow(there);
        // Subtracting this view's own window position turns the target's window position into this
        // view's coordinates.
        float cx = there[0] - here[0] + target.getWidth() / 2f;
        float cy = there[1] - here[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + 8 * getResources().getDisplayMetrics().density;

        Path dim = new Path();
        // With even-odd filling, the circle inside the full rectangle is left unfilled, so the
        // target shows undimmed through a hole.
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(dim, dimPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);

        String text = getResources().getString(TEXTS[step]) + "\n\n" + getResources().getString(R.string.tutorial_next);
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        // The wrap width leaves a margin on both sides; translate(margin, top) below puts the text
        // back in place.
        StaticLayout layout = new StaticLayout(text, textPaint, getWidth() - 2 * margin, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        // The text goes on the side of the screen with more room.
        float top = cy > getHeight() / 2f ? cy - radius - margin - layout.getHeight() : cy + radius + margin;
        canvas.save();
        canvas.translate(margin, top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger's lift advances the tutorial, so one tap moves exactly one step.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            step++;
            if (step == TARGETS.length) {
                ((ViewGroup) getParent()).removeView(this);
                SecurePreferences.putBoolean(getContext(), "IS_FIST", false);
            } else {
                invalidate();
            }
        }
        // Returning true for every event keeps touches from reaching the tools beneath the layer.
        return true;
    }
}
