/*
 * Identifies the device's vendor ROM and its version by querying system properties through the
 * getprop command, falling back to Build fields. The first lookup caches the name and version in
 * static fields. Both getters trigger that lookup through isRom when their field is still null.
 * getRomMajorVersion then parses the cached version string into a number.
 */
package com.norvarel.open.device;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    private static String romName;
    private static String romVersion;

    public static String getRomName() {
        if (romName == null) {
            // isRom is called only for its side effect of filling both fields; its boolean result
            // is dropped.
            isRom("");
        }
        return romName;
    }

    public static String getRomVersion() {
        if (romVersion == null) {
            isRom("");
        }
        return romVersion;
    }

    public static int getRomMajorVersion() {
        try {
            String romVersion = getRomVersion();
            if (TextUtils.isEmpty(romVersion) || !romVersion.contains(".")) {
                return 0;
            }
            String[] versions = romVersion.split("\\.");
            if (versions == null || versions.length <= 0) {
                return 0;
            }
            String version = versions[0];
            // If the first dot-separated part contains a V, its first character is dropped before
            // parsing: V12.5 gives 12 and 10.0.1 gives 10. A version without a dot, such as
            // unknown, already returned 0, and any parse failure also gives 0.
            return Integer.valueOf(TextUtils.isEmpty(version) || !version.contains("V") ? version : version.substring(1));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 判断ROM类型
     *
     * @param rom ROM类型
     * @return 是否匹配
     */
    public static boolean isRom(final String rom) {
        // Once cached, the name is only compared, so later calls never run getprop again.
        if (romName != null) {
            return romName.equals(rom);
        }

        // Each branch both tests and stores the property in romVersion, so the first non-empty
        // property fixes the name and the version together.
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "ColorOS";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "Funtouch";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                // With no vendor property and no Flyme display id, the version becomes unknown and
                // the name the upper-cased manufacturer.
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }

        return romName.equals(rom);
    }

    /**
     * 获取系统属性
     *
     * @param propName 属性名
     * @return 该属性值
     */
    public static String getSystemProperty(final String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is kept; an IOException returns null instead.
            line = input.readLine();
            input.close();
        } catch (final IOException e) {
            Log.e("Rom", "Unable to read prop " + propName, e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The lookup is over: the child and its pipes are let go.
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

}
