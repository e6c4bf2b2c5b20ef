// Stand-in for the puzzle library (com.xiaopo.flying.puzzle, not served here): a layout cut by slanted lines.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {
    /**
     * Cuts the area at position in two with a line from startRatio along one edge to endRatio along the opposite
     * one (left to right edge when horizontal, top to bottom edge when vertical).
     */
    protected void addLine(int position, Line.Direction direction, float startRatio, float endRatio) {
        cutArea(getArea(position), direction, startRatio, endRatio);
    }
}
