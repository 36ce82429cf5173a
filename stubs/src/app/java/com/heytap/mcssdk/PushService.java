// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served).
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

/**
 * The push SDK's base service: it turns the push intent it is started with into a message and hands it to
 * {@code processMessage}, which subclasses override. In place of the system's push intent it reads two plain
 * extras: {@code type} ({@code "command"}, {@code "app"} or {@code "sptData"}) picks the message,
 * {@code content} (a String) is its content; other intents are ignored.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent == null ? null : intent.getStringExtra("type");
        String content = type == null ? null : intent.getStringExtra("content");
        if ("command".equals(type)) {
            processMessage(this, new CommandMessage(content));
        } else if ("app".equals(type)) {
            processMessage(this, new AppMessage(content));
        } else if ("sptData".equals(type)) {
            processMessage(this, new SptDataMessage(content));
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, CommandMessage commandMessage) {
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }
}
