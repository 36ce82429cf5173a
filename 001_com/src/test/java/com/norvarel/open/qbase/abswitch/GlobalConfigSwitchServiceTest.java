/*
 * Seeds the config host of StandInServer with features under the group keys "1" and "2" and checks
 * that ServiceManager returns GlobalConfigSwitchService for FeatureSwitchService. It then polls a
 * new instance until the cold-start feature arrives. The asserts show that values are taken from
 * group "1", that a feature the server holds but which was not asked for reads null, and that
 * unknown names read null.
 */
package com.norvarel.open.qbase.abswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.framework.core.service.ServiceManager;
import com.quaveza.gcenter.sdk.SwitchManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.server.AppConfigServer;
import stubs.server.StandInServer;

/**
 * The registered FeatureSwitchService loads the features the host app (the SDK's AllsparkProvider)
 * asks for from the config stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigSwitchServiceTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void featuresAskedForComeFromTheServerAndOthersReadUnknown() throws Exception {
        server = StandInServer.start();
        AppConfigServer config = server.host("abconfig.example");
        // Arguments are the group key, feature name, enable flag and config map, with null meaning
        // no config.
        config.setFeature("1", "shell_1001_cold_start_version", 1, Collections.singletonMap("v", "x"));
        config.setFeature("1", "shell_1001_hide_wx_pay", 0, null);
        config.setFeature("1", "shell_1001_not_asked", 1, null);
        config.setFeature("2", "shell_1001_hide_wx_pay", 1, null);

        assertTrue(ServiceManager.getService(FeatureSwitchService.class) instanceof GlobalConfigSwitchService);
        FeatureSwitchService service = new GlobalConfigSwitchService();
        // Polls for up to ten seconds and idles the main looper on each pass so posted results are
        // delivered; on timeout the feature stays null and the asserts below fail.
        long end = System.currentTimeMillis() + 10000;
        while (service.getFeature("shell_1001_cold_start_version") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(SwitchManager.getReady().isReady());
        assertEquals(1, service.getFeature("shell_1001_cold_start_version").enable);
        assertEquals("x", service.getFeature("shell_1001_cold_start_version").getConfig().get("v").getAsString());
        // Group "2" holds this feature with enable 1, yet 0 is read, so the service is served
        // group "1".
        assertEquals(0, service.getFeature("shell_1001_hide_wx_pay").enable);
        assertNull(service.getFeature("shell_1001_not_asked"));
        assertNull(service.getFeature("unknown"));
    }
}
