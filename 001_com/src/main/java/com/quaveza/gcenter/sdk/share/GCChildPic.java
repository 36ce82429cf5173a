/*
 * An immutable value: the constructor sets every field once, and the class has only getters.
 */
package com.quaveza.gcenter.sdk.share;

/**
 * One picture placed on a composed share picture, at x, y with size w, h.
 */
public class GCChildPic {

    private final String picUrl;
    private final int x;
    private final int y;
    private final int w;
    private final int h;
    private final boolean isCenter;

    /**
     * Nothing is checked here, so a null url or a zero or negative size is stored as given.
     */
    public GCChildPic(String picUrl, int x, int y, int w, int h, boolean isCenter) {
        this.picUrl = picUrl;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.isCenter = isCenter;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public boolean isCenter() {
        return isCenter;
    }
}
