package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * A picture captcha: the PNG as base64 and the id its answer is sent with.
 */
public class CaptchaData {

    @SerializedName("image_base64")
    public String imageBase64;

    @SerializedName("captcha_id")
    public int captchaId;
}
