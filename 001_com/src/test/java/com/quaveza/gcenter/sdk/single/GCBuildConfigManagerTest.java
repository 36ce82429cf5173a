/*
 * Checks how GCBuildConfigManager reads the app's manifest meta-data through the context given to
 * App.init: typed values come back as their text, and absent keys give an empty string, zero, or
 * the default passed in.
 */
package com.quaveza.gcenter.sdk.single;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norvarel.framework.core.common.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The build configuration as the app ships it in its manifest: numbers and booleans come back as
 * their text, absent keys as their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class GCBuildConfigManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test initialises App with the Robolectric application, whose manifest supplies the
        // meta-data read below.
        App.init(app);
    }

    @Test
    public void typedMetaDataReadAsText() {
        assertEquals("1001", GCBuildConfigManager.getNativeId());
        assertEquals("false", GCBuildConfigManager.getIsUserAd());
        assertEquals(0, GCBuildConfigManager.getLoginModel());
        assertEquals("demo_game", GCBuildConfigManager.getGameAppId());
        assertEquals("https://logserver.tracker.example/report", GCBuildConfigManager.getMaidianUrl());
    }

    @Test
    public void absentKeysGiveTheirDefaults() {
        // Absent string keys give "" and absent integers 0, while getPaySceneId returns its
        // argument. The package name and the app name come from the application itself, the name
        // through its label resource.
        assertEquals("", GCBuildConfigManager.getBuglyAppId());
        assertEquals("", GCBuildConfigManager.getWxShareAppId());
        assertEquals(0, GCBuildConfigManager.getLoginWay());
        assertEquals("24", GCBuildConfigManager.getPaySceneId("24"));
        assertEquals(app.getPackageName(), GCBuildConfigManager.getPackageNameAndroid());
        assertEquals(app.getString(app.getApplicationInfo().labelRes), GCBuildConfigManager.getAppName());
    }
}
