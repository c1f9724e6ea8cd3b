/*
 * Feeds a ViewPager from two parallel lists, where position i gives fragments[i] as the page and
 * titles[i] as the tab title. The page count comes from titles, so fragments needs at least as
 * many entries or getItem throws IndexOutOfBoundsException. Both lists are kept by reference.
 */
package com.tormedex.manager.adapter.nurse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormedex.manager.activitys.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    List<String>titles;
    List<BaseFragment>fragments;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count is taken from titles alone.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment yet for
        // that position.
        return  fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation returns POSITION_UNCHANGED, so pages already created are kept
        // even if the lists change.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
