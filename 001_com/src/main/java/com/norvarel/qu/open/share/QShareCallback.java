package com.norvarel.qu.open.share;

import org.json.JSONObject;

/**
 * Outcome of {@link QShareApi#sendReq}; {@code type} is the message's target.
 */
public interface QShareCallback {

    /**
     * {@code status} 0: the share was handed to the chooser or the target app.
     */
    void shareResult(int type, int status, JSONObject res);

    void shareError(int type, Exception e);
}
