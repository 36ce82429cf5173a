package com.norvarel.open.qbase.abswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.b_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.AppConfigServer;
import stubs.server.StandInServer;

/**
 * The registered FeatureSwitchService loads the host app's features from the config stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigSwitchServiceTest {

    /**
     * The host app's b_2 (as the SDK's AllsparkProvider will give it) until that provider joins the
     * registry; listed in the test index. Config outcomes are kept in {@code outcomes}.
     */
    public static class HostApp implements b_2 {

        public static final List<Object> outcomes = new ArrayList<>();

        public String getNativeId() {
            return "9";
        }

        public String getVersionAdminId() {
            return "demo_app";
        }

        public String getAntiSpyId() {
            return "";
        }

        public boolean isDebugMode() {
            return false;
        }

        public String getFlavor() {
            return "";
        }

        public String getGlobalConfigFlagAppId() {
            return "1";
        }

        public String getAbTestMaiDianTopic() {
            return "abtest_log";
        }

        public SwitchConfigCallback getIAppGConfigCallback() {
            return new SwitchConfigCallback() {
                public void onSuccess(AppConfigModel appConfigModel) {
                    outcomes.add(appConfigModel);
                }

                public void onFail() {
                    outcomes.add("fail");
                }
            };
        }

        public ArrayList<NameValueUtils.NameValuePair> getGlobalConfigFlagNamePair() {
            ArrayList<NameValueUtils.NameValuePair> pairs = new ArrayList<>();
            pairs.add(new NameValueUtils.NameValuePair("name", "shell_9_on,shell_9_off"));
            return pairs;
        }

        public String getAppAccountID() {
            return "";
        }

        public String getAbTestAppId() {
            return "1";
        }

        public void attributionCallback(String deepLink) {
        }
    }

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void featuresAskedForComeFromTheServerAndOthersReadUnknown() throws Exception {
        server = StandInServer.start();
        AppConfigServer config = server.host("abconfig.example");
        config.setFeature("1", "shell_9_on", 1, Collections.singletonMap("v", "x"));
        config.setFeature("1", "shell_9_off", 0, null);
        config.setFeature("1", "shell_9_not_asked", 1, null);
        config.setFeature("2", "shell_9_off", 1, null);
        HostApp.outcomes.clear();

        assertTrue(ServiceManager.getService(FeatureSwitchService.class) instanceof GlobalConfigSwitchService);
        FeatureSwitchService service = new GlobalConfigSwitchService();
        long end = System.currentTimeMillis() + 10000;
        while (service.getFeature("shell_9_on") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(2, ((AppConfigModel) HostApp.outcomes.get(HostApp.outcomes.size() - 1)).features.size());
        assertEquals(1, service.getFeature("shell_9_on").enable);
        assertEquals("x", service.getFeature("shell_9_on").getConfig().get("v").getAsString());
        assertEquals(0, service.getFeature("shell_9_off").enable);
        assertNull(service.getFeature("shell_9_not_asked"));
        assertNull(service.getFeature("unknown"));
    }
}
