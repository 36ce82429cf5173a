package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the cert and teen-mode checks: show_switch "off" means there is nothing to show;
 * otherwise a dialog with title and content, whose button opens url. Teen mode type "day" only
 * reminds.
 */
public class AntiAddictionModel {

    @SerializedName("show_switch")
    public String showSwitch;

    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;
}
