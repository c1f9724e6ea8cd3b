/*
 * Feeds a ViewPager from fixed lists of fragments and titles and keeps every page's fragment
 * attached. destroyItem does nothing, so pages leaving the window are not removed. instantiateItem
 * also shows each fragment it returns. getItemPosition answers POSITION_NONE, so the pager treats
 * every page as changed on each data update.
 */
package com.tormedex.manager.application;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private List<String> itemTags;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, List<String> pages_title, List<Fragment> pages_fragment) {
        super(fm);
        this.titles = pages_title;
        this.fragments = pages_fragment;
        this.itemTags = new ArrayList<>();
        this.fragmentManager = fm;//把fragmentManager传到适配器里
    }

    /**
     * Same tag format FragmentPagerAdapter gives its fragments; container id 42 and item id 3 give
     * "android:switcher:42:3".
     */
    private static String makeSwitcherTag(int vpId, long id) {
        return "android:switcher:" + vpId + ":" + id;
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.size() != 0 ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is non-empty it must be at least as long as fragments, or this throws for
        // the later positions.
        return titles.size() != 0 ? titles.get(position) : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Appended on every instantiation, so a page instantiated twice is recorded twice.
        itemTags.add(makeSwitcherTag(container.getId(), getItemId(position)));
        Fragment item = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(item).commit();
        return item;
    }

    // 不销毁页面，fragment保持挂载
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
