/*
 * Holds the user's profile as Gson reads and writes it; snake_case server fields map through
 * SerializedName, and the server's integer flags are exposed as booleans that are true only for
 * exactly 1.
 */
package com.norvarel.open.biz.account;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the passport server describes it and as the account store keeps it
 * (Gson, same names both ways). Signed in means a non-empty token.
 */
public class UserInfo {

    /** No user: empty token, not a guest, not a minor. */
    public static final UserInfo EMPTY = new UserInfo();

    /**
     * Defaults to empty rather than null, so a user read from JSON without a token, like EMPTY,
     * counts as signed out.
     */
    private String token = "";

    @SerializedName("member_id")
    private String memberId = "";

    private String nickname;

    private String avatar;

    /**
     * sex and loginType are plain ints passed through as given; no value of them is interpreted
     * here.
     */
    private int sex;

    private String birthday;

    private String telephone;

    @SerializedName("bind_tel")
    private int bindPhone;

    @SerializedName("bind_wechat")
    private int bindWechat;

    @SerializedName("is_guest")
    private int guest;

    @SerializedName("is_minor")
    private int minor;

    @SerializedName("login_type")
    private int loginType;

    @SerializedName("union_id")
    private String unionId;

    public String getToken() {
        return token;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Any value other than 1, including the 0 of an absent field, reads as false.
     */
    public boolean isGuest() {
        return guest == 1;
    }

    public boolean isMinor() {
        return minor == 1;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean isBindPhone() {
        return bindPhone == 1;
    }

    /**
     * Setters take the raw integer, so a caller must store 1 for isBindPhone to report true.
     */
    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindWechat() {
        return bindWechat == 1;
    }

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
