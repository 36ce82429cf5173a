/*
 * Lists the action names attached to tracking points, covering loading, display, calls, results,
 * clicks, closing, exposure and skipping. Every value is a lowercase literal, with words joined by
 * underscores.
 */
package com.quaveza.gcenter.sdk.common;

public class PointAction {
    public static final String ACTION_INIT = "init";
    public static final String ACTION_LOAD_START = "load_start";
    public static final String ACTION_LOAD_FAILURE = "load_fail";
    /**
     * ACTION_LOAD has the value load_success and ACTION_LOAD_FAILURE has load_fail, so match
     * reported actions by value, not by constant name.
     */
    public static final String ACTION_LOAD = "load_success";
    public static final String ACTION_DISPLAY = "display";
    public static final String ACTION_CALL = "call";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_CALL_CLOSE = "call_close";
    public static final String ACTION_START = "start";
    public static final String ACTION_SUCCESS = "success";
    public static final String ACTION_FAILURE = "failure";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_RECEIVE = "receive";
    public static final String ACTION_REWARD = "reward";
    public static final String ACTION_CONSUMED = "consumed";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_TIME = "time";
    public static final String ACTION_ALLOW = "allow";
    public static final String ACTION_DENY = "deny";
    public static final String ACTION_NO_NEED = "no_need";
    public static final String ACTION_LEAVE = "leave";
    public static final String ACTION_COMPLETE = "complete";
    public static final String ACTION_STAY = "stay";
    public static final String ACTION_EXPOSURE = "exposure";
    public static final String ACTION_SKIP = "skip";

    public static final String REPORT = "report";
}
