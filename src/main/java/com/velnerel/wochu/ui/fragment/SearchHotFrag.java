/*
 * Loads hot search terms once, in initData. Each term is shown as a tappable TextView in a
 * FlowLayout. Tapping a term passes its text to the host activity's doSearch, so the host must
 * implement SearchResultListener.
 */
package com.velnerel.wochu.ui.fragment;

import com.velnerel.wochu.utils.DensityUtil;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.fragment.HomeSearchFrag.SearchResultListener;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.net.ApiClient;
import com.opensource.flowlayout.FlowLayout;

import org.json.JSONArray;

/**
 * 搜索界面--热门搜索界面
 */
public class SearchHotFrag extends BaseFragmentV4 {

	private FlowLayout mFlowLayout;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_search_hot, container, false);
	}

	@Override
	public void initView(View currentView) {
		mFlowLayout = (FlowLayout) currentView.findViewById(R.id.hot_flowlayout);
	}

	@Override
	public void initData() {
		ApiClient.getHotSearch(_handler);
	}

	@Override
	public void initListener() {

	}

	/**
	 * Replies are dropped after the activity is gone. Only what 0 is handled, so error replies
	 * leave the layout unchanged.
	 */
	private Handler _handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || getActivity() == null
					|| getActivity().isFinishing()){
				return true;
			}
			switch (msg.what) {
			case 0:
				parseData(msg.obj);
				break;
			}
			return true;
		}
	});

	private void parseData(Object obj) {
		try {
			// Expects a JSONArray. The old views are removed only after the cast succeeds, so each
			// successful reply replaces the terms instead of adding to them.
			JSONArray hotArray = (JSONArray) obj;

			mFlowLayout.removeAllViews();
			Context context = getActivity();
			// One LayoutParams object is shared by every term: 40dp high, with a 5dp left margin
			// and a 15dp top margin.
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					DensityUtil.dip2px(context, 40.0F));// 定义textview布局参数
			lp.leftMargin = DensityUtil.dip2px(context, 5.0F);
			lp.topMargin = DensityUtil.dip2px(context, 15.0F);
			lp.gravity = Gravity.CENTER;

			for (int i = 0; i < hotArray.length(); i++) {
				TextView textV = new TextView(context);
				// toString lets entries that are not strings still show as text.
				textV.setText(hotArray.get(i).toString());
				textV.setLayoutParams(lp);
				textV.setBackgroundResource(R.drawable.bg_hot_search);
				textV.setGravity(Gravity.CENTER);
				textV.setTextColor(context.getResources().getColor(R.color.black));
				textV.setOnClickListener(hotClickListener);
				mFlowLayout.addView(textV);
			}

		} catch (Exception e) {
			// Any failure is logged, which can leave the layout partly filled.
			e.printStackTrace();
		}
	}

	private OnClickListener hotClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Blank or whitespace-only text, such as "  ", starts no search.
			String content = ((TextView) v).getText().toString();
			if (!TextUtils.isEmpty(content) && !"".equals(content.trim())) {
				((SearchResultListener) getActivity()).doSearch(v, content);
			}
		}
	};
}
