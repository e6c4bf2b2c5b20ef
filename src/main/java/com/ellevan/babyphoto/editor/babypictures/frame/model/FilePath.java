package com.ellevan.babyphoto.editor.babypictures.frame.model;

/**
 * A saved picture in the album, by its file path.
 */
public class FilePath {
    public final String path;

    public FilePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
