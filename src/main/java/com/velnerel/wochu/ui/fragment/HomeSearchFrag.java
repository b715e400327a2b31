/*
 * Runs a search page with a text box and two tabs, newest and hot, each backed by a child fragment
 * in the same container. initView adds both children once and hides the hot one. Tab clicks then
 * swap them with hide and show, while mTab records which one is showing, so a click on the current
 * tab does nothing. A search click forwards non-blank text to the host activity through
 * SearchResultListener, and refreshData returns to the newest tab, refreshes it and opens the
 * keyboard.
 */
package com.velnerel.wochu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnerel.wochu.R;
import com.pellevo.wochu.base.BaseFragmentV4;

import java.util.Timer;
import java.util.TimerTask;

public class HomeSearchFrag extends BaseFragmentV4 implements View.OnClickListener {

	private static final int Search_Newly = 0;
	private static final int Search_Hot = 1;
	
	private LinearLayout mLayoutHot, mLayoutNewly;
	private RelativeLayout mLayoutSearch;
	private View mLineHot, mLineNewly;
	private EditText mEditSearch;

	private String mSearchContent;
	/**
	 * Kept in step with the selected tab layout and its visible underline.
	 */
	private int mTab = Search_Newly;//0:最新；1：热搜
	
	private FragmentManager fragMgr;
    private SearchNewlyFrag newlyFrag;
    private SearchHotFrag hotFrag;
    
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_search, container, false);
	}

	@Override
	public void initView(View currentView) {
		mLayoutSearch = (RelativeLayout) currentView.findViewById(R.id.layout_search);
		mLayoutHot = (LinearLayout) currentView.findViewById(R.id.layout_hot);
		mLayoutNewly = (LinearLayout) currentView.findViewById(R.id.layout_newly);
		mLineHot = currentView.findViewById(R.id.tab_line_hot);
		mLineNewly = currentView.findViewById(R.id.tab_line_newly);
		mEditSearch = (EditText) currentView.findViewById(R.id.edit_search);

		mLayoutNewly.setSelected(true);
		mLineNewly.setVisibility(View.VISIBLE);
		mTab = Search_Newly;
		
		// A child manager keeps both pages inside this fragment; they are added up front and later
		// only shown or hidden, so neither page's view is destroyed on a tab switch.
		fragMgr = getChildFragmentManager();
	    newlyFrag = new SearchNewlyFrag();
	    hotFrag = new SearchHotFrag();
	    fragMgr.beginTransaction()
	    		.add(R.id.layout_frag, newlyFrag)
	    		.add(R.id.layout_frag, hotFrag)
	    		.hide(hotFrag)
	    		.show(newlyFrag)
	    		.commit();
	    
		mLayoutNewly.setOnClickListener(this);
		mLayoutHot.setOnClickListener(this);
		mLayoutSearch.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
	}
	
	@Override
	public void onClick(View v) {
	    // Begun on every click, but only the tab branches commit it.
	    FragmentTransaction ft = fragMgr.beginTransaction();
		switch (v.getId()) {
		case R.id.layout_search:
			// The host activity must implement SearchResultListener, or the cast below throws
			// ClassCastException.
			mSearchContent = mEditSearch.getText().toString();
			if (TextUtils.isEmpty(mSearchContent) || "".equals(mSearchContent.trim()))//内容为空或只有空白时不搜索
				break;
			
			((SearchResultListener) getActivity()).doSearch(v, mSearchContent);
			break;

		case R.id.layout_newly:
			if (mTab == Search_Newly)
				break;
			
			mTab = Search_Newly;
			mLayoutNewly.setSelected(true);
			mLineNewly.setVisibility(View.VISIBLE);

			mLayoutHot.setSelected(false);
			mLineHot.setVisibility(View.INVISIBLE);

			ft.hide(hotFrag);
			// Re-adds the page if it is no longer attached. commitAllowingStateLoss lets the swap
			// run even after the host state has been saved, but that change is then not saved.
			if (!newlyFrag.isAdded()) {
			    ft.add(R.id.layout_frag, newlyFrag);
			}
			ft.show(newlyFrag).commitAllowingStateLoss();
			break;

		case R.id.layout_hot:
			if (mTab == Search_Hot)
				break;
			
			mTab = Search_Hot;
			mLayoutNewly.setSelected(false);
			mLineNewly.setVisibility(View.INVISIBLE);

			
			mLayoutHot.setSelected(true);
			mLineHot.setVisibility(View.VISIBLE);
			
			ft.hide(newlyFrag);
			if (!hotFrag.isAdded()) {
			    ft.add(R.id.layout_frag, hotFrag);
			}
			ft.show(hotFrag).commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	/**
	 * Does the same switch as a click on the newest tab, skipped when that tab already shows; the
	 * page is refreshed and the box focused either way.
	 */
	public void refreshData() {
	    FragmentTransaction ft = fragMgr.beginTransaction();
	    if (mTab != Search_Newly) {
	        mTab = Search_Newly;
            mLayoutNewly.setSelected(true);
            mLineNewly.setVisibility(View.VISIBLE);
    
            mLayoutHot.setSelected(false);
            mLineHot.setVisibility(View.INVISIBLE);
    
            ft.hide(hotFrag);
            if (!newlyFrag.isAdded()) {
                ft.add(R.id.layout_frag, newlyFrag);
            }
            ft.show(newlyFrag).commitAllowingStateLoss();
	    }
		mEditSearch.setFocusable(true);
		mEditSearch.requestFocus();
		newlyFrag.refreshPage();
		
		// The task runs once, 500 ms later, on the Timer's own thread; cancelling inside run ends
		// that thread, since nothing else is scheduled.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager =
		                (InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            inputManager.showSoftInput(mEditSearch, 0);
		            timer.cancel();
			}
		}, 500);
	}
	
    /**
     * Receives the clicked view and the untrimmed search text.
     */
    public interface SearchResultListener {
    	public void doSearch(View view, String searchTxt);;
    }
}
