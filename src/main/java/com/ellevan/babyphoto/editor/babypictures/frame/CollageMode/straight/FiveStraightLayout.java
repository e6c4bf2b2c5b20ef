/*
 * Builds the six ways of cutting the frame into five cells, picked by theme. Each cut works on an
 * area index that counts the areas as they stand after the earlier cuts: a line adds one area,
 * cutAreaEqualPart turns one area into the given number and addCross turns one into four.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into five cells: two rows of two and three, a column beside a cross, rows or columns.
 */
public class FiveStraightLayout extends NumberStraightLayout {
    public FiveStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                // One line makes 2 areas; splitting one into 2 makes 3 and the other into 3 makes
                // 5.
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                cutAreaEqualPart(1, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
            case 2:
                // A line at 0.4 makes 2 areas and a cross on area 1 turns it into 4, for 5 in all.
                addLine(0, Line.Direction.VERTICAL, 0.4f);
                addCross(1, 0.5f, 0.5f);
                break;
            case 3:
                cutAreaEqualPart(0, 5, Line.Direction.HORIZONTAL);
                break;
            case 4:
                cutAreaEqualPart(0, 5, Line.Direction.VERTICAL);
                break;
            case 5:
                // Three rows, then two of them are halved: 3 + 1 + 1 = 5.
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(2, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 2, Line.Direction.VERTICAL);
                break;
            default:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                cutAreaEqualPart(0, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(2, 3, Line.Direction.VERTICAL);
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
