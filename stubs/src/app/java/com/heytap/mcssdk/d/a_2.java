// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served), under the name the files use.
package com.heytap.mcssdk.d;

/** A push app message; its content reads in logs. */
public class a_2 {

    private final String content;

    public a_2(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
