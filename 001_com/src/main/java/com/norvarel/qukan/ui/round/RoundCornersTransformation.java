/*
 * Glide bitmap transformation that draws the source through a clamped shader into a same-size
 * pooled bitmap as a path. The path is inset on every side by margin, and only the corners whose
 * bits the CornerType sets are rounded. Everything outside the path stays transparent. The key of
 * class name, radius, margin and corner type name drives the disk cache key, equals and hashCode.
 */
package com.norvarel.qukan.ui.round;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds only the chosen corners of the image, inset by a margin.
 */
public class RoundCornersTransformation extends BitmapTransformation {

    /** The corners to round, as bits: 1 top left, 2 top right, 4 bottom right, 8 bottom left. */
    public enum CornerType {
        /**
         * LEFT 9 is top left plus bottom left (1+8), RIGHT 6 is top right plus bottom right (2+4),
         * and ALL 15 sets all four bits.
         */
        ALL(15), TOP_LEFT(1), TOP_RIGHT(2), BOTTOM_RIGHT(4), BOTTOM_LEFT(8), LEFT(9), RIGHT(6);

        private final int corners;

        CornerType(int corners) {
            this.corners = corners;
        }
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        // Path.addRoundRect takes x/y radius pairs in the order top left, top right, bottom right,
        // bottom left, the same order as the bits, so bit i fills entries 2i and 2i+1; e.g. LEFT
        // (9) sets bits 0 and 3, filling radii[0..1] and radii[6..7].
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            if ((cornerType.corners & (1 << corner)) != 0) {
                radii[2 * corner] = radius;
                radii[2 * corner + 1] = radius;
            }
        }
        Path path = new Path();
        // The shader still maps the source at the origin, so the margin crops the image's edges
        // away rather than shrinking the image.
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    private String key() {
        // cornerType adds its enum name; e.g. radius 10, margin 0 and TOP_LEFT give the class name
        // followed by "10,0TOP_LEFT".
        return getClass().getName() + radius + "," + margin + cornerType;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && key().equals(((RoundCornersTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
