/*
 * Glide bitmap transformation that circle-crops the source to the requested output size with
 * Glide's TransformationUtils, then strokes a ring of the given colour and width along that
 * circle's edge. The key of class name, colour and width drives the disk cache key, equals and
 * hashCode.
 */
package com.norvarel.qukan.ui.imageloader.loader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to a circle and draws a ring of a colour over its edge.
 */
public class ColorOverlayTransformation extends BitmapTransformation {

    private final int color;
    private final int width;

    public ColorOverlayTransformation(int color, int width) {
        this.color = color;
        this.width = width;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(width);
        ring.setColor(color);
        // circleCrop returns a square bitmap, so one centre value serves both axes.
        float center = circle.getWidth() / 2f;
        // The stroke is centred on the circle's radius, so shrinking it by half the width keeps
        // the ring inside; e.g. a 100 px circle with width 6 draws radius 47 around (50, 50).
        new Canvas(circle).drawCircle(center, center, center - width / 2f, ring);
        return circle;
    }

    private String key() {
        return getClass().getName() + color + "," + width;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorOverlayTransformation && key().equals(((ColorOverlayTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
