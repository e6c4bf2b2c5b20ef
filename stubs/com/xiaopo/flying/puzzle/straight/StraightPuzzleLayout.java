// Stand-in for the puzzle library (com.xiaopo.flying.puzzle, not served here): a layout cut by straight lines.
package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.Area;
import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class StraightPuzzleLayout extends PuzzleLayout {
    /** Cuts the area at position in two, the line at ratio of its height (horizontal) or width (vertical). */
    protected void addLine(int position, Line.Direction direction, float ratio) {
        cutArea(getArea(position), direction, ratio, ratio);
    }

    /** Cuts the area at position in four with a horizontal and a vertical line. */
    protected void addCross(int position, float horizontalRatio, float verticalRatio) {
        Area[] halves = cutArea(getArea(position), Line.Direction.HORIZONTAL, horizontalRatio, horizontalRatio);
        cutArea(halves[0], Line.Direction.VERTICAL, verticalRatio, verticalRatio);
        cutArea(halves[1], Line.Direction.VERTICAL, verticalRatio, verticalRatio);
    }

    /** Cuts the area at position into part equal areas, stacked (horizontal lines) or side by side (vertical). */
    protected void cutAreaEqualPart(int position, int part, Line.Direction direction) {
        Area rest = getArea(position);
        for (int i = part; i > 1; i--) {
            rest = cutArea(rest, direction, 1f / i, 1f / i)[1];
        }
    }
}
