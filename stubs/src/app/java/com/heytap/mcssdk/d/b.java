// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served), under the name the files use.
package com.heytap.mcssdk.d;

/** A push command message; its content reads in logs. */
public class b {

    private final String content;

    public b(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{content=" + content + "}";
    }
}
