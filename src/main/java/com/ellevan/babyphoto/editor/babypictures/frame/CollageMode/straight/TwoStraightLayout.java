/*
 * Splits a collage into two cells with one straight line, choosing its direction and position from
 * theme. getThemeCount reports six themes, 0 to 5, and any other value falls back to the theme 0
 * split.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.Line;

public class TwoStraightLayout extends NumberStraightLayout {
    public final float ratio;

    public TwoStraightLayout(int theme) {
        super(theme);
        this.ratio = 0.5f;
    }

    @Override
    public final void applyLayout() {
        // Positions derive from 0.5: dividing by 1.5 gives 1/3 and by 0.75 gives 2/3, so themes 2
        // and 4 split at a third and themes 3 and 5 at two thirds.
        float ratio = this.ratio;
        Line.Direction direction = Line.Direction.HORIZONTAL;
        if (this.theme == 0) {
            addLine(0, direction, ratio);
        } else if (this.theme == 1) {
            addLine(0, Line.Direction.VERTICAL, ratio);
        } else if (this.theme == 2) {
            addLine(0, direction, ratio / 1.5f);
        } else if (this.theme == 3) {
            addLine(0, direction, ratio / 0.75f);
        } else if (this.theme == 4) {
            addLine(0, Line.Direction.VERTICAL, ratio / 1.5f);
        } else if (this.theme != 5) {
            addLine(0, direction, ratio);
        } else {
            addLine(0, Line.Direction.VERTICAL, ratio / 0.75f);
        }
    }

    @Override
    public final int getThemeCount() {
        return 6;
    }
}
