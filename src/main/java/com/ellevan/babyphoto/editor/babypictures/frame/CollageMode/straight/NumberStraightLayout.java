package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.straight;

import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

/**
 * A straight layout with a set number of areas, cut in one of its themes.
 */
public abstract class NumberStraightLayout extends StraightPuzzleLayout {
    protected int theme;

    public NumberStraightLayout(int theme) {
        this.theme = theme;
    }

    @Override
    public final void layout() {
        applyLayout();
    }

    public abstract void applyLayout();

    /** How many themes the layout has, numbered from 0. */
    public abstract int getThemeCount();
}
