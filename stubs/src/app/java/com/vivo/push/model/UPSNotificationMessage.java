// STAND-IN for the vivo push SDK (com.vivo.push, not served).
package com.vivo.push.model;

import java.util.Map;

/** A notification message the user clicked. */
public class UPSNotificationMessage {

    private final long msgId;
    private final String title;
    private final String content;
    private final String skipContent;
    private final Map<String, String> params;

    public UPSNotificationMessage(long msgId, String title, String content, String skipContent, Map<String, String> params) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.skipContent = skipContent;
        this.params = params;
    }

    /** The message id. */
    public long getMsgId() {
        return msgId;
    }

    /** The title. */
    public String getTitle() {
        return title;
    }

    /** The content. */
    public String getContent() {
        return content;
    }

    /** The custom parameters; may be null. */
    public Map<String, String> getParams() {
        return params;
    }

    /** What the click opens. */
    public String getSkipContent() {
        return skipContent;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", skipContent=" + skipContent + ", params=" + params + "}";
    }
}
