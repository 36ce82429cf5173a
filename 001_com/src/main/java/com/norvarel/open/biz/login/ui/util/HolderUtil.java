package com.norvarel.open.biz.login.ui.util;

import android.text.TextUtils;

import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;

/**
 * Describes the pages of the login pager for the statistics.
 */
public class HolderUtil {

    /** The keys of the pages, in pager order. */
    public static String getHolderInfo() {
        return TextUtils.join(",", LoginPagerAdapter.PAGE_KEYS);
    }
}
