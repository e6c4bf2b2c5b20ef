// Stand-in for the puzzle library (com.xiaopo.flying.puzzle, not served here): a layout cuts its outer bounds
// into areas with lines; layout() makes the cuts, k() is the number of areas.
package com.xiaopo.flying.puzzle;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class PuzzleLayout {
    final List<Area> areas = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();
    final RectF bounds = new RectF();
    float padding;
    float radian;

    /** Cuts the outer area into the layout's areas. */
    public abstract void layout();

    /** The number of areas. */
    public int k() {
        if (areas.isEmpty()) {
            setOuterBounds(new RectF(0f, 0f, 1f, 1f));
        }
        return areas.size();
    }

    public Area getArea(int position) {
        return areas.get(position);
    }

    void setOuterBounds(RectF outer) {
        bounds.set(outer);
        areas.clear();
        lines.clear();
        areas.add(new Area(new PointF(outer.left, outer.top), new PointF(outer.right, outer.top),
                new PointF(outer.right, outer.bottom), new PointF(outer.left, outer.bottom)));
        layout();
        update();
    }

    void update() {
        for (Area area : areas) {
            area.update(padding, radian);
        }
    }

    /**
     * Cuts the area at position in two: a horizontal line runs from its left edge at startRatio to its right edge
     * at endRatio, a vertical one from its top edge at startRatio to its bottom edge at endRatio. The areas are
     * then ordered top to bottom, left to right; the two new ones are returned, the first above or to the left.
     */
    protected Area[] cutArea(Area area, Line.Direction direction, float startRatio, float endRatio) {
        areas.remove(area);
        PointF[] c = area.corners;
        Area[] cut;
        if (direction == Line.Direction.HORIZONTAL) {
            PointF left = lerp(c[0], c[3], startRatio), right = lerp(c[1], c[2], endRatio);
            cut = new Area[]{new Area(c[0], c[1], right, left), new Area(left, right, c[2], c[3])};
            lines.add(new Line(left, right, direction));
        } else {
            PointF top = lerp(c[0], c[1], startRatio), bottom = lerp(c[3], c[2], endRatio);
            cut = new Area[]{new Area(c[0], top, bottom, c[3]), new Area(top, c[1], c[2], bottom)};
            lines.add(new Line(top, bottom, direction));
        }
        areas.addAll(Arrays.asList(cut));
        Collections.sort(areas, (a, b) -> {
            float top = a.g().top - b.g().top;
            if (Math.abs(top) > 0.001f * bounds.height()) {
                return top < 0 ? -1 : 1;
            }
            return Float.compare(a.g().left, b.g().left);
        });
        return cut;
    }

    private static PointF lerp(PointF from, PointF to, float ratio) {
        return new PointF(from.x + (to.x - from.x) * ratio, from.y + (to.y - from.y) * ratio);
    }
}
