// STAND-IN for the vivo push SDK (com.vivo.push, not served).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

/**
 * The push SDK's receiver base: it turns the push intent into a call of the subclass. In place of the vendor's
 * intent it reads plain extras: {@code regId} (a String) gives {@code onReceiveRegId}; else {@code msgId} (a long)
 * with {@code title}, {@code content}, {@code skipContent} (Strings) and {@code params} (a Serializable
 * {@code Map<String, String>}, optional) gives {@code onNotificationMessageClicked}; other intents are ignored.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        } else if (intent.hasExtra("msgId")) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(intent.getLongExtra("msgId", 0), intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("skipContent"),
                    (Map<String, String>) intent.getSerializableExtra("params")));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
