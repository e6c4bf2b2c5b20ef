/*
 * Filters a bitmap's pixels and passes a chosen filter on to a FilterLayout. filter copies every
 * pixel into a row-major int array and sends it either to one of the neighbourhood routines or,
 * pixel by pixel, to point. It then writes the result array back into the bitmap. The blurs and
 * emboss share convolve, which clamps coordinates at the border. median and oilPaint clamp the
 * same way. All routines build output pixels through argb, which clamps each colour channel to
 * 0..255 and carries the source alpha over. applyFilter does nothing unless the view is a
 * FilterLayout.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Filters on a layout's pixels. A {@link FilterLayout} draws its children through the filter it is
 * given, so the picture stays live (stickers still move) and a capture of the layout is filtered too.
 */
public class LayoutFilter {

    /**
     * filter handles six of these constants with their own routine. The other five (GRAYSCALE,
     * SEPIA, THRESHOLD, HIGH_CONTRAST, POSTERIZE) go through point.
     */
    public enum FilterType {
        DENOISE, GRAYSCALE, SEPIA, VIGNETTE, OIL_PAINTING, THRESHOLD, HIGH_CONTRAST, POSTERIZE, EMBOSS, BLUR,
        GAUSSIAN_BLUR
    }

    /** Sets the filter that the layout draws its children through; it replaces the one set before. */
    public static void applyFilter(View view, FilterType type) {
        // A view of any other type is left as it is, and no error is raised.
        if (view instanceof FilterLayout) {
            ((FilterLayout) view).setFilter(type);
        }
    }

    /** Filters the bitmap's pixels in place; alpha is kept. */
    public static void filter(Bitmap bitmap, FilterType type) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Both arrays hold w*h ints, so a 1000x1000 bitmap needs about 8 MB for the two together.
        int[] in = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        // Results go to a separate array, so each neighbourhood routine reads only unfiltered
        // pixels; writing into in would let later pixels see earlier results.
        int[] out = new int[w * h];
        switch (type) {
            case DENOISE: median(in, out, w, h); break;
            case OIL_PAINTING: oilPaint(in, out, w, h, 2, 16); break;
            case EMBOSS: emboss(in, out, w, h); break;
            case BLUR: boxBlur(in, out, w, h, 3); break;
            case GAUSSIAN_BLUR: gaussian(in, out, w, h); break;
            case VIGNETTE: vignette(in, out, w, h); break;
            default:
                for (int i = 0; i < in.length; i++) {
                    out[i] = point(in[i], type);
                }
        }
        // Android's setPixels needs a mutable bitmap and throws IllegalStateException for an
        // immutable one.
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }

    /**
     * Keeps a sum that leaves the byte range from spilling into the neighbouring channel's bits
     * once shifted in argb.
     */
    static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Alpha is shifted in without clamping, so callers pass c >>> 24, which is already 0..255.
     */
    static int argb(int a, int r, int g, int b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /**
     * The weights sum to 1000, so the result stays in 0..255: white gives 255*1000/1000 = 255.
     */
    static int luma(int c) {
        return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
    }

    /** The filters that look at one pixel only. */
    static int point(int c, FilterType type) {
        int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        switch (type) {
            case GRAYSCALE: {
                int y = luma(c);
                return argb(a, y, y, y);
            }
            case SEPIA:
                // Sums can pass 255 and are clamped: white gives a red of 255*1351/1000 = 344,
                // which becomes 255.
                return argb(a, (r * 393 + g * 769 + b * 189) / 1000, (r * 349 + g * 686 + b * 168) / 1000,
                        (r * 272 + g * 534 + b * 131) / 1000);
            case THRESHOLD: {
                int v = luma(c) >= 128 ? 255 : 0;
                return argb(a, v, v, v);
            }
            case HIGH_CONTRAST:
                // Doubles each channel's distance from 128: 200 becomes 272 and clamps to 255,
                // while 50 becomes -28 and clamps to 0.
                return argb(a, (r - 128) * 2 + 128, (g - 128) * 2 + 128, (b - 128) * 2 + 128);
            // Integer division picks band 0..3 and 85 spreads the bands to 0, 85, 170 and 255; 130
            // falls in band 2 and becomes 170.
            case POSTERIZE:
                // four levels a channel
                return argb(a, (r / 64) * 85, (g / 64) * 85, (b / 64) * 85);
            default:
                return c;
        }
    }

    static void vignette(int[] in, int[] out, int w, int h) {
        // The centre uses (w-1)/2, so an odd width puts it on a pixel. max is the centre-to-corner
        // distance, so d below runs from 0 in the middle to 1 at the corners.
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0, max = Math.hypot(cx, cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x];
                // full brightness in the middle, down to a third at the corners
                double d = Math.hypot(x - cx, y - cy) / max;
                // Within half the corner distance f is 1; beyond that it falls linearly to 0.33 at
                // d = 1, and at d = 0.75 it is 1 - 0.5*0.67 = 0.665.
                double f = d < 0.5 ? 1.0 : 1.0 - (d - 0.5) / 0.5 * 0.67;
                out[y * w + x] = argb(c >>> 24, (int) (((c >> 16) & 0xff) * f), (int) (((c >> 8) & 0xff) * f),
                        (int) ((c & 0xff) * f));
            }
        }
    }

    /** The median of the 3x3 neighbourhood, channel by channel. */
    static void median(int[] in, int[] out, int w, int h) {
        // These arrays are reused for every pixel; each pass fills all nine slots before sorting,
        // so no stale values remain.
        int[] r = new int[9], g = new int[9], b = new int[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        // Coordinates are clamped to the image, so a pixel on the edge counts its
                        // nearest border pixels more than once.
                        int c = in[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))];
                        r[n] = (c >> 16) & 0xff;
                        g[n] = (c >> 8) & 0xff;
                        b[n++] = c & 0xff;
                    }
                }
                java.util.Arrays.sort(r);
                java.util.Arrays.sort(g);
                java.util.Arrays.sort(b);
                // Index 4 of nine sorted values is the median. The channels are sorted separately,
                // so the result can be a colour no neighbour has.
                out[y * w + x] = argb(in[y * w + x] >>> 24, r[4], g[4], b[4]);
            }
        }
    }

    /** Each pixel takes the mean colour of the most frequent brightness level around it. */
    static void oilPaint(int[] in, int[] out, int w, int h, int radius, int levels) {
        // Holds a histogram over brightness levels plus channel sums per level; all four arrays
        // are cleared again for each pixel.
        int[] count = new int[levels], sr = new int[levels], sg = new int[levels], sb = new int[levels];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                java.util.Arrays.fill(count, 0);
                java.util.Arrays.fill(sr, 0);
                java.util.Arrays.fill(sg, 0);
                java.util.Arrays.fill(sb, 0);
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int c = in[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))];
                        // Maps luma 0..255 to 0..levels-1: with 16 levels, 255*16/256 = 15 stays
                        // in range.
                        int l = luma(c) * levels / 256;
                        count[l]++;
                        sr[l] += (c >> 16) & 0xff;
                        sg[l] += (c >> 8) & 0xff;
                        sb[l] += c & 0xff;
                    }
                }
                // Strict > lets the lower level win a tie. The window holds (2*radius+1)^2
                // samples, 25 here, so the winning count is at least 1 and the divisions below
                // never divide by zero.
                int best = 0;
                for (int l = 1; l < levels; l++) {
                    if (count[l] > count[best]) best = l;
                }
                out[y * w + x] = argb(in[y * w + x] >>> 24, sr[best] / count[best], sg[best] / count[best],
                        sb[best] / count[best]);
            }
        }
    }

    static void emboss(int[] in, int[] out, int w, int h) {
        // The weights sum to 1, so a flat area keeps its colour; negative sums are clamped to 0 by
        // argb.
        int[][] k = {{-2, -1, 0}, {-1, 1, 1}, {0, 1, 2}};
        convolve(in, out, w, h, k, 1, 0);
        // Replaces the convolved colour with its grey luma and restores the source pixel's alpha.
        for (int i = 0; i < out.length; i++) {
            int y = luma(out[i]);
            out[i] = argb(in[i] >>> 24, y, y, y);
        }
    }

    static void gaussian(int[] in, int[] out, int w, int h) {
        // This is the outer product of 1 4 6 4 1 with itself. Each row sums to 16 and the whole
        // kernel to 256, which is the divisor, so a flat area keeps its colour.
        int[][] k = {{1, 4, 6, 4, 1}, {4, 16, 24, 16, 4}, {6, 24, 36, 24, 6}, {4, 16, 24, 16, 4}, {1, 4, 6, 4, 1}};
        convolve(in, out, w, h, k, 256, 0);
    }

    static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
        // With radius 3 the kernel is 7x7 ones and the divisor is 49, which gives a plain mean.
        int[][] k = new int[2 * radius + 1][2 * radius + 1];
        for (int[] row : k) java.util.Arrays.fill(row, 1);
        convolve(in, out, w, h, k, k.length * k.length, 0);
    }

    /** Convolves r, g and b with the kernel, edges repeated; alpha is kept. */
    static void convolve(int[] in, int[] out, int w, int h, int[][] k, int divisor, int offset) {
        // Expects a square kernel of odd side: a 5x5 kernel gives radius 2.
        int radius = k.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int row = Math.min(h - 1, Math.max(0, y + dy)) * w;
                    for (int dx = -radius; dx <= radius; dx++) {
                        int c = in[row + Math.min(w - 1, Math.max(0, x + dx))];
                        int f = k[dy + radius][dx + radius];
                        r += ((c >> 16) & 0xff) * f;
                        g += ((c >> 8) & 0xff) * f;
                        b += (c & 0xff) * f;
                    }
                }
                // Integer division truncates toward zero before the offset is added, and argb then
                // clamps each channel.
                out[y * w + x] = argb(in[y * w + x] >>> 24, r / divisor + offset, g / divisor + offset,
                        b / divisor + offset);
            }
        }
    }
}
