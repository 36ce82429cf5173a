/*
 * Sends each event to DataTracker as soon as it is called, building a fresh event every time.
 * Login-wide events use the page "/page/login", and the others use the page the caller passes.
 * markStep times steps against enterTime, a static value shared by every caller in the process.
 */
package com.norvarel.open.biz.login.ui.util;

import android.os.SystemClock;

import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracker events of the login page: entering, the timed steps of a login, success, errors and page
 * events. PAGE_NAMES parallels LoginPagerAdapter.PAGE_KEYS.
 */
public class LoginStatistics {

    /**
     * Entry i names the page of LoginPagerAdapter.PAGE_KEYS[i].
     */
    public static final String[] PAGE_NAMES = {"/page/tel_login", "/page/account_login", "/page/wechat_login",
            "/page/fast_login", "/page/history_login"};

    private static final String PAGE_LOGIN = "/page/login";

    /**
     * The elapsedRealtime of the last "enter_login_page" step. It is 0 before that step, so cost
     * is then the time since boot.
     */
    private static long enterTime;

    /** Tracks {@code step} with the milliseconds since the page was entered ("enter_login_page"). */
    public static void markStep(String step) {
        long now = SystemClock.elapsedRealtime();
        // The entering step resets the clock and reports cost 0. For example, entering at 10000 ms
        // and a step at 12500 ms reports cost 2500.
        if ("enter_login_page".equals(step)) {
            enterTime = now;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("cost", now - enterTime);
        DataTracker.newEvent().page(PAGE_LOGIN).event("login.step").action(step).extendInfo(info).track();
    }

    public static void reportAction(String page, String loginType) {
        DataTracker.newEvent().page(page).event("login.success").action(loginType).track();
    }

    public static void reportEnter(boolean wxInstalled, int page, String holderInfo, String lastLoginType, String defaultWay) {
        Map<String, Object> info = new HashMap<>();
        info.put("wx_installed", wxInstalled);
        info.put("page", page);
        info.put("holders", holderInfo);
        info.put("last_login_type", lastLoginType);
        info.put("default_way", defaultWay);
        DataTracker.newEvent().page(PAGE_LOGIN).event("login.enter").action("show").extendInfo(info).track();
    }

    public static void reportError(String page, String message) {
        Map<String, Object> info = new HashMap<>();
        info.put("msg", message);
        DataTracker.newEvent().page(page).event("login.fail").action("fail").extendInfo(info).track();
    }

    public static void reportPageEvent(String page, String event) {
        DataTracker.newEvent().page(page).event(event).action("click").track();
    }
}
