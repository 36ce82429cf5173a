/*
 * Drives DefaultTransformImpl through its required order: record events, transform them with an
 * events schema and a common schema, then report. A StandInServer stands in for the collector at
 * HOST. The tests check the encoded payload sent to /tracking, the trace records sent alongside
 * it, the file kept in the ready directory when sending fails, and the behaviour when
 * transformation fails. Sending is asynchronous, so every check polls for up to about five
 * seconds.
 */
package cn.privenex.sdk.report.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.common.imageloader.DiskLruImageCache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AdReportCollector;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultTransformImplTest {

    private static final String HOST = "rcv.adsdk.example";
    /**
     * Each schema entry gives a field's type and tag. A common value or event property with no
     * entry here does not appear in the payload.
     */
    private static final String COMMON = "{\"net\":{\"type\":2,\"tag\":4},\"name\":{\"type\":9,\"tag\":6},"
            + "\"level\":{\"type\":2,\"tag\":7}}";
    private static final String EVENTS = "{\"events\":{\"click\":{\"type\":10,\"tag\":5}},"
            + "\"props\":{\"x\":{\"type\":2,\"tag\":1},\"label\":{\"type\":9,\"tag\":2}}}";

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * "unknown" has no entry in COMMON, so the expected payloads contain only the parts for net,
     * name and level. TraceRcvBean("sid", 42) reappears in every trace as opt_searchid and
     * opt_ideaid.
     */
    private DefaultTransformImpl flow() {
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("net", 1);
        common.put("name", "a b");
        common.put("level", -3);
        common.put("unknown", 5);
        return new DefaultTransformImpl(context, "lpload", common, new TraceRcvBean("sid", 42));
    }

    @Test
    public void recordedEventsAreEncodedAndReachTheCollector() throws Exception {
        DefaultTransformImpl flow = flow();
        // The key joins the flow type, the sid and the id. Putting the flow in the cache here lets
        // the test check that reporting removes it.
        ReportHelper.getInstance().getReportTransformCache().put("lpload#sid#42", flow);
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("x", 300);
        // "skipped" is not a property in EVENTS and "scroll" is not an event there, so neither
        // appears in the payload. Both are still counted as recorded events.
        props.put("skipped", "y");
        flow.record("click", props);
        flow.record("scroll", null);
        flow.transform(EVENTS, COMMON);
        flow.report(false);

        // net=1, name="a+b" (3 chars), level -3 clamped to 0; click with x=300; scroll is not configured
        String payload = "21411" + "91613a+b" + "21710" + "a1517" + "211312c";
        // Blocks for up to 5000 ms until the collector receives a request on /tracking.
        assertNotNull(server.await(HOST, "/tracking", 5000));
        AdReportCollector collector = server.host(HOST);
        assertEquals(payload, collector.reports().get(0));
        assertNull(ReportHelper.getInstance().getReportTransformCache().get("lpload#sid#42"));
        // Traces arrive after the report, so the test waits for "flow end!" before looking at all
        // of them.
        waitForTraces(collector, "flow end!");
        int begins = 0;
        for (Map<String, String> trace : collector.traces()) {
            assertEquals("sid", trace.get("opt_searchid"));
            assertEquals("42", trace.get("opt_ideaid"));
            if ("flow begin!".equals(trace.get("opt_reason"))) {
                begins++;
                assertEquals("click", trace.get("opt_event"));
            }
            if ("flow end!".equals(trace.get("opt_reason"))) {
                // The count of 2 includes the unconfigured "scroll" event.
                assertEquals("2", trace.get("opt_event_count"));
            }
        }
        // Only one "flow begin!" trace is sent, and it carries the first recorded event.
        assertEquals(1, begins);
    }

    @Test
    public void failedSendIsKeptInTheReadyDirectory() throws Exception {
        File ready = DiskLruImageCache.getDiskCacheDir(context, ReportConstants.REPORT_READY_DIRECTORY);
        // Sends requests to port 1 on localhost so that the send fails and the payload is saved to
        // disk.
        System.setProperty(StandInServer.REDIRECT_PROPERTY, "http://127.0.0.1:1");
        DefaultTransformImpl flow = flow();
        flow.record("click", new HashMap<>());
        flow.transform(EVENTS, COMMON);
        flow.report(true);

        File saved = null;
        // Polls up to 100 times at 50 ms intervals for a file named record_<digits>.txt.
        for (int i = 0; i < 100 && saved == null; i++) {
            File[] files = ready.listFiles((dir, name) -> name.matches("record_\\d+\\.txt"));
            if (files != null && files.length > 0) {
                saved = files[0];
            } else {
                Thread.sleep(50);
            }
        }
        assertNotNull(saved);
        // The common part matches the first test. The click part is shorter because no property
        // was recorded for it.
        assertEquals("21411" + "91613a+b" + "21710" + "a1510",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void emptyPayloadSendsOnlyTheDefectTrace() throws Exception {
        DefaultTransformImpl flow = flow();
        flow.record("click", null);
        // "not json" as the common schema makes transformation fail. The expected traces are
        // "数据转化过程失败" (data conversion failed) and "上报数据为空" (report data empty).
        flow.transform(EVENTS, "not json");
        flow.report(false);

        AdReportCollector collector = server.host(HOST);
        waitForTraces(collector, "上报数据为空");
        boolean failure = false;
        for (Map<String, String> trace : collector.traces()) {
            failure |= trace.get("opt_reason").startsWith("数据转化过程失败");
        }
        assertTrue(failure);
        assertTrue(collector.reports().isEmpty());
        // With an empty payload, no request is made to /tracking at all; only the trace is sent.
        assertFalse(server.requests(HOST).toString().contains("/tracking"));
    }

    /**
     * Polls the collector's traces up to 100 times at 50 ms intervals, and fails the test if no
     * trace with the given reason arrives.
     */
    private static void waitForTraces(AdReportCollector collector, String reason) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<Map<String, String>> traces = collector.traces();
            for (Map<String, String> trace : traces) {
                if (reason.equals(trace.get("opt_reason"))) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no trace " + reason);
    }
}
