package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.uiKit.views.graphic;

/**
 * Something drawn over the picture in DrawView, kept in its graphics list.
 */
public abstract class BaseGraphic {
    public abstract void draw();
}
