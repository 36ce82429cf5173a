/*
 * Keeps the build's environment, build type, version code and version name in static fields, so
 * every part of the process reads the same values.
 */
package com.norvarel.qukan.props;

/**
 * The app's build properties: environment, build type, version code and name.
 */
public class AppProps {

    private static String env;

    private static String buildType;

    private static String versionCode;

    private static String versionName;

    /**
     * Writes the static fields, not per-instance ones, so the most recent construction sets env
     * and buildType for every reader.
     */
    public AppProps(String env, String buildType) {
        AppProps.env = env;
        AppProps.buildType = buildType;
    }

    public static void setVersionCode(String versionCode) {
        AppProps.versionCode = versionCode;
    }

    public static void setVersionName(String versionName) {
        AppProps.versionName = versionName;
    }
}
