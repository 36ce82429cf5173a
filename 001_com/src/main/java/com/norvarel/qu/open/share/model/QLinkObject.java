package com.norvarel.qu.open.share.model;

/**
 * A link share.
 */
public class QLinkObject extends QMediaObject {
}
