package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevo.wochu.adapter.ViewPagerAdapter;
import com.pellevo.wochu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales tab of Main: the sale pages side by side in a pager (fresh flash sale, flash sale,
 * presell); swiping moves between them.
 */
public class FrgSales extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = new ViewPager(getActivity());
		pager.setId(View.generateViewId());
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new FrgSalesFresh());
		pages.add(new FrgSalesItem());
		pages.add(new FrgSalesPresell());
		pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), pages));
		return pager;
	}
}
