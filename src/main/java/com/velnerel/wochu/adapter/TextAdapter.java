package com.velnerel.wochu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.R;

import java.util.Arrays;
import java.util.List;

/**
 * One line of text per item, for the goods filter lists. The selected row gets selectedBgRes as
 * its background, the others normalBgRes (colour or drawable resources); with markSelectedText the
 * selected row's text is also coloured. The list given is kept, not copied, so callers can change
 * it in place and call notifyDataSetChanged.
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	private int selectedBgRes;
	private int normalBgRes;
	private boolean markSelectedText;
	private float textSize = 14;
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, List<String> listData, int selectedBgRes, int normalBgRes, boolean markSelectedText) {
		this.mContext = context;
		this.mListData = listData;
		this.selectedBgRes = selectedBgRes;
		this.normalBgRes = normalBgRes;
		this.markSelectedText = markSelectedText;
	}

	public TextAdapter(Context context, String[] arrayData, int selectedBgRes, int normalBgRes, boolean markSelectedText) {
		this(context, Arrays.asList(arrayData), selectedBgRes, normalBgRes, markSelectedText);
	}

	/** Text size in sp. */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	/** Marks the row without redrawing; for use before the adapter is shown. */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public String getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
			view.setPadding(pad, pad, pad, pad);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setText(mListData.get(position));
		boolean selected = position == selectedPos;
		view.setBackgroundResource(selected ? selectedBgRes : normalBgRes);
		view.setTextColor(mContext.getResources().getColor(selected && markSelectedText ? R.color.wochu_main_green : R.color.text_base));
		// Positions are the adapter's own, so a header view on the list does not shift them.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

}
