/*
 * Holds the WeChat profile that login/wechat returns, read field by field from the server's JSON;
 * the id comes from the "unionid" key and the avatar from a nested object holding its url.
 */
package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat profile the server got for an auth code.
 */
public class WechatLoginInfo {

    private String nickname;

    @SerializedName("unionid")
    private String unionId;

    private Avatar avatar;

    public String getNickname() {
        return nickname;
    }

    public String getUnionId() {
        return unionId;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public static class Avatar {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
