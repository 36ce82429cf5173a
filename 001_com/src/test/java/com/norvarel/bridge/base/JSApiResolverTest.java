/*
 * Registers a test api class with JSApiResolver and calls it by name through a resolver built for
 * one activity. The handler answers with the activity's class name, its own call count and the
 * argument string. The second answer therefore shows that both calls reached the same handler
 * instance. An unknown name completes with an error response instead of a payload.
 */
package com.norvarel.bridge.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.base.apimodel.ResponseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSApiResolverTest {

    /** A page's api: answers with the page's activity, the call count of this instance and the args. */
    public static class EchoApi extends AbstractApiHandler {
        /**
         * Counts calls on this instance; the second call reporting 2 shows the resolver reuses one
         * EchoApi for the page.
         */
        private int calls;

        @JavascriptApi
        public void echo(Object args, CompletionHandler<ResponseItem> handler) {
            ResponseItem item = getResp();
            // For the second call: "Activity" + " " + 2 + " " + the raw args string gives
            // "Activity 2 {"a":2}".
            item.payload = getHybridContext().getActivity().getClass().getSimpleName() + " " + ++calls + " " + args;
            handler.complete(item);
        }
    }

    @Test
    public void aRegisteredApiCompletesOnOneHandlerPerPageAndAnUnknownOneWithAnError() {
        JSApiResolver.registerApiHandler(EchoApi.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda supplies the page's activity, which EchoApi reaches through
        // getHybridContext().
        JSApiResolver page = new JSApiResolver(() -> activity);
        List<ResponseItem> answers = new ArrayList<>();

        page.call("echo", "{\"a\":1}", answers::add);
        page.call("echo", "{\"a\":2}", answers::add);
        assertEquals(0, answers.get(0).errcode);
        assertEquals("Activity 2 {\"a\":2}", answers.get(1).payload);

        // A name no registered handler declares completes with errcode -1 and an errmsg that names
        // the api.
        page.call("noSuchApi", null, answers::add);
        assertEquals(-1, answers.get(2).errcode);
        assertEquals("api not found: noSuchApi", answers.get(2).errmsg);
    }
}
