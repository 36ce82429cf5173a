package com.brinotia.innotechpush.bean;

/**
 * A push message as the app's receiver gets it; custom is the message's custom map as a JSON
 * object, null when it has none.
 */
public class BrinotiaMessage {

    private String messageId;
    private String title;
    private String content;
    private String custom;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    @Override
    public String toString() {
        return "BrinotiaMessage{messageId=" + messageId + ", title=" + title + ", content=" + content
                + ", custom=" + custom + "}";
    }
}
