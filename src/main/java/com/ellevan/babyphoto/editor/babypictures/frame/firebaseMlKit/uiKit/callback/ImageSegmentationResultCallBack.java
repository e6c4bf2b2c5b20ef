package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.uiKit.callback;

/**
 * Marks a screen that takes image segmentation results. The results themselves arrive through the
 * analyzer's task listeners.
 */
public interface ImageSegmentationResultCallBack {
}
