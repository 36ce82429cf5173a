package com.brinotia.innotechpush.service;

import android.content.Context;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.d.a_2;
import com.heytap.mcssdk.d.b;
import com.heytap.mcssdk.d.e;
import com.brinotia.innotechpush.utils.LogUtils;

public class HeytapPushService extends AppPushService {
    @Override
    public void processMessage(Context context, b commandMessage) {
        // Logs only after super returns, so an exception from super skips the log line.
        super.processMessage(context, commandMessage);
        LogUtils.e(context, LogUtils.TAG_OPPO + "commandMessage" + commandMessage);
    }

    @Override
    public void processMessage(Context context, a_2 appMessage) {
        super.processMessage(context, appMessage);
        LogUtils.e(context, LogUtils.TAG_OPPO + "appMessage" + appMessage);
    }

    @Override
    public void processMessage(Context context, e sptDataMessage) {
        // Only this overload hands super the application context; the log still uses the context
        // as received.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        LogUtils.e(context, LogUtils.TAG_OPPO + "sptDataMessage" + sptDataMessage);
    }
}
