/*
 * A fragment pager that serves fragments from a list supplied by the caller. It reports that
 * list's size as the page count and each position as its item id.
 */
package com.tormedex.manager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormedex.manager.activitys.BaseFragment;

import java.util.List;

public class TabPagerAdapter2 extends FragmentPagerAdapter {

    /**
     * Kept by reference, so getCount sees any later change to the caller's list.
     */
    private List<BaseFragment> fragments;

    public TabPagerAdapter2(FragmentManager supportFragmentManager, List<BaseFragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
        // Begins and commits an empty transaction. commitAllowingStateLoss lets the commit go
        // through even if the manager's state has already been saved.
        android.support.v4.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.commitAllowingStateLoss();
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id. If the id stays equal to
        // the position, an already attached fragment is reused for that page instead of a new list
        // entry.
        return position;
    }

}
