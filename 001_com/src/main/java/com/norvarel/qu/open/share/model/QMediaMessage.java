package com.norvarel.qu.open.share.model;

/**
 * One share request: {@code wayType} "sys" (the system chooser) or "sdk" (the target's own SDK),
 * the thumbnail URL, the target and the content.
 */
public class QMediaMessage {

    public String wayType;

    public String imgUrl;

    public int target;

    public QMediaObject mediaObject;
}
