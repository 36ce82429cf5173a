/*
 * Launches the image viewer activity with a URL list and a start position, then checks its pager
 * and its position title. The empty URL is dropped, so three entries give two pages. The title
 * shows the one-based current page over the page count and follows page changes.
 */
package com.norvarel.bridge.function.uploadimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QWebImageActivityTest {

    @Test
    public void pagesTheNonEmptyUrlsFromTheGivenPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebImageActivity.class)
                .putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList("/no/a.jpg", "", "/no/b.jpg")))
                .putExtra("image_url_position", 1);
        QWebImageActivity activity = Robolectric.buildActivity(QWebImageActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.aip_viewpager);
        TextView title = activity.findViewById(R.id.text_title);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on item 1, and the title shows it one-based as "2/2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", title.getText().toString());

        // Turning to item 0 updates the title to "1/2".
        pager.setCurrentItem(0);
        assertEquals("1/2", title.getText().toString());
        // onBack takes a view argument, here the title, and finishes the activity.
        activity.onBack(title);
        assertTrue(activity.isFinishing());
    }
}
