/*
 * Glide bitmap transformation that draws the source through a clamped shader into a pooled
 * ARGB_8888 bitmap of the source's size as a rounded rectangle, then strokes a white rounded
 * border of borderWidth on top. The key string of class name, width and radius feeds the disk
 * cache key, equals and hashCode, so Glide treats two instances with the same settings as one
 * transformation.
 */
package com.norvarel.qukan.ui.imageloader.loader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners and draws a white border along its edge.
 */
public class BorderTransformation extends BitmapTransformation {

    private final int borderWidth;
    private final int radius;

    public BorderTransformation(int borderWidth, int radius) {
        this.borderWidth = borderWidth;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Sized from the source bitmap rather than outWidth and outHeight, so the output keeps the
        // source's dimensions.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha so the area outside the rounded rectangle shows through
        // as transparent.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(Color.WHITE);
        // A stroke is centred on its path, so insetting by half its width keeps the whole border
        // inside the bitmap; e.g. width 4 on a 100x100 bitmap strokes a rectangle from 2 to 98.
        float half = borderWidth / 2f;
        canvas.drawRoundRect(new RectF(half, half, bitmap.getWidth() - half, bitmap.getHeight() - half),
                radius, radius, border);
        return bitmap;
    }

    private String key() {
        // E.g. width 4 and radius 8 give the class name followed by "4,8".
        return getClass().getName() + borderWidth + "," + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransformation && key().equals(((BorderTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
