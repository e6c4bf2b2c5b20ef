package com.ellevan.babyphoto.editor.babypictures.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The backgrounds of a category, as the content server lists them. */
public class BackgroungMainPojo {
    @SerializedName("data")
    private List<BackgroundData> data;

    public List<BackgroundData> getData() {
        return data;
    }
}
