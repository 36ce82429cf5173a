package com.brinotia.innotechpush;

import android.content.Context;

import com.brinotia.innotechpush.bean.BrinotiaMessage;

/**
 * The app's side of the push client: hears the notifications the user clicked.
 */
public interface BrinotiaPushReciver {

    /**
     * {@code channel} names the push channel the message came through, e.g. "vivo".
     */
    void onNotificationMessageClicked(Context context, BrinotiaMessage message, String channel);
}
