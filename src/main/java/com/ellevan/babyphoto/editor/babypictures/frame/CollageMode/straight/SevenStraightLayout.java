package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into seven cells: rows of three, one and three, a column beside three rows of two, or rows of four and three.
 */
public class SevenStraightLayout extends NumberStraightLayout {
    public SevenStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                addLine(0, Line.Direction.VERTICAL, 0.4f);
                cutAreaEqualPart(1, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(3, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(2, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(1, 2, Line.Direction.VERTICAL);
                break;
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                cutAreaEqualPart(1, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 4, Line.Direction.VERTICAL);
                break;
            default:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(2, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
        }
    }

    @Override
    public final int getThemeCount() {
        return 3;
    }
}
