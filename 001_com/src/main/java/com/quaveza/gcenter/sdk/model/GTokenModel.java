package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The game center's token for a channel login, and the member id it belongs to.
 */
public class GTokenModel {

    @SerializedName("g_token")
    public String g_token;

    @SerializedName("mid")
    public String mid;
}
