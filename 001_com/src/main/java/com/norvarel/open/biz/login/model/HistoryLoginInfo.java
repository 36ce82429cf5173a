package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The login ways ("tel_login", "account_login", ...) of the accounts that signed in on this
 * device, newest first, each once.
 */
public class HistoryLoginInfo {

    @SerializedName("history_list")
    private List<String> historyList;

    public List<String> getHistoryList() {
        return historyList;
    }
}
