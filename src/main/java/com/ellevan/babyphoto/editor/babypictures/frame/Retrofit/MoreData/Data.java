/*
 * Holds one entry of the data list, with Gson filling name, icon and applink from matching JSON
 * keys.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.MoreData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("applink")
    @Expose
    private String applink;

}
