/*
 * A pager adapter over fragment and title lists supplied by the caller. A position indexes both
 * lists directly, and the page count is the size of the fragment list. destroyItem is overridden
 * with an empty body, so the superclass removal logic never runs for any page.
 */
package com.norvarel.bridge.function.uploadimage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * Both lists are held as given, not copied.
     */
    List<Fragment> fragments = null;
    List<CharSequence> titles = null;

    public PhotoPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are requested, the titles list must be non-null and at least as long as the
        // fragment list.
        return titles.get(position);
    }

    // Pages are never destroyed; the fragments stay alive.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
