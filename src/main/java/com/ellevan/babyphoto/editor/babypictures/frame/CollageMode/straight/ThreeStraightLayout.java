/*
 * Builds the six ways of cutting the frame into three cells, picked by theme. Themes 2 to 5 make
 * two halves with one line and split one half again; the area index picks which half is split.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into three cells; the theme picks rows, columns or a full row or column beside two.
 */
public class ThreeStraightLayout extends NumberStraightLayout {
    public ThreeStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
            case 2:
                // A horizontal line makes 2 areas, then area 1 is halved the other way: 3 cells.
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(1, Line.Direction.VERTICAL, 0.5f);
                break;
            case 3:
                // Same line as theme 2, but area 0 is halved instead of area 1.
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                break;
            case 4:
                // Themes 4 and 5 mirror 2 and 3, with the first line vertical.
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(1, Line.Direction.HORIZONTAL, 0.5f);
                break;
            case 5:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                break;
            default:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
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
