package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * An SMS code was sent: the server's id of that sending.
 */
public class CodeSentData {

    @SerializedName("send_id")
    public int sendId;
}
