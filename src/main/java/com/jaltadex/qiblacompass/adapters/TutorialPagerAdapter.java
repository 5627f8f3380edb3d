/*
 * Supplies the tutorial's ViewPager with exactly two pages, positions 0 and 1. Each page is a
 * TutorialFragment built from its own position, so the fragment alone decides what that page
 * shows.
 */
package com.jaltadex.qiblacompass.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaltadex.qiblacompass.fragments.TutorialFragment;

/**
 * The two tutorial pages.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
