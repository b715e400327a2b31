/*
 * Shows goods as an expandable list grouped by category, with a pinyin filter and sorting by
 * sales, popularity or price. The first initData fetches goods from ApiClient through _handler
 * into parseData, which groups them by CI; makeDataList then flattens them and stores them with
 * PutGoodsListToDBTask. Later loads, pull-to-refresh and category switches run
 * GetGoodsListFromDBTask with this fragment, and afterGetGoodsListFromDBSuccess takes a result
 * Bundle of goods and group headers. Every redraw goes through showList, which restores the
 * unfiltered list, filters it by mPinyinStr, rebuilds the group tree and sorts each group. The
 * goods lists are static, so all instances of the fragment share them.
 */
package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.ExpandableListViewAdapter;
import com.velnerel.wochu.adapter.ExpandableListViewAdapter.TreeMode;
import com.velnerel.wochu.asynctasks.GetGoodsListFromDBTask;
import com.velnerel.wochu.asynctasks.PutGoodsListToDBTask;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshBase.Mode;
import com.opensource.pulltorefresh.view.PullToRefreshBase.OnRefreshListener;
import com.opensource.pulltorefresh.view.PullToRefreshExpandableListView;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.base.ListSort;
import com.pellevo.wochu.bean.Goods_DB;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.view.ClearableTextView;
import com.pellevo.wochu.view.ClearableTextView.OnTextDelListener;
import com.velnerel.wochu.view.ListEmptyView;
import com.pellevo.wochu.view.SortTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeGoodsFrag extends BaseFragmentV4 {
	private ClearableTextView mTxtPinyin;
	/**
	 * Group headers, one entry per group, read for TCN, TCI and TCS in showEGList; filled only
	 * from the database result bundle.
	 */
	public static List<Goods_DB> mSecondList = new ArrayList<Goods_DB>();
	/**
	 * Goods currently shown, before grouping: reset from mDataList_default and narrowed by
	 * doSearch on every showList; makeDataList also fills it from API data.
	 */
	public static List<Goods_DB> mDataList = new ArrayList<Goods_DB>();
	// 默认列表，不包括搜索结果
	public static List<Goods_DB> mDataList_default = new ArrayList<Goods_DB>();

	public GetGoodsListFromDBTask mGetGoodsListFromDBTask;
	public PutGoodsListToDBTask mPutGoodsListToDBTask;
	public PullToRefreshExpandableListView mRefreshListView;
	ExpandableListViewAdapter mExpandableListViewAdapter;
	/**
	 * Group nodes handed to the adapter; built in showEGList and sorted in place by sortData.
	 */
	List<TreeMode> treeMode;

	private ExpandableListView mListView;
	private ListEmptyView mTxtTips;
	private SortTextView mTxtSales;// 销量
	private SortTextView mTxtHot;// 热度
	private SortTextView mTxtPrice;// 价格

	/**
	 * Makes only the first initData fetch from the network; later calls read the database.
	 */
	private boolean isFirst = true;
	private int mTypeId = 648;
	/**
	 * API goods keyed by their group CI; filled by parseData and emptied by makeDataList once
	 * flattened.
	 */
	private SparseArray<List<Goods_DB>> mAllDataList = new SparseArray<List<Goods_DB>>();
	/**
	 * Filter text; empty means no filter. searchByPinyin keeps it at most two characters when
	 * given single letters.
	 */
	private String mPinyinStr = "";
	/**
	 * One of the Sort_ constants; each column keeps its own direction flag, so switching back to a
	 * column reuses its last direction.
	 */
	private int mSortType = 0;
	private boolean mSalesDesc = true;
	private boolean mHotDesc = true;
	private boolean mPriceDesc = false;
	private boolean mNeedTop = false;

	private static final int Sort_Sales = 0;
	private static final int Sort_Hot = 1;
	private static final int Sort_Price = 2;

	/**
	 * 监听拼音删除
	 */
	private OnLetterDelListener mLetterDelListener = null;

	public void setOnLetterDelListener(OnLetterDelListener letterDelListener) {
		mLetterDelListener = letterDelListener;
	}

	/**
	 * Called when the filter text is deleted or cleared, so the host can react.
	 */
	public interface OnLetterDelListener {
		void OnLetterDel();
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_goods, container, false);
	}

	@Override
	public void initView(View currentView) {
		mTxtSales = (SortTextView) currentView.findViewById(R.id.txt_sales);
		mTxtHot = (SortTextView) currentView.findViewById(R.id.txt_hot);
		mTxtPrice = (SortTextView) currentView.findViewById(R.id.txt_price);
		mTxtPinyin = (ClearableTextView) currentView.findViewById(R.id.txt_pinyin);

		mExpandableListViewAdapter = new ExpandableListViewAdapter(getActivity());
		mRefreshListView = (PullToRefreshExpandableListView) currentView.findViewById(R.id.expandableListView);
		// Only pull-down from the top triggers onRefresh, which reloads from the database.
		mRefreshListView.setMode(Mode.PULL_FROM_START);
		mListView = mRefreshListView.getRefreshableView();
		mTxtTips = new ListEmptyView(getActivity());
		mTxtTips.setTips("");
		// Shown when the list is empty; its text carries parse results and network error messages.
		mRefreshListView.setEmptyView(mTxtTips);

		// These values match mSalesDesc, mHotDesc, mPriceDesc and the hot default, so indicators
		// and sort state agree before the first click.
		mTxtSales.setIsDesc(true);
		mTxtHot.setIsDesc(true);
		mTxtPrice.setIsDesc(false);
		mTxtSales.setIsSelected(false);
		mTxtHot.setIsSelected(true);
		mTxtPrice.setIsSelected(false);
	}

	@Override
	public void initData() {
		if (isFirst) {
			refreshData(isFirst);
			isFirst = false;
		} else {
			refreshData(false);
		}
		mTxtHot.setSelected(true);
		// Sort_Hot matches the default selection set in initView.
		mSortType = Sort_Hot;
		// The filter resets on each initData, so a reload starts unfiltered.
		mPinyinStr = "";
	}

	@Override
	public void initListener() {
		mTxtSales.setOnClickListener(sortClickListener);
		mTxtHot.setOnClickListener(sortClickListener);
		mTxtPrice.setOnClickListener(sortClickListener);
		mTxtPinyin.setOnTextDelListener(new OnTextDelListener() {
			@Override
			public void onTextDel(String txtStr) {
				// The listener passes the text left after deletion, which becomes the new filter
				// before the list is rebuilt.
				mPinyinStr = txtStr;
				showList(false);
				if (mLetterDelListener != null) {
					mLetterDelListener.OnLetterDel();
				}
			}
		});

		mRefreshListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				refreshData(false);
			}
		});
	}

	public void refreshData(boolean isFirst) {
		if (isFirst) {
			// The API reply comes back on _handler; the database branch instead hands this
			// fragment to the task.
			ApiClient.getRightGoods(_handler);
		} else {
			mGetGoodsListFromDBTask = new GetGoodsListFromDBTask(getActivity(), this);
			mGetGoodsListFromDBTask.execute(String.valueOf(mTypeId));
		}
	}

	private Handler _handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages arriving after the activity is gone or finishing are consumed without
			// touching the views.
			if (HomeGoodsFrag.this == null
					|| getActivity() == null || getActivity().isFinishing()) {
				return true;
			}
			switch (msg.what) {
			// what is 0 on success with the JSON in obj; -1 and -2 carry a message text shown as
			// the empty-view tip.
			case 0:// 获取成功
				parseData(msg.obj);
				break;
			case -1:// 失败
			case -2:// 失败
				mTxtTips.setTips(msg.obj.toString());
				break;
			}
			return true;
		}
	});

	/**
	 * @Description 解析商品列表数据
	 * @param obj
	 */
	private void parseData(Object obj) {
		try {
			JSONObject optObject = (JSONObject) obj;
			// A missing Data, G or CI key, or a wrong type, throws into the catch below and ends
			// the parse before makeDataList, so nothing is saved.
			JSONArray dataArray = optObject.getJSONArray("Data");
			// Cleared before the loop so a reply replaces rather than adds to earlier data.
			mAllDataList.clear();
			int len = dataArray.length();
			// An empty Data array still reaches makeDataList, which then stores an empty list.
			if (len == 0) {
				mTxtTips.setTips("商品列表为空");
			} else {
				mTxtTips.setTips("");
			}
			for (int i = 0; i < len; i++) {
				JSONObject dataObj = (JSONObject) dataArray.get(i);
				List<Goods_DB> goodsdb_list = new ArrayList<Goods_DB>();
				JSONArray goodsArraydb = dataObj.getJSONArray("G");
				int goodsCIObj = dataObj.getInt("CI");
				for (int j = 0; j < goodsArraydb.length(); j++) {
					JSONObject goodsObj = (JSONObject) goodsArraydb.get(j);
					Goods_DB goods = new Goods_DB();

					// Each optional field is set only when present and non-null; otherwise the
					// Goods_DB default stays.
					if (!goodsObj.isNull("AT")) {
						goods.setAT(goodsObj.getInt("AT"));
					}
					if (!goodsObj.isNull("U")) {
						goods.setU(goodsObj.getString("U"));
					}
					if (!goodsObj.isNull("N")) {
						goods.setN(goodsObj.getString("N"));
					}
					if (!goodsObj.isNull("P")) {
						goods.setP(goodsObj.getDouble("P"));
					}
					if (!goodsObj.isNull("W") && !goodsObj.isNull("WU")) {
						// Weight and unit are joined after a trailing .0 is removed: W 1.0 with WU
						// kg gives 1kg, while W 0 or 0.0 gives an empty string. Nothing is set
						// unless both keys are present.
						String weightVal = goodsObj.getString("W").replaceAll("\\.0$", "");
						if (!weightVal.equals("0")) {
							goods.setWU(weightVal + goodsObj.getString("WU"));
						} else {
							goods.setWU("");
						}
					}
					if (!goodsObj.isNull("I")) {
						goods.setI(goodsObj.getInt("I"));
					}
					if (!goodsObj.isNull("H")) {
						goods.setH(goodsObj.getInt("H"));
					}
					if (!goodsObj.isNull("S")) {
						goods.setS(goodsObj.getInt("S"));
					}
					if (!goodsObj.isNull("C")) {
						goods.setC(goodsObj.getString("C"));
					}
					if (!goodsObj.isNull("TCI")) {
						goods.setTCI(goodsObj.getInt("TCI"));
					}
					if (!goodsObj.isNull("TCN")) {
						goods.setTCN(goodsObj.getString("TCN"));
					}
					if (!goodsObj.isNull("TCS")) {
						goods.setTCS(goodsObj.getInt("TCS"));
					}
					// Every goods gets the CI of the group object it sits in.
					goods.setCI(goodsCIObj);
					StringBuffer buff = new StringBuffer();
					if (!goodsObj.isNull("T")) {
						JSONArray tagArray = goodsObj.getJSONArray("T");
						for (int i1 = 0; i1 < tagArray.length(); i1++) {
							// Tags are concatenated with no separator: tags a and b give ab.
							buff.append(tagArray.get(i1));
						}
					}
					goods.setT(buff.toString());// 标签

					goodsdb_list.add(goods);
				}
				// SparseArray keeps keys sorted; a repeated CI replaces the earlier list.
				mAllDataList.append(dataObj.getInt("CI"), goodsdb_list);
			}
			makeDataList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one group node per mSecondList entry and adds each mDataList item with the same TCI
	 * to it. Items whose TCI matches no header are not shown, and a header with no match becomes
	 * an empty group. Each call sets the adapter again and expands every group.
	 */
	private void showEGList() {
		treeMode = mExpandableListViewAdapter.GetTreeMode();
		treeMode.clear();
		for (int i = 0; i < mSecondList.size(); i++) {
			TreeMode node = new TreeMode();
			node.groups = mSecondList.get(i).getTCN();
			node.TCI = mSecondList.get(i).getTCI();
			node.TCS = mSecondList.get(i).getTCS();
			node.childs = 1;
			for (int ii = 0; ii < mDataList.size(); ii++) {
				if (mSecondList.get(i).getTCI() == mDataList.get(ii).getTCI()) {
					node.gridViewChild.add(mDataList.get(ii));
				}
			}
			treeMode.add(node);
		}

		mExpandableListViewAdapter.UpdateTreeMode(treeMode);
		mListView.setAdapter(mExpandableListViewAdapter);
		mListView.setGroupIndicator(null);
		mListView.setFocusable(true);
		for (int i = 0; i < mExpandableListViewAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	/**
	 * @Description 显示类别商品列表
	 */
	public void showList(boolean isApiData) {
		// Starting from mDataList_default on every call means a shorter or removed filter brings
		// back items an earlier filter hid.
		mDataList.clear();
		mDataList.addAll(mDataList_default);
		// 拼音搜索
		doSearch();
		// showEGList must come before sortData, which sorts the treeMode built here; otherwise
		// treeMode is still null on first use.
		showEGList();
		sortData();
	}

	/**
	 * @Description 查询成功，回调
	 * @param result
	 */
	public void afterGetGoodsListFromDBSuccess(Bundle result) {
		// Expects the bundle keys goodslist and secondlist; both lists must be present, since
		// addAll on null throws.
		ArrayList<Goods_DB> data = result.getParcelableArrayList("goodslist");
		ArrayList<Goods_DB> secondData = result.getParcelableArrayList("secondlist");
		mDataList.clear();
		mDataList.addAll(data);
		// The same data also becomes the unfiltered copy that showList and doSearch restore from.
		mDataList_default.clear();
		mDataList_default.addAll(data);
		mSecondList.clear();
		mSecondList.addAll(secondData);
		showList(false);
	}

	private void makeDataList() {
		mDataList.clear();
		// valueAt walks keys in ascending order, so goods end up ordered by CI.
		for (int k = 0; k < mAllDataList.size(); k++) {
			mDataList.addAll(mAllDataList.valueAt(k));
		}
		// clear
		mAllDataList.clear();
		// Only stores the flattened list; this method does not redraw the list.
		mPutGoodsListToDBTask = new PutGoodsListToDBTask(getActivity());
		mPutGoodsListToDBTask.execute(mDataList);
	}

	/**
	 * @Description 切换类别
	 * @param typeId
	 */
	public void setTypeId(int typeId) {
		// Reselecting the current id does nothing. On a change, the current filter text is written
		// back to the view and kept for the new category's goods.
		if (mTypeId != typeId) {
			mNeedTop = true;
			mTxtPinyin.setTextClearable(mPinyinStr);
			mTypeId = typeId;
			mGetGoodsListFromDBTask = new GetGoodsListFromDBTask(getActivity(), this);
			mGetGoodsListFromDBTask.execute(String.valueOf(mTypeId));
		}
	}

	private OnClickListener sortClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mNeedTop = true;
			switch (v.getId()) {
			case R.id.txt_sales:// 销量
				// Clicking the selected column flips its direction; clicking another column
				// selects it and keeps that column's last direction. Example: with hot selected,
				// clicking hot gives hot ascending, then clicking price gives price ascending from
				// its initial false.
				if (mSortType == Sort_Sales) {
					mSalesDesc = !mSalesDesc;
					mTxtSales.setIsDesc(mSalesDesc);
				} else {
					mSortType = Sort_Sales;
					mTxtSales.setSelected(true);
					mTxtHot.setSelected(false);
					mTxtPrice.setSelected(false);
					mTxtSales.setIsSelected(true);

					mTxtHot.setIsSelected(false);
					mTxtPrice.setIsSelected(false);
				}
				break;
			case R.id.txt_hot:// 热度
				if (mSortType == Sort_Hot) {
					mHotDesc = !mHotDesc;
					mTxtHot.setIsDesc(mHotDesc);
				} else {
					mSortType = Sort_Hot;
					mTxtSales.setSelected(false);
					mTxtHot.setSelected(true);
					mTxtPrice.setSelected(false);

					mTxtSales.setIsSelected(false);
					mTxtHot.setIsSelected(true);
					mTxtPrice.setIsSelected(false);

				}
				break;
			case R.id.txt_price:// 价格
				if (mSortType == Sort_Price) {
					mPriceDesc = !mPriceDesc;
					mTxtPrice.setIsDesc(mPriceDesc);
				} else {
					mSortType = Sort_Price;
					mTxtSales.setSelected(false);
					mTxtHot.setSelected(false);
					mTxtPrice.setSelected(true);

					mTxtSales.setIsSelected(false);
					mTxtHot.setIsSelected(false);
					mTxtPrice.setIsSelected(true);
				}
				break;
			}
			// Every click redraws through showList, so the active filter stays applied under the
			// new order.
			showList(false);
		}
	};

	public void sortData() {
		// Each group's children are sorted separately, and groups keep their mSecondList order.
		// The getter name and direction string go to ListSort.
		for (int i = 0; i < treeMode.size(); i++) {
			ListSort<Goods_DB> listSort = new ListSort<Goods_DB>();
			switch (mSortType) {
			case Sort_Sales:
				if (mSalesDesc) {
					// 销量降序
					listSort.Sort(treeMode.get(i).gridViewChild, "getS", "desc", 2);
				} else {
					listSort.Sort(treeMode.get(i).gridViewChild, "getS", "asc", 2);
				}
				break;
			case Sort_Hot:
				if (mHotDesc) {
					// 热度降序
					listSort.Sort(treeMode.get(i).gridViewChild, "getAT", "desc", 2);
				} else {
					listSort.Sort(treeMode.get(i).gridViewChild, "getAT", "asc", 2);
				}
				break;
			case Sort_Price:
				if (mPriceDesc) {
					// 价格降序
					listSort.Sort(treeMode.get(i).gridViewChild, "getP", "desc", 4);
				} else {
					listSort.Sort(treeMode.get(i).gridViewChild, "getP", "asc", 4);
				}
				break;
			}
		}
		mExpandableListViewAdapter.UpdateTreeMode(treeMode);
		mExpandableListViewAdapter.notifyDataSetChanged();
	}

	private void doSearch() {
		// The adapter gets the filter even when it is empty, so clearing the filter also reaches
		// the adapter.
		mExpandableListViewAdapter.setSearchStr(mPinyinStr);
		if ("".equals(mPinyinStr)) {
			return;
		}
		List<Goods_DB> goodsList = new ArrayList<Goods_DB>();
		goodsList.addAll(mDataList_default);
		mDataList.clear();
		for (int i = 0; i < goodsList.size(); i++) {
			// String.contains makes this a case-sensitive substring test on getC: filter ab keeps
			// a goods whose C contains ab.
			if (goodsList.get(i).getC().contains(mPinyinStr)) {
				mDataList.add(goodsList.get(i));
			}
		}
	}

	/**
	 * @Description 新搜索来的数据，在该类别的数据中搜索，展示在该类别
	 * @param str
	 */
	public void searchByPinyin(String str) {
		// With single-letter input the filter stays at most two characters by replacing the last
		// one: ab plus c gives ac, ab plus b is ignored, and a plus b gives ab.
		if (mPinyinStr.length() == 2) {
			if (str.equals(mPinyinStr.substring(mPinyinStr.length() - 1, mPinyinStr.length()))) {
				return;
			} else {
				mPinyinStr = mPinyinStr.substring(0, mPinyinStr.length() - 1);
			}
		}
		mNeedTop = true;
		mPinyinStr += str;
		mTxtPinyin.setTextClearable(mPinyinStr);
		showList(false);// 执行搜索，展示在该类中
	}

	/**
	 * @Description 清空搜索字符串
	 */
	public void clearPinyin() {
		// Only the text and listener are updated here; the list keeps its current filtering until
		// the next showList.
		mPinyinStr = "";
		mTxtPinyin.setTextClearable(mPinyinStr);
		if (mLetterDelListener != null) {
			mLetterDelListener.OnLetterDel();
		}
	}

	/**
	 * @Description 右侧是否打开
	 * @param isRightOpen
	 */
	public void setIsRightOpen(boolean isRightOpen) {
		// Only forwards the flag to the adapter; this fragment keeps no copy of it.
		mExpandableListViewAdapter.isOpen(isRightOpen);
	}
}
