package com.norvarel.qu.open.share.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A shared picture: its background, a QR code of {@code url} at {@code pos} [x, y, size], a ready
 * bitmap, and child images.
 */
public class Pic {

    public String background;

    public String type;

    public int[] pos;

    public String url;

    public Bitmap bitmap;

    public List<PicItem> image;

    /**
     * A child image at {@code pos} [x, y, w, h].
     */
    public static class PicItem {

        public String url;

        public int[] pos;

        public boolean isCenter;
    }
}
