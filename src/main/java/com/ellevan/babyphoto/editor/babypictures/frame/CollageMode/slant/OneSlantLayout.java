package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant;

/**
 * Keeps the frame as one cell.
 */
public class OneSlantLayout extends NumberSlantLayout {
    public OneSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // One cell: nothing to cut
    }

    @Override
    public final int getThemeCount() {
        return 1;
    }
}
