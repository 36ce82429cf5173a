package com.quaveza.gcenter.sdk.view.user_label.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The label questions: each has options, one (multi 0) or several (multi 1) to be chosen. The
 * answer goes back as [{"id":"q1","options":["2"]}].
 */
public class QuestionModel {

    @SerializedName("title")
    public String title;

    @SerializedName("questions")
    public List<Question> questions;

    public static class Question {

        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("multi")
        public int multi;

        @SerializedName("options")
        public List<Option> options;
    }

    public static class Option {

        @SerializedName("id")
        public String id;

        @SerializedName("text")
        public String text;
    }
}
