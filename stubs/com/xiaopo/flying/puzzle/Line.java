// Stand-in for the puzzle library (com.xiaopo.flying.puzzle, not served here): a line that cuts an area in two.
package com.xiaopo.flying.puzzle;

import android.graphics.PointF;

public class Line {
    public enum Direction {
        HORIZONTAL, VERTICAL
    }

    final PointF start;
    final PointF end;
    final Direction direction;

    Line(PointF start, PointF end, Direction direction) {
        this.start = start;
        this.end = end;
        this.direction = direction;
    }
}
