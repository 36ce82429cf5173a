/*
 * Checks that RoundCornersTransformation built with 10, 0 and CornerType.LEFT clips only the left
 * corners of a 30×30 blue bitmap. After the transform, the two left corners are transparent while
 * the right corners and the centre stay blue. BitmapPoolAdapter is Glide's pool that keeps no
 * bitmaps, so transform allocates its own output.
 */
package com.norvarel.qukan.ui.round;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornersTransformationTest {

    @Test
    public void clipsOnlyTheChosenCorners() {
        Bitmap blue = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);

        Bitmap left = new RoundCornersTransformation(10, 0, RoundCornersTransformation.CornerType.LEFT)
                .transform(new BitmapPoolAdapter(), blue, 30, 30);

        assertEquals(Color.TRANSPARENT, left.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, left.getPixel(0, 29));
        assertEquals(Color.BLUE, left.getPixel(29, 0));
        assertEquals(Color.BLUE, left.getPixel(29, 29));
        assertEquals(Color.BLUE, left.getPixel(15, 15));
    }
}
