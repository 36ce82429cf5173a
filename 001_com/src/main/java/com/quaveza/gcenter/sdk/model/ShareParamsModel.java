package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * A share link the game center made for the user, and the extend data it carries.
 */
public class ShareParamsModel {

    @SerializedName("link")
    public String link;

    @SerializedName("extend")
    public String extend;
}
