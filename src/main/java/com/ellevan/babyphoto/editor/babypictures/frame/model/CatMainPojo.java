/*
 * Gson fills each field from the JSON key in its annotation. A key missing from a reply leaves its
 * field null, so callers get Integer values that may be null and must check before unboxing.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of a list from the content server. */
public class CatMainPojo {
    @SerializedName("status")
    private Integer status;
    @SerializedName("cur_page")
    private Integer curPage;
    @SerializedName("pages")
    private Integer pages;
    @SerializedName("data")
    private List<CatData> data;

    public Integer getStatus() {
        return status;
    }

    public Integer getCurPage() {
        return curPage;
    }

    public Integer getPages() {
        return pages;
    }

    public List<CatData> getData() {
        return data;
    }
}
