package com.quaveza.gcenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.framework.coldstart.ColdStartManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.gcenter.sdk.activity.cold.ColdStartTaskEnum;
import com.quaveza.gcenter.sdk.model.SwitchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.server.AppConfigServer;
import stubs.server.StandInServer;

/**
 * Feature switches and the cold-start config the registered ColdStartProvider reads from them: a
 * local switch model first, then the config server's features (loaded once a process, at the first
 * lookup), then the default. The class runs in a sandbox of its own (the instrumented package makes
 * it one), so that its first lookup is the process's first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quaveza.gcenter.sdk.model")
public class SwitchManagerTest {

    @Test
    public void aLocalSwitchComesFirstThenTheConfigServerThenTheDefault() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            AppConfigServer config = server.host("abconfig.example");
            config.setFeature("1", "shell_1001_cold_start_version", 1, Collections.singletonMap("spark_cold_start_version", "v2"));
            config.setFeature("1", "shell_1001_cold_start_report", 0, null);
            SwitchManager switches = SwitchManager.getInstance();

            assertEquals("v0", ColdStartManager.getColdStartVersion());
            assertTrue(ColdStartManager.isReportEnabled());
            for (int i = 0; i < 1000 && !SwitchManager.getReady().isReady(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertEquals("v2", ColdStartManager.getColdStartVersion());
            assertFalse(ColdStartManager.isReportEnabled());
            assertEquals(ColdStartTaskEnum.getTasks(), ColdStartManager.getColdStartTasks());

            switches.setSwitchModel(JSONUtils.fromJson("{\"features\":{\"shell_1001_cold_start_report\":{\"enable\":1},"
                    + "\"shell_1001_cold_start_version\":{\"enable\":1,\"config\":{\"spark_cold_start_version\":\"v3\"}}}}", SwitchModel.class));
            assertEquals("v3", ColdStartManager.getColdStartVersion());
            assertTrue(ColdStartManager.isReportEnabled());
            assertEquals("d", switches.featureConfig("cold_start_report", "spark_cold_start_version", "d"));
            assertTrue(switches.featureEnable("hide_wx_pay", true));
            assertFalse(switches.featureEnable("hide_wx_pay"));
        } finally {
            SwitchManager.getInstance().setSwitchModel(null);
            server.stop();
        }
    }
}
