/*
 * Drives GCShareApi.doShare through several outcomes on a Robolectric activity and records each
 * callback as one line of text, so a single list comparison checks both order and content. A
 * system share starts a chooser that wraps a send intent, whose text is the description, a
 * newline, then the link, and it answers with a result. Each of the other calls answers with an
 * error.
 */
package com.quaveza.gcenter.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvarel.framework.core.common.App;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCShareApiTest {

    @Test
    public void sysShareStartsTheChooserWechatAbsentAndOtherTargetsFail() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // App and the share API are both set up on the game activity before the first doShare
        // call.
        App.init(game);
        GCShareApi.init();
        final List<String> answers = new ArrayList<>();
        IShareCallBack callBack = new IShareCallBack() {
            @Override
            public void shareResult(int type, int status, String res) {
                answers.add("result " + type + " " + status + " " + res);
            }

            @Override
            public void shareError(int type, String msg) {
                answers.add("error " + type + " " + msg);
            }
        };
        GCShareObj obj = new GCShareObj();
        obj.shareType = 2;
        obj.title = "Game";
        obj.desc = "Play with me";
        obj.link = "https://h5.example/invite";
        obj.target = 1;
        obj.useSysShare = true;
        GCShareApi.doShare(game, obj, callBack);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Play with me\nhttps://h5.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));

        // With the system share off, target 1 gives an error because its app is not installed in
        // the sandbox, and target 3 is refused as unsupported. A null context and a null share
        // object then give one error each, with type 2 and type 1.
        obj.useSysShare = false;
        GCShareApi.doShare(game, obj, callBack);
        obj.target = 3;
        GCShareApi.doShare(game, obj, callBack);
        GCShareApi.doShare(null, obj, callBack);
        GCShareApi.doShare(game, null, callBack);
        assertEquals(Arrays.asList("result 1 0 {\"wayType\":\"sys\"}", "error 1 WeChat is not installed",
                "error 3 unsupported share target 3", "error 2 上下文context空异常", "error 1 分享参数空异常"), answers);
    }
}
