package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant;

import com.xiaopo.flying.puzzle.Line;

/**
 * Splits the frame into three cells with two slanted lines: one across the whole frame and one across a half, or two parallel ones.
 */
public class ThreeSlantLayout extends NumberSlantLayout {
    public ThreeSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public final void applyLayout() {
        // An unknown theme falls back to theme 0
        switch (theme) {
            case 1:
                addLine(0, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                break;
            case 2:
                addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                addLine(1, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                break;
            case 3:
                addLine(0, Line.Direction.VERTICAL, 0.44f, 0.56f);
                addLine(0, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                break;
            case 4:
                addLine(0, Line.Direction.HORIZONTAL, 1f / 3f, 0.4f);
                addLine(1, Line.Direction.HORIZONTAL, 0.5f, 0.4f);
                break;
            case 5:
                addLine(0, Line.Direction.VERTICAL, 1f / 3f, 0.4f);
                addLine(1, Line.Direction.VERTICAL, 0.5f, 0.4f);
                break;
            default:
                addLine(0, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                addLine(1, Line.Direction.VERTICAL, 0.56f, 0.44f);
                break;
        }
    }

    @Override
    public final int getThemeCount() {
        return 6;
    }
}
