// Stands in for org.wysaid's CGEImageHandler (gpuimage-plus): runs the "@blur lerp X" filter in Java instead of GL.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    /** The native handle; the Java renderer keeps its state in the object. */
    public long a;
    private Bitmap source;
    private float blurLerp;

    public boolean nativeInitWithBitmap(long handle, Bitmap bitmap) {
        source = bitmap;
        return true;
    }

    /** Reads the intensity of "@blur lerp X" (0 keeps the picture, 1 blurs it fully). */
    public boolean nativeSetFilterWithConfig(long handle, String config, boolean shouldClear, boolean shouldProcess) {
        String[] parts = config.trim().split("\\s+");
        if (parts.length == 3 && parts[0].equals("@blur") && parts[1].equals("lerp")) {
            blurLerp = Math.max(0f, Math.min(1f, Float.parseFloat(parts[2])));
            return true;
        }
        return false;
    }

    public void nativeProcessingFilters(long handle) {
    }

    /** Frees the handler; the Java renderer drops its source. */
    public void nativeRelease(long handle) {
        source = null;
    }

    /** The source mixed with a strong blur of it by the lerp amount. */
    public Bitmap nativeGetResultBitmap(long handle) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        int radius = Math.max(1, Math.max(w, h) / 40);
        int[] blurred = boxBlur(boxBlur(boxBlur(in, w, h, radius, true), w, h, radius, false), w, h, radius, true);
        blurred = boxBlur(boxBlur(blurred, w, h, radius, false), w, h, radius, true);
        blurred = boxBlur(blurred, w, h, radius, false);
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            out[i] = mix(in[i], blurred[i], blurLerp);
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int mix(int c1, int c2, float t) {
        int r = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int v1 = (c1 >>> shift) & 0xff, v2 = (c2 >>> shift) & 0xff;
            r |= Math.round(v1 + (v2 - v1) * t) << shift;
        }
        return r;
    }

    /** One pass of a running-sum box blur along rows or columns, edges repeated. */
    private static int[] boxBlur(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            long[] sum = new long[4];
            for (int k = -radius; k <= radius; k++) {
                add(sum, in[index(line, Math.min(len - 1, Math.max(0, k)), w, horizontal)], 1);
            }
            for (int p = 0; p < len; p++) {
                int v = 0;
                for (int c = 0; c < 4; c++) {
                    v |= (int) (sum[c] / size) << (c * 8);
                }
                out[index(line, p, w, horizontal)] = v;
                add(sum, in[index(line, Math.min(len - 1, p + radius + 1), w, horizontal)], 1);
                add(sum, in[index(line, Math.max(0, p - radius), w, horizontal)], -1);
            }
        }
        return out;
    }

    private static int index(int line, int p, int w, boolean horizontal) {
        return horizontal ? line * w + p : p * w + line;
    }

    private static void add(long[] sum, int c, int sign) {
        for (int i = 0; i < 4; i++) {
            sum[i] += sign * ((c >>> (i * 8)) & 0xff);
        }
    }
}
