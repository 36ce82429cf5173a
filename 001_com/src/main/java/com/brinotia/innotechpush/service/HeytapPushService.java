/*
 * Receives heytap push messages by extending AppPushService. Each of the three overloads (command,
 * app and spt data messages) first lets the superclass process the message, then logs its string
 * form through LogUtils.e under the OPPO tag.
 */
package com.brinotia.innotechpush.service;

import android.content.Context;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.brinotia.innotechpush.utils.LogUtils;

public class HeytapPushService extends AppPushService {
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        LogUtils.e(context, LogUtils.TAG_OPPO + "commandMessage" + commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        LogUtils.e(context, LogUtils.TAG_OPPO + "appMessage" + appMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Only this overload hands the superclass the application context; the log line still uses
        // the incoming context.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        LogUtils.e(context, LogUtils.TAG_OPPO + "sptDataMessage" + sptDataMessage);
    }
}
