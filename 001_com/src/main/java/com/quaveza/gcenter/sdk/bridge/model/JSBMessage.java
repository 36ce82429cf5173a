package com.quaveza.gcenter.sdk.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message from an H5 page, e.g. {"event":"user_label","action":"complete"}.
 */
public class JSBMessage {

    @SerializedName("event")
    public String event;

    @SerializedName("action")
    public String action;
}
