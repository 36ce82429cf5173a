/*
 * Tests image loading through ImageLoader.with, whose request is handled by GlideImageLoader. with
 * attaches a callback that appends "success" or "error" to results, and idleUntilAnswered runs the
 * main looper until something is recorded. The rounded-corner test writes a 40×40 red PNG and
 * loads it into a 40×40 ImageView with a 12 px radius on all corners. It then reads pixels from
 * the bitmap that is shown. The second test loads a file that does not exist, with circleCrop, and
 * expects an error. Native graphics mode makes the bitmap pixels real, so they can be compared.
 */
package com.norvarel.qukan.ui.imageloader.glide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.model.ImageRequest;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads through the ImageLoader facade into GlideImageLoader, as GCViewTools does with an image URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {

    private Context context;
    private ImageView imageView;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        App.init(context);
        imageView = new ImageView(context);
        // The layout params give the view a fixed 40×40 size, so the load has a target size before
        // any layout pass.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
    }

    private ImageRequest.Builder with() {
        return ImageLoader.with(context).callback(new ImageRequest.Callback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(String msg) {
                results.add("error");
            }
        });
    }

    /** Glide loads on its own threads and answers on the main looper. */
    private void idleUntilAnswered() throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10000;
        while (results.isEmpty() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsAnImageWithRoundedCorners() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Loads by absolute file path with radius 12 on all four corners; the callback records the
        // outcome.
        with().load(file.getAbsolutePath()).setCornerType(RoundCornersTransformation.CornerType.ALL)
                .setRoundRadius(12).into(imageView);
        idleUntilAnswered();

        // Exactly one answer was recorded, and it was success.
        assertEquals("[success]", results.toString());
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // A 12 px radius cuts the corner pixel (0,0) away to transparent, while the centre (20,20)
        // keeps the original red.
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.RED, shown.getPixel(20, 20));

        // with no view to show it in, a corner request ends quietly
        with().load(file.getAbsolutePath()).setCornerType(RoundCornersTransformation.CornerType.ALL).into(null);
    }

    @Test
    public void aMissingImageEndsInError() throws Exception {
        // The path is in the cache directory, but the test never writes that file.
        with().load(new File(context.getCacheDir(), "none.png").getAbsolutePath()).circleCrop().into(imageView);
        idleUntilAnswered();

        // Only an error was recorded, with no success.
        assertEquals("[error]", results.toString());
    }
}
