/*
 * Supplies a fragment pager with one page per title string; the page count is the title list's
 * size, and each page's fragment is created by FragmentFactory from the title at that position.
 */
package com.tormedex.manager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormedex.manager.home.FragmentFactory;

import java.util.List;

public class ContentPagerAdapter extends FragmentPagerAdapter {
    List<String> titles;

    public ContentPagerAdapter(FragmentManager fm, List list, int behavior) {
        super(fm);
        this.titles = list;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createFragment(titles.get(position));
    }
}
