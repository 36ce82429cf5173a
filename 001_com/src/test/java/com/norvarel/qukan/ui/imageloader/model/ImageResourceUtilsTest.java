package com.norvarel.qukan.ui.imageloader.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quaveza.gcenter.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageResourceUtilsTest {

    /** A colour id is drawn as a shape; an image id, none (0) or an unknown id is not. */
    @Test
    public void onlyColourIdsAreDrawnAsShapes() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ImageResourceUtils.isValidResource(context, R.color.gc_color_white));
        assertFalse(ImageResourceUtils.isValidResource(context, R.mipmap.close));
        assertFalse(ImageResourceUtils.isValidResource(context, 0));
        assertFalse(ImageResourceUtils.isValidResource(context, 0x7f7f0000));
    }
}
