/*
 * Drives the HttpManager singleton against the server StandInServer starts, checking both what
 * each request puts on the wire and how its single outcome comes back through a
 * StringRequestHandler. Each test builds a Recorder and issues one request. It then pumps the
 * Robolectric main looper in await until a callback lands, and compares the recorded callback line
 * with what the server logged for the host. Requests to the example host only reach the local
 * server because the redirect system property rewrites their URL, which the redirect test shows
 * pointing at server.url(). A test that sets or clears that property changes where later requests
 * in it go.
 */
package com.norvarel.framework.http.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

/**
 * Requests to the stand-in ad-report collector (200 on /trace, 404 elsewhere), reached through
 * the gc.http.redirect setting.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * Host that every request names; redirect moves it into the first path segment on the local
     * server, and server.requests(HOST) reads back what arrived for it.
     */
    private static final String HOST = "rcv.adsdk.example";

    /**
     * Each test gets its own server, started in setUp and stopped in tearDown, which JUnit runs
     * even when the test fails.
     */
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records each callback as one line, and fails it when not on the main thread. */
    static class Recorder extends StringRequestHandler {
        /**
         * await reads this list's size, so a request that ended through two callbacks leaves two
         * entries and fails await's exact-one check.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The HttpRequest handed to each callback, added in step with events so await can check
         * the first is not null.
         */
        final List<Object> requests = new ArrayList<>();
        /**
         * Throwable passed to onFailed, left null by the other outcomes; the failure tests compare
         * its type, message or identity.
         */
        Throwable error;

        /**
         * Shared by all three callbacks: when a callback runs off the main looper, the assertion
         * throws before anything is recorded, so await then times out with no event and fails.
         */
        private void add(HttpRequest request, String event) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            requests.add(request);
            events.add(event);
        }

        @Override
        public void onSuccess(HttpRequest request, int statusCode, String data) {
            // Status 200 with body "ok" is recorded as "success 200 ok".
            add(request, "success " + statusCode + " " + data);
        }

        @Override
        public void onFailed(HttpRequest request, String response, Throwable e) {
            // response is the body text the server sent, or null when none was read, which shows
            // up as "failed null" in the dispatch and connection tests.
            error = e;
            add(request, "failed " + response);
        }

        @Override
        public void onCancel(HttpRequest request) {
            add(request, "cancel");
        }

        /**
         * Pumps the main looper every 10 ms for up to 10 s until some callback has been recorded,
         * then requires exactly one; callbacks posted to the paused main looper only run during
         * idle(), so without this loop none would arrive.
         */
        Recorder await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (events.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, events.size());
            assertNotNull(requests.get(0));
            return this;
        }
    }

    /**
     * b's value holds a space and an ampersand so the tests can see form encoding at work: it goes
     * out as b=x+y%26z.
     */
    private static List<NameValueUtils.NameValuePair> params() {
        return NameValueUtils.init().append("a", "1").append("b", "x y&z").build();
    }

    @Test
    public void getSendsEncodedParamsAndHeadersAndSucceedsOnMainThread() throws Exception {
        Map<String, String> headers = Collections.singletonMap("tuid", "t-1");
        Recorder recorder = new Recorder();
        // The URL already carries k=v; GET appends the params after it, giving the logged query
        // k=v&a=1&b=x+y%26z.
        HttpManager.getInstance().request(Method.Get, "https://" + HOST + "/trace?k=v", headers, params(), recorder);

        assertEquals("success 200 ok", recorder.await().events.get(0));
        StandInServer.Request seen = server.requests(HOST).get(0);
        assertEquals("GET", seen.method);
        assertEquals("k=v&a=1&b=x+y%26z", seen.query);
        // param decodes the value back, showing the encoding round-trips to the original text.
        assertEquals("x y&z", seen.param("b"));
        assertEquals("t-1", seen.headers.get("tuid"));
    }

    @Test
    public void postSendsParamsAsFormBody() throws Exception {
        Recorder recorder = new Recorder();
        // With POST the params leave the URL and become a url-encoded form body, so the logged
        // query is null.
        HttpManager.getInstance().request(Method.Post, "https://" + HOST + "/trace", null, params(), new Configure.CommonConfigure(), recorder);

        assertEquals("success 200 ok", recorder.await().events.get(0));
        StandInServer.Request seen = server.requests(HOST).get(0);
        assertEquals("POST", seen.method);
        assertNull(seen.query);
        assertEquals("a=1&b=x+y%26z", seen.body);
        assertTrue(seen.headers.get("content-type").startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void non2xxFailsWithBodyAndIoError() throws Exception {
        Recorder recorder = new Recorder();
        // The server answers /missing with 404 and the body "no such path /missing"; that body
        // arrives as response, with an IOException whose message is "HTTP 404".
        HttpManager.getInstance().request(Method.Get, "https://" + HOST + "/missing", null, null, recorder);

        assertEquals("failed no such path /missing", recorder.await().events.get(0));
        assertEquals("HTTP 404", recorder.error.getMessage());
        assertTrue(recorder.error instanceof IOException);
    }

    @Test
    public void failingDispatchFailsTheRequestWithItsError() throws Exception {
        final IllegalStateException bad = new IllegalStateException("bad body");
        // The 200 reply arrives, but dispatchResponse throws while turning it into data; that
        // exact exception must reach onFailed, with a null response.
        Recorder recorder = new Recorder() {
            @Override
            public String dispatchResponse(HttpRequest request, HttpResponse response) {
                throw bad;
            }
        };
        HttpManager.getInstance().request(Method.Get, "https://" + HOST + "/trace", null, null, recorder);

        assertEquals("failed null", recorder.await().events.get(0));
        assertSame(bad, recorder.error);
    }

    @Test
    public void connectionErrorFailsWithoutBody() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port from the OS, and closing the socket at once leaves
        // nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Sends the redirected request to the closed port, so the connection is refused before any
        // HTTP response exists.
        System.setProperty(HttpManager.REDIRECT_PROPERTY, "http://127.0.0.1:" + closedPort);
        Recorder recorder = new Recorder();
        HttpManager.getInstance().request(Method.Get, "https://" + HOST + "/trace", null, null, recorder);

        assertEquals("failed null", recorder.await().events.get(0));
        assertTrue(recorder.error instanceof IOException);
    }

    @Test
    public void cancelEndsTheRequestOnceWithoutSuccess() throws Exception {
        Recorder recorder = new Recorder();
        RequestHandle handle = HttpManager.getInstance().request(Method.Get, "https://" + HOST + "/trace", null, null, recorder);
        // The second cancel must not add a second callback.
        handle.cancel();
        handle.cancel();

        assertEquals("cancel", recorder.await().events.get(0));
        // Waiting 300 ms and pumping again gives any late success or repeated cancel the chance to
        // be recorded, which would make the size 2.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.events.size());
    }

    @Test
    public void redirectRewritesHostAndPortOnlyWhenSet() {
        String url = "https://api.example:8443/x/user/token?a=1";
        // Host and port are replaced by server.url() and the host moves into the path:
        // api.example:8443/x/user/token becomes <server>/api.example/x/user/token, and port 8443
        // is dropped.
        assertEquals(server.url() + "/api.example/x/user/token?a=1", HttpManager.redirect(url));
        // With no path in the original, a slash is inserted before the query, giving
        // /api.example/?a=1.
        assertEquals(server.url() + "/api.example/?a=1", HttpManager.redirect("https://api.example?a=1"));
        // Once the property is cleared, redirect returns the URL unchanged.
        System.clearProperty(HttpManager.REDIRECT_PROPERTY);
        assertEquals(url, HttpManager.redirect(url));
    }
}
