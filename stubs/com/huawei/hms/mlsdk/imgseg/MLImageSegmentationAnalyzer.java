// Stand-in for Huawei ML Kit's image segmentation (not served here): no model; it keeps the pixels that differ
// from the photo's border colour (the commonest colour along the edges) and makes the others transparent.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MLImageSegmentationAnalyzer {
    /** Largest difference, summed over red, green and blue, that still counts as the border colour. */
    private static final int TOLERANCE = 48;

    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Bitmap source = frame.getPreviewBitmap();
        if (source == null) {
            return new Task<>(null, new IllegalArgumentException("No bitmap in the frame"));
        }
        return new Task<>(new MLImageSegmentation(foreground(source)), null);
    }

    public void stop() throws IOException {
    }

    private static Bitmap foreground(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int border = borderColour(pixels, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int diff = Math.abs(Color.red(p) - Color.red(border)) + Math.abs(Color.green(p) - Color.green(border))
                    + Math.abs(Color.blue(p) - Color.blue(border));
            if (diff <= TOLERANCE || Color.alpha(p) == 0) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int borderColour(int[] pixels, int w, int h) {
        Map<Integer, Integer> counts = new HashMap<>();
        int best = pixels[0];
        int bestCount = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w;
            int y = i / w;
            if (x != 0 && y != 0 && x != w - 1 && y != h - 1) {
                continue;
            }
            // Near colours count together.
            int key = pixels[i] & 0xFFF0F0F0;
            int count = counts.merge(key, 1, Integer::sum);
            if (count > bestCount) {
                bestCount = count;
                best = pixels[i];
            }
        }
        return best;
    }
}
