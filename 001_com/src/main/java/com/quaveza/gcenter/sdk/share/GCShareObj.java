package com.quaveza.gcenter.sdk.share;

import java.util.ArrayList;

/**
 * What the game shares. shareType 0 is an image, 2 a link, 4 text with images, anything else
 * plain text; target is the platform asked for; useSysShare goes through the system chooser.
 */
public class GCShareObj {

    public int shareType;

    public String title;

    public String desc;

    public String link;

    /**
     * The thumbnail.
     */
    public String iconUrl;

    public int target;

    public boolean useSysShare;

    public ArrayList<GCPic> pics;

    @Override
    public String toString() {
        return "GCShareObj{shareType=" + shareType + ", title='" + title + "', desc='" + desc
                + "', link='" + link + "', iconUrl='" + iconUrl + "', target=" + target
                + ", useSysShare=" + useSysShare + ", pics=" + (pics == null ? 0 : pics.size()) + "}";
    }
}
