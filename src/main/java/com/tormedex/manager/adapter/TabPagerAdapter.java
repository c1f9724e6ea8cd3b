/*
 * Pager adapter that serves fragments from a supplied list, with titles from a parallel list. The
 * page count is the number of titles, so the fragment list needs at least that many entries.
 * Fragments handed out through getItem are also remembered by position.
 */
package com.tormedex.manager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.tormedex.manager.application.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private final SparseArray<BaseFragment> fragmentCache = new SparseArray<BaseFragment>();

	List<String> titles;
	List<BaseFragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<String> titles,
			List<BaseFragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	/**
	 * Returns null for a position the pager has not yet created through getItem.
	 */
	public BaseFragment getCachedFragment(int position) {
		return fragmentCache.get(position);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = fragments.get(position);
		// FragmentPagerAdapter calls getItem only when it has no fragment for that page, so the
		// cache holds exactly the pages it has created.
		fragmentCache.put(position, fragment);
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
