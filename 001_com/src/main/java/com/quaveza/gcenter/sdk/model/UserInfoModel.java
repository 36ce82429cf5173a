/*
 * Gson target for certification and teen-mode status codes and their descriptions; each string
 * stays empty when its key is missing.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoModel {

    /**
     * This constant is a String, so comparing a status against it requires equals.
     */
    public static final String STATE_OK = "1";

    @SerializedName("cert_status")
    public String cert_status = "";

    @SerializedName("certification_desc")
    public String cert_desc = "";

    /**
     * 青少年模式状态
     */
    @SerializedName("teen_mode_status")
    public String teen_mode_status = "";

    /**
     * 青少年模式文案
     */
    @SerializedName("teen_mode_desc")
    public String teen_mode_desc = "";

}
