package com.velnerel.wochu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pellevo.wochu.adapter.GridviewAdapter;
import com.pellevo.wochu.bean.Goods_DB;
import com.pellevo.wochu.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of one category grouped by second-level category: each group header shows the group's
 * name and its one child is a grid of the group's goods (three columns, two while the right
 * panel is open). Goods names are highlighted with the pinyin search string.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	/**
	 * One group: its name (groups), second-level category id and sort (TCI, TCS), the number of
	 * child rows (childs) and the goods shown in its grid.
	 */
	public static class TreeMode {
		public String groups;
		public int TCI;
		public int TCS;
		public int childs;
		public List<Goods_DB> gridViewChild = new ArrayList<Goods_DB>();
	}

	private Context mContext;
	private List<TreeMode> mTreeMode = new ArrayList<TreeMode>();
	private String mSearchStr = "";
	private boolean mIsOpen = false;

	public ExpandableListViewAdapter(Context context) {
		mContext = context;
	}

	public List<TreeMode> GetTreeMode() {
		return mTreeMode;
	}

	public void UpdateTreeMode(List<TreeMode> treeMode) {
		mTreeMode = treeMode;
	}

	public void setSearchStr(String searchStr) {
		mSearchStr = searchStr;
	}

	/** The right panel is open: the grids get two columns instead of three. */
	public void isOpen(boolean isOpen) {
		mIsOpen = isOpen;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mTreeMode == null ? 0 : mTreeMode.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mTreeMode.get(groupPosition).childs;
	}

	@Override
	public TreeMode getGroup(int groupPosition) {
		return mTreeMode.get(groupPosition);
	}

	@Override
	public List<Goods_DB> getChild(int groupPosition, int childPosition) {
		return mTreeMode.get(groupPosition).gridViewChild;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView title = (TextView) convertView;
		if (title == null) {
			title = new TextView(mContext);
			int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			title.setPadding(pad, pad, pad, pad);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			title.setTextColor(0xFF333333);
		}
		title.setText(getGroup(groupPosition).groups);
		return title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		NoScrollGridView grid = (NoScrollGridView) convertView;
		if (grid == null) {
			grid = new NoScrollGridView(mContext);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		}
		grid.setNumColumns(mIsOpen ? 2 : 3);
		grid.setAdapter(new GridviewAdapter(mContext, getChild(groupPosition, childPosition), mSearchStr));
		return grid;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
