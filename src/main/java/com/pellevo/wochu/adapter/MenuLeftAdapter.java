/*
 * Each row is a plain TextView built in code rather than inflated. A recycled row is cast back to
 * TextView and only its text and selection styling are set again.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Entries of the left sliding menu, one text row each. The row at setSelectIndex is shown
 * selected (bold, green); an index that matches no row selects none.
 */
public class MenuLeftAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	/**
	 * The default -1 matches no position, so nothing is selected until setSelectIndex is called.
	 */
	private int mSelectIndex = -1;

	public MenuLeftAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	public void setSelectIndex(int index) {
		mSelectIndex = index;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(mContext);
			// 14 dp becomes pixels through the screen density; a density of 2.0 gives 28 px on
			// every side.
			int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
			item.setPadding(pad, pad, pad, pad);
			// SP units make the text follow the user's font-size setting.
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		boolean selected = position == mSelectIndex;
		item.setText(getItem(position));
		// Selection state, colour and bold are set on every bind because a recycled row still
		// carries the styling of the row it showed before.
		item.setSelected(selected);
		item.setTextColor(selected ? 0xFF5CB531 : 0xFF333333);
		item.getPaint().setFakeBoldText(selected);
		return item;
	}
}
