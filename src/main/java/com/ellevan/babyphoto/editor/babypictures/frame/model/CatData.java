package com.ellevan.babyphoto.editor.babypictures.frame.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category, template or picture from the content server. The paging fields are set on the
 * cached copies so that a cached list knows where it stopped.
 */
public class CatData {
    @SerializedName("id")
    private int id;
    @SerializedName("image")
    private String image;
    /** "bg" marks a plain background, without a front layer. */
    @SerializedName("type")
    private String type;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("cur_page")
    private Integer curPage;
    @SerializedName("status")
    private Integer status;
    @SerializedName("pages")
    private Integer pages;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }
}
