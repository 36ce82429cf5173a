// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served).
package com.heytap.mcssdk.mode;

/** A push SPT data message; its content reads in logs. */
public class SptDataMessage {

    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SptDataMessage{content=" + content + "}";
    }
}
