package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into nine cells: three rows of three, rows of four, one and four, or rows of four and five.
 */
public class NineStraightLayout extends NumberStraightLayout {
    public NineStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(2, 4, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 4, Line.Direction.VERTICAL);
                break;
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                cutAreaEqualPart(1, 5, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 4, Line.Direction.VERTICAL);
                break;
            default:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(2, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(1, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
        }
    }

    @Override
    public final int getThemeCount() {
        return 3;
    }
}
