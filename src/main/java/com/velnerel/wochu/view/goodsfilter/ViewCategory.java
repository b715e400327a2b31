/*
 * Builds a two-column category picker: the left list shows first-level categories, the right list
 * the children of one of them. init groups cateList under each first-level entry by matching
 * parentId to id and stores each child as the parent name, a newline, then the child name. Tapping
 * a group refills the right list in place; tapping a child stores that combined string in
 * showString and passes it to the listener, while the header's all-goods entry sends a fixed
 * string. When a selected category is supplied, updateShowText finds its group and child by name
 * and setDefaultSelect moves both lists and adapters to those positions.
 */
package com.velnerel.wochu.view.goodsfilter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.TextAdapter;
import com.velnerel.wochu.base.interfaces.ViewBaseAction;
import com.velnerel.wochu.beans.category.Category;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品筛选，分类列表
 */
public class ViewCategory extends LinearLayout implements ViewBaseAction {
	private ListView lv_a;
	private ListView lv_b;
	private List<String> groups = new ArrayList<String>();// 组列表
	private LinkedList<String> childrenItem = new LinkedList<String>();// 子列表
	/**
	 * Keyed by group index 0..n-1, one entry per group, so children.size() equals groups.size().
	 */
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();// 孩子列表
	private TextAdapter firstListAdapter;
	private TextAdapter secondListAdapter;
	/**
	 * Group whose children fill the right list; 0 by default, so the first group's children are
	 * shown initially.
	 */
	private int categoryA = 0;
	/**
	 * Stays at its previous value when updateShowText finds no matching child.
	 */
	private int categoryB = 0;// 二级分类选中位置
	private String showString = "不限";
	/**
	 * 所有分类列表
	 */
	private List<Category> cateList = new ArrayList<>();
	/**
	 * 一级分类列表
	 */
	private List<Category> cateFirstList = new ArrayList<Category>();
	public List<Category> cateSecondList = new ArrayList<Category>();
	/**
	 * 选中的分类
	 */
	private Category cateInfo;

	/**
	 * The lists and the preselected category are stored before init, which reads them.
	 */
	public ViewCategory(Context context, List<Category> cateList, List<Category> cateFirstList, Category cateInfo) {
		super(context);
		this.cateList = cateList;
		this.cateFirstList = cateFirstList;
		this.cateInfo = cateInfo;
		init(context);
	}

	/**
	 * 更新显示的内容
	 */
	public void updateShowText(String firstString, String secondString) {
		if(firstString == null || secondString == null){
			return;
		}
		// Matches by name, so the first group with that name is taken; if none matches, the right
		// list keeps its current children.
		for (int i = 0; i < groups.size(); i++) {
			if(groups.get(i).equals(firstString)){
				firstListAdapter.setSelectedPosition(i);
				childrenItem.clear();
				if (i < children.size()) {
					childrenItem.addAll(children.get(i));
				}
				categoryA = i;
				break;
			}
		}
		for (int i = 0; i < childrenItem.size(); i++) {
			// Child items carry the group name and a newline as prefix, which is stripped before
			// comparing. Example: group A and item "A\nB" match a secondString of " B " once
			// trimmed.
			if (childrenItem.get(i).replace(firstString + "\n", "").equals(secondString.trim())) {
				secondListAdapter.setSelectedPosition(i);
				categoryB = i; 
				break;
			}
		}
		setDefaultSelect();

	}

	private void init(Context context) {
		// 添加view,并添加监听
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the findViewById calls below search the inflated
		// layout.
		mInflater.inflate(R.layout.view_filter_category, this, true);

		lv_a = (ListView) findViewById(R.id.lv_a);
		lv_b = (ListView) findViewById(R.id.lv_b);
		int i = 0;
		for (i = 0; i < cateFirstList.size(); i++) {
			groups.add(cateFirstList.get(i).getName());
			LinkedList<String> child = new LinkedList<String>();
			for (int j = 0; j < cateList.size(); j++) {
				if(cateList.get(j).getParentId() == cateFirstList.get(i).getId()){
					// Example: a group named A with a child named B yields the item "A\nB", which
					// is what listeners receive.
					child.add(cateFirstList.get(i).getName() + "\n" + cateList.get(j).getName());
				}
			}
			children.put(i, child);
			
		}
		// lv_a适配器
		firstListAdapter = new TextAdapter(context, groups, android.R.color.transparent, R.drawable.item_bg_filter, false);
		firstListAdapter.setTextSize(16);
		//添加全部商品item
		LayoutInflater inflater = LayoutInflater.from(context);
			View headview = inflater.inflate(R.layout.item_choose, null);
		lv_a.addHeaderView(headview);
		TextView mTextView = (TextView) findViewById(R.id.tv_all);
		mTextView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (null != mOnSelectListener) {
					// showString is not changed by this entry.
					mOnSelectListener.getValue("全部\n商品");
				}
			}
		});
		
		lv_a.setAdapter(firstListAdapter);
		firstListAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			// 第一个列表的监听事件
			@Override
			public void onItemClick(View view, int position) {
				// Only refills the right list; categoryA, the stored text and the listener are
				// left unchanged.
				if (position < children.size()) {
					childrenItem.clear();
					// childrenItem is refilled in place rather than replaced, then the second
					// adapter is told to redraw.
					childrenItem.addAll(children.get(position));
					secondListAdapter.notifyDataSetChanged();
				}
			}
		});
		// lv_b适配器
		if (categoryA < children.size()) {
			childrenItem.addAll(children.get(categoryA));
		}
		secondListAdapter = new TextAdapter(context, childrenItem, android.R.color.transparent, android.R.color.transparent, true);
		secondListAdapter.setTextSize(16);
		lv_b.setAdapter(secondListAdapter);
		secondListAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			// 第二个列表的监听事件
			@Override
			public void onItemClick(View view, int position) {
				// The combined group-and-child string becomes the stored text.
				String value = childrenItem.get(position);
				showString = value;
				if (null != mOnSelectListener) {
					mOnSelectListener.getValue(showString);
				}
			}
		});
		if (null != cateInfo) {
			String string = "";
			// If several first-level entries share the parent id, the last one sets the prefix; if
			// none does, the stored text is only the child name.
			for (i = 0; i < cateFirstList.size(); i++) {
				if (cateFirstList.get(i).getId() == cateInfo.getParentId()) {
					string = cateFirstList.get(i).getName() + "\n";
					updateShowText(cateFirstList.get(i).getName(), cateInfo.getName());
				}
			}
			showString = string + cateInfo.getName();
		} else if (categoryB < childrenItem.size()) {
			// Uses the selected child of the first group. Without children the default text
			// stays.
			showString = childrenItem.get(categoryB);
		}
	}

	/**
	 * 执行选中监听事件
	 */
	public void setDefaultSelect() {
		// Applies categoryA and categoryB to both lists' scroll position and to both adapters'
		// highlight.
		lv_a.setSelection(categoryA);

		lv_b.setSelection(categoryB);
		firstListAdapter.setSelectedPosition(categoryA);
		secondListAdapter.setSelectedPosition(categoryB);
	}

	public String getShowText() {
		return showString;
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
		public void getValue(String showText);
	}

}
