// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served), under the name the files use.
package com.heytap.mcssdk.d;

/** A push SPT data message; its content reads in logs. */
public class e {

    private final String content;

    public e(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SptDataMessage{content=" + content + "}";
    }
}
