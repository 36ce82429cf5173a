// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served).
package com.heytap.mcssdk.mode;

/** A push command message; its content reads in logs. */
public class CommandMessage {

    private final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{content=" + content + "}";
    }
}
