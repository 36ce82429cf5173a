/*
 * Exposes two JavaScript-callable handlers to pages hosted by the bridge. One shows a pay-callback
 * message as a toast, and the other watches for a user-label completion message and refreshes the
 * labels. Both always complete the handler with getResp(), whatever the input.
 */
package com.quaveza.gcenter.sdk.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.gcenter.sdk.bridge.model.JSBMessage;
import com.quaveza.gcenter.sdk.single.GCUserLabelManager;

public class GCenterH5Api extends AbstractApiHandler {

    @JavascriptApi
    public void gcPayCallBack(final Object object, CompletionHandler<ResponseItem> handler) {
        Log.e("GCenterSdkLog-H5Pay", "收到了支付回调");
        final Activity activity = getHybridContext().getActivity();
        if (activity != null) {
            // The toast is posted to the UI thread, and the handler completes without waiting for
            // it. With no activity the message is dropped, but the call still completes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "收到桥接调用——消息内容：" + (object == null ? "" : object.toString()), Toast.LENGTH_LONG).show();
                }
            });
        }
        handler.complete(getResp());
    }

    @JavascriptApi
    public void sendMessage(Object object, CompletionHandler<ResponseItem> handler) {
        if (object == null) {
            handler.complete(getResp());
            return;
        }
        try {
            // Only a message whose parsed event is user_label and whose action is complete
            // triggers a refresh. Unparsable JSON is printed and ignored, and the reply is the
            // same in every case.
            JSBMessage jsbMessage = JSONUtils.fromJson(object.toString(), JSBMessage.class);
            if (jsbMessage != null && TextUtils.equals(jsbMessage.event, "user_label") && TextUtils.equals(jsbMessage.action, "complete")) {
                GCUserLabelManager.refreshUserLabel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.complete(getResp());
    }

}
