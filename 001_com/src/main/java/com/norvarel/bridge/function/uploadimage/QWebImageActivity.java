/*
 * A full-screen pager of images whose URLs and starting index come from the launching intent.
 * onCreate parses the intent before building views because initViews needs imageUrls and
 * startPosition. One PhotoPageFragment is built for each non-empty URL, the pager opens at
 * startPosition, and the title shows "current/total" when the screen is created and on each page
 * change.
 */
package com.norvarel.bridge.function.uploadimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.R;
import com.norvarel.qukan.ui.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QWebImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    private HackyViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] imageUrls;
    private int startPosition;
    private TextView titleView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.q_activity_image_pages);

        // Must run before initViews, which reads the parsed URLs and start position.
        parseIntent();
        initViews();
    }

    private void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.aip_viewpager);
        titleView = (TextView) findViewById(R.id.text_title);

        buildFragments();
        // Null titles: this screen never asks the adapter for page titles.
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(this);

        // The title is 1-based; for example, startPosition 0 with 5 pages shows "1/5".
        titleView.setText(String.format(Locale.getDefault(), "%d/%d", (startPosition + 1), viewPager.getAdapter().getCount()));
    }

    private void parseIntent() {
        Intent intent = getIntent();

        if (intent.hasExtra("image_urls")) {
            ArrayList<String> urlList = intent.getStringArrayListExtra("image_urls");

            // The array is pre-sized, so toArray fills it instead of allocating a new one.
            imageUrls = new String[urlList.size()];
            imageUrls = urlList.toArray(imageUrls);
        }
        if (intent.hasExtra("image_url_position")) {
            // Missing or absent, the start position stays 0.
            startPosition = intent.getIntExtra("image_url_position", 0);
        }
    }

    private void buildFragments(){

        // With no URLs the fragment list stays empty and the pager has no pages.
        if (imageUrls != null && imageUrls.length > 0) {
            fragments.clear();
            for (int i = 0; i < imageUrls.length; i++) {
                String url = imageUrls[i];

                // Null or empty URLs are skipped, so the page count can be smaller than the
                // intent's list.
                if (!TextUtils.isEmpty(url)) {
                    fragments.add(PhotoPageFragment.newInstance(url));
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        titleView.setText(String.format(Locale.getDefault(), "%d/%d", (position + 1), viewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The unused View parameter matches the signature of a layout click handler.
     */
    public void onBack(View view) {

        finish();
    }
}
