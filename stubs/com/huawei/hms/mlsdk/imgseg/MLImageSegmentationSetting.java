// Stand-in for Huawei ML Kit (not served here): the segmentation settings (only the analyzer type).
package com.huawei.hms.mlsdk.imgseg;

public class MLImageSegmentationSetting {
    public static final int BODY_SEG = 0;

    private final int analyzerType;

    private MLImageSegmentationSetting(int analyzerType) {
        this.analyzerType = analyzerType;
    }

    public int getAnalyzerType() {
        return analyzerType;
    }

    public static class Factory {
        private int analyzerType = BODY_SEG;

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(analyzerType);
        }
    }
}
