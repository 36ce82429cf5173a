package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a play-time report: status "ok" or "limit", and the tip to show.
 */
public class TeenStatusModel {

    @SerializedName("status")
    public String status;

    @SerializedName("tip")
    public String tip;
}
