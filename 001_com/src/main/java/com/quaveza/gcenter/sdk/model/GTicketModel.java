/*
 * Gson target for a ticket: icon, name and url strings plus a nested GCWlxModel read from key wlx.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

public class GTicketModel {

    @SerializedName("icon")
    public String icon;

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("wlx")
    public GCWlxModel wlxModel;
}
