package com.pellevo.wochu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments held in a list the caller owns. After the caller changes the list,
 * notifyDataSetChanged rebuilds every page (getItemPosition answers POSITION_NONE).
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mFragments;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
