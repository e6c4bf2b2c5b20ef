package com.ellevan.babyphoto.editor.babypictures.frame.model;

import com.google.gson.annotations.SerializedName;

/** A background picture of a category. */
public class BackgroundData {
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
