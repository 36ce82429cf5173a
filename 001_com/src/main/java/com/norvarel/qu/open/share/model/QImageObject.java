package com.norvarel.qu.open.share.model;

/**
 * An image share.
 */
public class QImageObject extends QMediaObject {
}
