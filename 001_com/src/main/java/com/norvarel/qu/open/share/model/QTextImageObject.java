package com.norvarel.qu.open.share.model;

/**
 * A share of text with images.
 */
public class QTextImageObject extends QMediaObject {
}
