/*
 * Builds the six ways of cutting the frame into four cells, picked by theme. Area indices count
 * the areas as they stand after the earlier cuts, and each theme ends with exactly four areas.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into four cells: a cross, rows, columns, or a full row or column beside three.
 */
public class FourStraightLayout extends NumberStraightLayout {
    public FourStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 4, Line.Direction.HORIZONTAL);
                break;
            case 2:
                cutAreaEqualPart(0, 4, Line.Direction.VERTICAL);
                break;
            case 3:
                // A line at the middle makes 2 areas; cutting the second into 3 makes 4 with one
                // full row on top.
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                cutAreaEqualPart(1, 3, Line.Direction.VERTICAL);
                break;
            case 4:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                cutAreaEqualPart(1, 3, Line.Direction.HORIZONTAL);
                break;
            case 5:
                // Same as theme 3, but the first half is split, so the full row ends up on the
                // second side.
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
            default:
                // A cross through the centre turns the single area into 4 equal cells.
                addCross(0, 0.5f, 0.5f);
                break;
        }
    }

    @Override
    public final int getThemeCount() {
        // The picker offers themes 0 up to one less than this count, so it has to stay one more
        // than the highest case.
        return 6;
    }
}
