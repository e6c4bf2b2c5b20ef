// Stand-in for the puzzle library (com.xiaopo.flying.puzzle, not served here): a four-cornered area of a layout,
// shrunk by the padding and rounded by the radian.
package com.xiaopo.flying.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class Area {
    /** The corners in order: left-top, right-top, right-bottom, left-bottom. */
    final PointF[] corners;
    private final PointF[] inner = new PointF[4];
    private final RectF rect = new RectF();
    private final Path path = new Path();

    Area(PointF leftTop, PointF rightTop, PointF rightBottom, PointF leftBottom) {
        corners = new PointF[]{leftTop, rightTop, rightBottom, leftBottom};
        update(0f, 0f);
    }

    /** centerX of the area's rect. */
    public float m() {
        return rect.centerX();
    }

    /** centerY of the area's rect. */
    public float j() {
        return rect.centerY();
    }

    /** The bounds of the area, inside its padding. */
    public RectF g() {
        return rect;
    }

    public Path getAreaPath() {
        return path;
    }

    boolean contains(float x, float y) {
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            PointF p = inner[i], q = inner[(i + 1) % 4];
            float cross = (q.x - p.x) * (y - p.y) - (q.y - p.y) * (x - p.x);
            int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
            if (s != 0 && sign != 0 && s != sign) {
                return false;
            }
            if (s != 0) {
                sign = s;
            }
        }
        return true;
    }

    /** Moves every edge inwards by padding, then rounds the corners by radian. */
    void update(float padding, float radian) {
        float cx = 0f, cy = 0f;
        for (PointF p : corners) {
            cx += p.x / 4f;
            cy += p.y / 4f;
        }
        float[][] edges = new float[4][];
        for (int i = 0; i < 4; i++) {
            PointF p = corners[i], q = corners[(i + 1) % 4];
            float dx = q.x - p.x, dy = q.y - p.y;
            float len = (float) Math.hypot(dx, dy);
            float nx = -dy / len, ny = dx / len;
            if ((cx - p.x) * nx + (cy - p.y) * ny < 0) {
                nx = -nx;
                ny = -ny;
            }
            edges[i] = new float[]{p.x + nx * padding, p.y + ny * padding, dx, dy};
        }
        for (int i = 0; i < 4; i++) {
            inner[i] = intersect(edges[(i + 3) % 4], edges[i]);
        }
        rect.set(inner[0].x, inner[0].y, inner[0].x, inner[0].y);
        for (PointF p : inner) {
            rect.union(p.x, p.y);
        }
        path.reset();
        for (int i = 0; i < 4; i++) {
            PointF v = inner[i], prev = inner[(i + 3) % 4], next = inner[(i + 1) % 4];
            float r = Math.min(radian, Math.min(dist(v, prev), dist(v, next)) / 2f);
            PointF a = toward(v, prev, r), b = toward(v, next, r);
            if (i == 0) {
                path.moveTo(a.x, a.y);
            } else {
                path.lineTo(a.x, a.y);
            }
            path.quadTo(v.x, v.y, b.x, b.y);
        }
        path.close();
    }

    private static float dist(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    private static PointF toward(PointF from, PointF to, float length) {
        float d = dist(from, to);
        return d == 0f ? new PointF(from.x, from.y)
                : new PointF(from.x + (to.x - from.x) * length / d, from.y + (to.y - from.y) * length / d);
    }

    /** The crossing of two lines, each given as a point and a direction. */
    private static PointF intersect(float[] l1, float[] l2) {
        float cross = l1[2] * l2[3] - l1[3] * l2[2];
        if (cross == 0f) {
            return new PointF(l2[0], l2[1]);
        }
        float t = ((l2[0] - l1[0]) * l2[3] - (l2[1] - l1[1]) * l2[2]) / cross;
        return new PointF(l1[0] + l1[2] * t, l1[1] + l1[3] * t);
    }
}
