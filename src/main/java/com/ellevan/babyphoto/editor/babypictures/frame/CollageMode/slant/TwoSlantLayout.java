package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into two cells with one slanted line, across or down.
 */
public class TwoSlantLayout extends NumberSlantLayout {
    public TwoSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                break;
            default:
                addLine(0, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                break;
        }
    }

    @Override
    public final int getThemeCount() {
        return 2;
    }
}
