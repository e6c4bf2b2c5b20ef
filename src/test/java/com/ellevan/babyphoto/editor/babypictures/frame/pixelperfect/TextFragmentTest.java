/*
 * Robolectric tests of the editor's text tool on a 360 by 640 dp screen. openTextTool fills the
 * app's background with a 300 px blue bitmap, builds ImageEditorActivity, clicks the text tool and
 * finds the dialog fragment by its "text" tag. Tests type into the dialog, click its tool icons
 * and pick rows from its lists, then check the Text model, the preview TextView, and the sticker
 * added to editor.cutViews. Helpers idle the main looper for 100 ms after each click so fragment
 * commits, layout and posted work have run before the next step.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.activity.LaunchSupport;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.View.CutView;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Editor.Text;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Fragments.TextFragment;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Utils.SystemUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import contentserver.ContentServer;

/** The text tool as the editor opens it: a blue picture, the text button, the dialog's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TextFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any test builds the editor.
        ContentServer.start();
    }

    /**
     * Set by openTextTool and read by the tests that check the editor's stickers.
     */
    ImageEditorActivity editor;

    TextFragment openTextTool() {
        // Set before the editor is built so it is there when the editor starts.
        MyApplication.instance.backgroundBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        MyApplication.instance.backgroundBitmap.eraseColor(Color.BLUE);
        editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        editor.findViewById(R.id.toolText).performClick();
        idle();
        return (TextFragment) editor.getSupportFragmentManager().findFragmentByTag("text");
    }

    /** Lets the dialog lay out and draw (frames are due every few milliseconds). */
    static void idle() {
        // idleFor also moves the clock, so delayed tasks and frame callbacks due within 100 ms
        // run. A plain idle runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void pick(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the list must
        // already be showing, which is why each pick follows a tool click.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void screenshot(View view, String name) throws Exception {
        LaunchSupport.screenshot(view, new File("target/screenshots", name + ".png"));
    }

    /**
     * A pixel matches when red, green and blue each differ from the colour by under 24; alpha is
     * ignored. Against white, a grey of 240 (off by 15) matches, but one of 231 (off by 24) does
     * not.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) < 24 && Math.abs(Color.green(p) - Color.green(color)) < 24
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 24) {
                    n++;
                }
            }
        }
        return n;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment; each call builds its own event.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void styledTextGoesOnThePictureAsAMovableSticker() throws Exception {
        TextFragment text = openTextTool();
        text.editText.setText("Hello");
        click(text.styleToolIcon);
        // The test expects background row 0 to give the white box and colour row 3 the red counted
        // below.
        pick(text.fontRecycler, 1);
        click(text.colorToolIcon);
        pick(text.colorRecycler, 3);
        click(text.shadowTab);
        pick(text.shadowRecycler, 2);
        click(text.backgroundToolIcon);
        pick(text.backgroundRecycler, 0);
        screenshot(text.getDialog().getWindow().getDecorView(), "text-dialog");
        click(text.confirmButton);

        // Confirming dismisses the dialog and adds the text as the editor's one active sticker.
        assertNull(text.getDialog());
        assertEquals(1, editor.cutViews.size());
        CutView sticker = editor.cutViews.get(0);
        assertSame(sticker, ImageEditorActivity.activeCutView);
        screenshot(editor.getWindow().getDecorView(), "text-on-picture");
        // Renders the editor's drawing layout, so the blue picture and the sticker are counted
        // together.
        Bitmap picture = ImageEditorActivity.captureLayout(editor.drawingLayout);
        // the white box and the red letters, on the blue picture
        assertTrue(count(picture, Color.WHITE) > 2000);
        assertTrue(count(picture, Color.parseColor("#F44336")) > 100);

        // Indices 2 and 5 of an Android Matrix are its x and y translation.
        float[] before = new float[9];
        sticker.matrix.getValues(before);
        float cx = sticker.getWidth() / 2f;
        float cy = sticker.getHeight() / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(sticker, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        float[] moved = new float[9];
        sticker.matrix.getValues(moved);
        // A 30 by 20 px drag must move the sticker by the same 30 and 20 px, within half a pixel.
        assertEquals(before[2] + 30, moved[2], 0.5f);
        assertEquals(before[5] + 20, moved[5], 0.5f);
    }

    @Test
    public void emptyTextAddsNothing() {
        TextFragment text = openTextTool();
        // Confirming with no text closes the dialog without adding a sticker or setting an active
        // one.
        click(text.confirmButton);
        assertNull(text.getDialog());
        assertEquals(0, editor.cutViews.size());
        assertNull(ImageEditorActivity.activeCutView);
    }

    @Test
    public void styleControlsSetTheTextModel() {
        TextFragment text = openTextTool();
        Text model = text.textModel;
        // a new text: 36.ttf, which is also the first font of the list
        assertEquals("36.ttf", model.fontName);
        assertEquals(0, text.fontAdapter.selectedIndex);

        text.editText.setText("Baby");
        assertEquals("Baby", model.text);
        click(text.styleToolIcon);
        pick(text.fontRecycler, 1);
        assertEquals("41.ttf", model.fontName);
        assertEquals(1, model.fontIndex);
        // Size progress 8 gives a text size of 15.
        text.sizeSeekBar.setProgress(8);
        assertEquals(15, model.textSize);
        click(text.alignLeftIcon);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, model.textAlign);

        click(text.colorToolIcon);
        // Both alpha bars read 255 minus their progress: 255 − 55 = 200 here and 255 − 155 = 100
        // below.
        text.opacitySeekBar.setProgress(55);
        assertEquals(200, model.textAlpha);
        pick(text.colorRecycler, 3);
        assertEquals(Color.parseColor("#F44336"), model.textColor);
        // the preview keeps the opacity when another colour is picked
        assertEquals(200, Color.alpha(text.previewText.getCurrentTextColor()));
        click(text.shadowTab);
        pick(text.shadowRecycler, 2);
        assertSame(Text.getTextShadows().get(2), model.textShadow);

        click(text.backgroundToolIcon);
        // with the background off, its bars leave the preview bare
        text.cornerRadiusSeekBar.setProgress(20);
        assertNull(text.previewText.getBackground());
        // Picking a background row switches the background on and ticks the box as well.
        pick(text.backgroundRecycler, 1);
        assertTrue(model.showBackground);
        assertTrue(text.backgroundCheckBox.isChecked());
        assertEquals(Color.BLACK, model.backgroundColor);
        text.backgroundAlphaSeekBar.setProgress(155);
        assertEquals(100, model.backgroundAlpha);
        assertEquals(20, model.backgroundCornerRadius);
        text.paddingXSeekBar.setProgress(6);
        text.paddingYSeekBar.setProgress(4);
        assertEquals(6, model.paddingWidth);
        assertEquals(4, model.paddingHeight);
        // switching the box off and on keeps the paddings in dp
        click(text.backgroundCheckBox);
        assertFalse(model.showBackground);
        text.backgroundCheckBox.setPressed(true);
        click(text.backgroundCheckBox);
        assertTrue(model.showBackground);
        // The vertical padding progress of 4 is shown as 4 dp converted to pixels at the test's
        // density.
        assertEquals(SystemUtil.dpToPx(editor, 4), text.previewText.getPaddingTop());

        // the style tool shows the chosen font and shadow again
        click(text.styleToolIcon);
        // Reopening the style tool marks font 1 and shadow 2 in their adapters.
        assertEquals(1, text.fontAdapter.selectedIndex);
        assertEquals(2, text.shadowAdapter.selectedIndex);
    }

    /** The short first line of two stands at the left, the centre and the right, in the preview and on the picture. */
    @Test
    public void alignmentMovesTheLines() {
        TextFragment text = openTextTool();
        // Two lines with a short first one, so the first line's left edge moves with the
        // alignment.
        text.editText.setText("Hi\nBaby bear");
        click(text.styleToolIcon);
        float[] lineLeft = new float[3];
        Bitmap[] drawn = new Bitmap[3];
        View[] icons = {text.alignLeftIcon, text.alignCenterIcon, text.alignRightIcon};
        for (int i = 0; i < 3; i++) {
            click(icons[i]);
            // Taken from the preview's laid-out text; left, centre and right must give strictly
            // growing values.
            lineLeft[i] = text.previewText.getLayout().getLineLeft(0);
            // Renders the model afresh each time; the check below wants each alignment's bitmap to
            // differ from the next one.
            drawn[i] = text.textModel.toBitmap(editor);
        }
        assertTrue(lineLeft[0] < lineLeft[1] && lineLeft[1] < lineLeft[2]);
        assertFalse(drawn[0].sameAs(drawn[1]) || drawn[1].sameAs(drawn[2]));
    }
}
