package com.velnerel.wochu.view.goodsfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.TextAdapter;
import com.velnerel.wochu.base.interfaces.ViewBaseAction;

/**
 * 商品筛选。销量列表
 */
public class ViewSales extends RelativeLayout implements ViewBaseAction {
	/**
	 * Shows a fixed, single-choice list of sort orders and keeps the label of the chosen one.
	 * items and itemsVaule are parallel arrays, so a tapped position i maps to the label items[i]
	 * and the code itemsVaule[i]; both are passed to the listener and the label is kept in
	 * showText.
	 */
	private Context mContext;
	private ListView mListView;
	private TextAdapter adapter;

	private String showText = "综合排序";
	private final String[] items = { "销量从高到低", "价格从高到低", "价格从低到高", "评价从高到低", "人气从高到低" };
	/**
	 * Same length and order as items; example: tapping position 2 reports code 3 with the third
	 * label.
	 */
	private final int[] itemsVaule = { 1, 2, 3, 4, 5 };
	private int mDistance = 0;

	public ViewSales(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 返回排序显示文字
	 */
	public String getShowText() {
		// Returns the default label until an item is tapped while a listener is set.
		return showText;
	}

	private void init(Context context) {
		// 添加view，并添加监听
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so findViewById below finds the list inside this
		// layout.
		mInflater.inflate(R.layout.view_filter_list, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.color.item_filter, R.drawable.item_bg_filter, true);
		adapter.setTextSize(16);
		if (mDistance != 0) {
			for (int i = 0; i < itemsVaule.length; i++) {
				if (itemsVaule[i] == mDistance) {
					adapter.setSelectedPositionNoNotify(i);
					showText = items[i];
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// showText is only updated when a listener is registered; without one, taps do not
				// change getShowText.
				if (null != mOnSelectListener) {
					showText = items[position];
					mOnSelectListener.getValue(itemsVaule[position], items[position]);
				}
			}
		});
	}

	private OnSelectListener mOnSelectListener;

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
	}

	public interface OnSelectListener {
		void getValue(int distance, String showText);
	}

	public ViewSales(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewSales(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

}
