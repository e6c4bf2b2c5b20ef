/*
 * Builds the three ways of cutting the frame into ten cells, picked by theme. After the first cut,
 * the remaining cuts go from the highest area index down, so the areas still waiting to be cut
 * keep the indices the later calls use.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into ten cells: five rows of two, two rows of five, or rows of three, four and three.
 */
public class TenStraightLayout extends NumberStraightLayout {
    public TenStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                // A middle line makes 2 areas; cutting area 1 into 5 gives 6, then area 0 into 5
                // gives 10.
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                cutAreaEqualPart(1, 5, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 5, Line.Direction.VERTICAL);
                break;
            case 2:
                // Three rows split into 3, 4 and 3: 3 + 2 + 3 + 2 = 10 areas.
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(2, 3, Line.Direction.VERTICAL);
                cutAreaEqualPart(1, 4, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
            default:
                // Five rows, then each one halved from the last up: 5 + 5 = 10 areas.
                cutAreaEqualPart(0, 5, Line.Direction.HORIZONTAL);
                cutAreaEqualPart(4, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(3, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(2, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(1, 2, Line.Direction.VERTICAL);
                cutAreaEqualPart(0, 2, Line.Direction.VERTICAL);
                break;
        }
    }

    @Override
    public final int getThemeCount() {
        // The picker offers themes 0 up to one less than this count, so it has to stay one more
        // than the highest case.
        return 3;
    }
}
