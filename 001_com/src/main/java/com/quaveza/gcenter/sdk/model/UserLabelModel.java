package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's label ("" while unknown), and whether the label questions are to be asked (1).
 */
public class UserLabelModel {

    @SerializedName("label")
    public String label;

    @SerializedName("need_question")
    public int need_question;
}
