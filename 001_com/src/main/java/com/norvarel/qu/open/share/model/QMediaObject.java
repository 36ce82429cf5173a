package com.norvarel.qu.open.share.model;

import java.util.List;

/**
 * What a share carries; plain text leaves {@code pics} unset.
 */
public abstract class QMediaObject {

    public String title;

    public String desc;

    public String link;

    public List<Pic> pics;
}
