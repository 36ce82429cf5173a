// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served).
package com.heytap.mcssdk.mode;

/** A push app message; its content reads in logs. */
public class AppMessage {

    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
