package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

/**
 * Keeps the frame as one cell.
 */
public class OneStraightLayout extends NumberStraightLayout {
    public OneStraightLayout(int theme) {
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
