package com.quaveza.gcenter.sdk.single;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.GameCenterBackend;
import stubs.server.StandInServer;

/**
 * The start config from the game-center stand-in, and the rules GCConfigManager reads from it.
 */
@RunWith(RobolectricTestRunner.class)
public class GCConfigManagerTest {

    private final GCConfigManager manager = GCConfigManager.getInstance();
    private final List<Integer> codes = new ArrayList<>();
    private StandInServer server;
    private GameCenterBackend backend;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        backend = server.host(GameCenterBackend.HOST);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads the start config and gives the number of requests it took. */
    private long load() throws InterruptedException {
        // The count taken before the call is subtracted at the end, so requests from earlier loads
        // in the same test are left out; the codes list is cleared for the same reason.
        long before = configRequests();
        codes.clear();
        manager.loadStartModel(new IBaseCallBack<Object>() {
            @Override
            public void success(int code, Object data) {
                codes.add(code);
            }

            @Override
            public void failure(int code) {
                codes.add(code);
            }
        });
        // Idles about 20 seconds of looper time (200 steps of 100 ms), with short real sleeps so
        // that work on other threads can finish. There is no early exit, so retries have time to
        // run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return configRequests() - before;
    }

    private long configRequests() {
        return server.requests(GameCenterBackend.HOST).stream().filter(r -> r.path.equals("/x/v1/app/config")).count();
    }

    @Test
    public void aSlotIdComesFromItsIndexThenTheConfigThenTheDefaultAndNeedsMoreThanFourCharacters() throws Exception {
        JsonObject ad = backend.startConfig.getAsJsonObject("ad_config");
        ad.addProperty("video_ad_slot", "1234");
        // Index 2 maps to a five-character id and index 3 to a four-character one. Index 3's id
        // and the config's video_ad_slot both have only four characters, so index 3 falls past
        // both to a default.
        ad.addProperty("extra", "{\"experiment-video-dsp\":[{\"index\":\"2\",\"abValue2slotId\":[{\"abValue\":1,\"slotId\":\"88888\"}]},"
                + "{\"index\":\"3\",\"abValue2slotId\":[{\"abValue\":1,\"slotId\":\"8888\"}]}]}");
        assertEquals(1, load());
        assertEquals("[40961]", codes.toString());
        assertEquals("88888", manager.getVideoSlotIdByIndex("2"));
        assertEquals("7704663", manager.getVideoSlotIdByIndex("3"));
        assertEquals("10001002", manager.getBannerSlotIdByIndex("2"));
        assertEquals("10001003", manager.getSplashSlotIdByIndex());
    }

    @Test
    public void anEmulatorIsLabelledOneWhateverItsLabel() throws Exception {
        // Before any load the label reads "1" whatever was set. After a load without risk it reads
        // the set "4", and after a load whose config adds risk 3 it reads "1" again.
        manager.setUserLabel("4");
        assertEquals("1", manager.getUserLabel());
        load();
        assertEquals("4", manager.getUserLabel());
        backend.startConfig.addProperty("risk", 3);
        load();
        assertEquals("1", manager.getUserLabel());
    }

    @Test
    public void aFailingConfigIsAskedAtMostFourTimesAndItsFailureReportedOnce() throws Exception {
        // Ten queued failures outlast the four attempts, so one load makes four requests and
        // reports one code. With a single failure the load takes two requests and uses up that
        // failure, as the final check shows.
        backend.configFailures = 10;
        assertEquals(4, load());
        assertEquals("[40962]", codes.toString());
        backend.configFailures = 1;
        assertEquals(2, load());
        assertEquals("[40962]", codes.toString());
        assertEquals(0, backend.configFailures);
    }
}
