// STAND-IN for the vivo push SDK (com.vivo.push, not served), under the name the files use.
package com.vivo.push.e;

import java.util.Map;

/** A notification message the user clicked. */
public class b {

    private final long msgId;
    private final String title;
    private final String content;
    private final String skipContent;
    private final Map<String, String> params;

    public b(long msgId, String title, String content, String skipContent, Map<String, String> params) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.skipContent = skipContent;
        this.params = params;
    }

    /** The message id. */
    public long f() {
        return msgId;
    }

    /** The title. */
    public String q() {
        return title;
    }

    /** The content. */
    public String i() {
        return content;
    }

    /** The custom parameters; may be null. */
    public Map<String, String> t() {
        return params;
    }

    /** What the click opens. */
    public Object o() {
        return skipContent;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", skipContent=" + skipContent + ", params=" + params + "}";
    }
}
