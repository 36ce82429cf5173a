/*
 * Runs the device id fetch against the JFIdentifierManager singleton and checks that the last log
 * line under that tag reports init result 0. It also checks that the OAID was saved to preferences
 * under KEY_OAID and is returned by the manager. It then sends one game-config request and waits
 * up to five seconds for StandInServer to record it, checking that the same OAID goes out as a
 * request parameter and as a header.
 */
package com.norvarel.open.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.device.DeviceIdFetcher;
import com.quaveza.gcenter.sdk.api.GameCenterApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubs.server.GameCenterBackend;
import stubs.server.StandInServer;

/**
 * The device's MSA ids reach JFIdentifierManager through DeviceIdFetcher, and the OAID goes out with
 * the backend's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class JFIdentifierManagerTest {

    @Test
    public void theOaidTheDeviceGivesIsKeptAndSentWithEveryBackendRequest() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        JFIdentifierManager manager = JFIdentifierManager.getInstance();
        new DeviceIdFetcher(manager).fetchIdentifiers(app);
        // Only the latest log line of the tag is checked, because earlier lines from the fetch may
        // come before it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JFIdentifierManager");
        assertEquals("MSA init result 0", logs.get(logs.size() - 1).msg);
        String oaid = PreferenceUtil.getString(app, JFIdentifierManager.KEY_OAID);
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, manager.getOaid());

        // The callback is null: only the outgoing request is examined, not the reply.
        GameCenterApi.getGameStartConfig(app, "demo_game", null);
        StandInServer.Request sent = server.await(GameCenterBackend.HOST, "/x/v1/app/config", 5000);
        assertEquals(oaid, sent.param("oaid"));
        assertEquals(oaid, sent.headers.get("oaid"));
        server.stop();
    }
}
