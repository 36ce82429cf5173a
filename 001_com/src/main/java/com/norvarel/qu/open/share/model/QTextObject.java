package com.norvarel.qu.open.share.model;

/**
 * A plain-text share.
 */
public class QTextObject extends QMediaObject {
}
