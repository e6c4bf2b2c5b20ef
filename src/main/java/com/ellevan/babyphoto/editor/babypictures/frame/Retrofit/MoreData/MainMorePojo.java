/*
 * Maps a JSON response carrying status, version, email, developer and privacy policy values plus a
 * list of Data entries; data stays null when the response has no data key.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.MoreData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainMorePojo {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    @SerializedName("developer")
    @Expose
    private String developer;
    @SerializedName("privacy_policy")
    @Expose
    private String privacyPolicy;

    @SerializedName("data")
    @Expose
    private List<Data> data = null;

}
