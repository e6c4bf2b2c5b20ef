package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

/**
 * A slant layout with a set number of areas, cut in one of its themes.
 */
public abstract class NumberSlantLayout extends SlantPuzzleLayout {
    protected int theme;

    public NumberSlantLayout(int theme) {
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
