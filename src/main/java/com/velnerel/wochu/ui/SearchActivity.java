/*
 * Search screen with two tabs, newest and hot, each backed by a fragment in one shared container
 * and swapped by hiding one and showing the other. mTab records the visible tab, so a click on the
 * tab already shown does nothing. Clicking the search area opens the result screen with the typed
 * text. Each resume refreshes the newest tab and, after half a second, requests the soft keyboard
 * for the search field.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.ui.fragment.SearchHotFrag;
import com.velnerel.wochu.ui.fragment.SearchNewlyFrag;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Tab ids held in mTab; they are only compared, never used as positions.
	 */
	private static final int Search_Newly = 0;
	private static final int Search_Hot = 1;

	private RelativeLayout mLayoutSearch;
	private LinearLayout mLayoutNewly, mLayoutHot;
	private EditText mEditSearch;
	private View mLineNewly ,mLineHot;
	
	private int mTab = Search_Newly;
	private String mSearchContent;
	
	private FragmentManager fragMgr;
	private SearchNewlyFrag newlyFrag;
	private SearchHotFrag hotFrag;

	
	/* 滑动返回相关*/
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initView() {
		mLayoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
		
		mLayoutHot = (LinearLayout) findViewById(R.id.layout_hot);
		mLayoutNewly = (LinearLayout) findViewById(R.id.layout_newly);
		
		mLineHot = findViewById(R.id.tab_line_hot);
		mLineNewly = findViewById(R.id.tab_line_newly);
		
		mEditSearch = (EditText) findViewById(R.id.edit_search);
		mLayoutNewly.setSelected(true);
		mLineNewly.setVisibility(View.VISIBLE);
		mTab = Search_Newly;
		
		// Fragments are first looked up by tag so that ones the FragmentManager already holds,
		// such as after recreation, are reused instead of added a second time.
		fragMgr = getSupportFragmentManager();
		newlyFrag = (SearchNewlyFrag) fragMgr.findFragmentByTag("search_newly");
		hotFrag = (SearchHotFrag) fragMgr.findFragmentByTag("search_hot");
		FragmentTransaction ft = fragMgr.beginTransaction();
		if (newlyFrag == null) {
			newlyFrag = new SearchNewlyFrag();
			ft.add(R.id.layout_frag, newlyFrag, "search_newly");
		}
		if (hotFrag == null) {
			hotFrag = new SearchHotFrag();
			ft.add(R.id.layout_frag, hotFrag, "search_hot");
		}
		// commitAllowingStateLoss does not throw if state was already saved, at the cost that this
		// change may be lost if the activity is later restored.
		ft.hide(hotFrag).show(newlyFrag).commitAllowingStateLoss();
		
		mLayoutNewly.setOnClickListener(this);
		mLayoutHot.setOnClickListener(this);

		mLayoutSearch.setOnClickListener(this);

	}


	/**
	 * 按钮监听
	 */
	public void onClick(View v) {
		// A transaction is begun on every click but committed only on a tab change; the
		// search-area click leaves it uncommitted.
		FragmentTransaction ft = fragMgr.beginTransaction();
		switch (v.getId()) {
		case R.id.layout_search:
			mSearchContent = mEditSearch.getText().toString();
			// The text is passed exactly as typed, with no trimming or length check.
			UIHelper.showSearchResult(SearchActivity.this, mSearchContent);
			break;
		case R.id.layout_newly:
			if (mTab != Search_Newly)
			{
				mTab = Search_Newly;
				mLayoutNewly.setSelected(true);
				mLineNewly.setVisibility(View.VISIBLE);
				mLayoutHot.setSelected(false);
				mLineHot.setVisibility(View.INVISIBLE);
				
				ft.hide(hotFrag);
				// Adds the fragment only if it is not attached yet; it is normally already added
				// by initView.
				if (!newlyFrag.isAdded())
				{
					ft.add(R.id.layout_frag, newlyFrag);
				}
				ft.show(newlyFrag).commitAllowingStateLoss();

			}
			break;
		case R.id.layout_hot:
			if (mTab != Search_Hot)
			{
				mTab = Search_Hot;
				mLayoutNewly.setSelected(false);
				mLineNewly.setVisibility(View.INVISIBLE);
				mLayoutHot.setSelected(true);
				mLineHot.setVisibility(View.VISIBLE);
				
				ft.hide(newlyFrag);
				// Adds the fragment only if it is not attached yet; it is normally already added
				// by initView.
				if (!hotFrag.isAdded())
				{
					ft.add(R.id.layout_frag, hotFrag);
				}
				ft.show(hotFrag).commitAllowingStateLoss();

			}
			break;
		}
	}


	/**
	 * newlyFrag is refreshed before super.onResume; the keyboard request runs on a one-shot Timer
	 * thread 500 ms later.
	 */
	@Override
	protected void onResume() {
		newlyFrag.refreshPage();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// Cancelling inside the task ends this Timer's thread after its single run.
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager)mEditSearch.getContext().getSystemService(
						          Context.INPUT_METHOD_SERVICE);
		               inputManager.showSoftInput(mEditSearch, 0);
			}
		}, 500);
		super.onResume();
	}
	
}
