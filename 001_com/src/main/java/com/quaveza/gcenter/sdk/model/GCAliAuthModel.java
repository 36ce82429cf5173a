package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the Alipay authorisation link needs; both fields are required.
 */
public class GCAliAuthModel {

    @SerializedName("access_token")
    public String access_token;

    @SerializedName("ali_app_id")
    public String ali_app_id;
}
