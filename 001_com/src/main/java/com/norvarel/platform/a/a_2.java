package com.norvarel.platform.a;

import com.norvarel.platform.log.LogUtils;
import com.norvarel.platform.log.Logger;

/**
 * Short log calls: {@code a} traces (while the debug switch is on), {@code c} logs an error.
 */
public class a_2 {

    public static void a(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public static void c(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
