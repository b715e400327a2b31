/*
 * Shows paged search results for a query passed in through refreshData, sorted by latest, sales or
 * price, with the direction flipped by tapping the active tab again. refreshData, pull-down and
 * every tab click reset mCurPageIndex to 1 and call getSearchResult. getSearchResult asks
 * ApiClient for a page of 10 goods and sends the reply to mHttpHandler. parseData then clears
 * mDataList on page 1 and appends the parsed goods, and the shared adapter is notified. The
 * adapter's collect and cart callbacks send their own requests, each with a one-off Handler that
 * updates the tapped item or tells the host activity, which must implement AddCartListener.
 */
package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshBase.Mode;
import com.opensource.pulltorefresh.view.PullToRefreshBase.OnRefreshListener2;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.adapter.SearchResultAdapter;
import com.pellevo.wochu.adapter.SearchResultAdapter.CartClickListener;
import com.pellevo.wochu.adapter.SearchResultAdapter.CollectClickListener;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.view.ListEmptyView;
import com.pellevo.wochu.view.SortTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchResultFrag extends BaseFragmentV4 implements
		OnClickListener, CartClickListener, CollectClickListener {

	/**
	 * Sort direction codes, sent as the sort argument of each search request.
	 */
	private static final int Type_Asc = 0;
	private static final int Type_Desc = 1;

	/**
	 * Search type codes sent as the type argument, one per sort tab.
	 */
	private static final int Search_Sales = 0;// 销量
	private static final int Search_Latest = 2; // 最新
	private static final int Search_Price = 5; // 价格

	private RelativeLayout mLayoutLatest;
	private RelativeLayout mLayoutSales;
	private RelativeLayout mLayoutPrice;

	private SortTextView mTxtLatest;
	private SortTextView mTxtSales;
	private SortTextView mTxtPrice;

	private PullToRefreshListView mListView;
	private ListView mLView;
	private SearchResultAdapter mAdapter;
	/**
	 * The same list instance is held by mAdapter, so every change here must be followed by
	 * notifyDataSetChanged. Callback positions index into it.
	 */
	private List<Goods> mDataList = new ArrayList<Goods>();

	private TextView mTxtContent; // 搜索内容
	private ListEmptyView mTxtTips; // 空数据提示

	private String mSearchContent;

	/**
	 * The current request parameters. mSortDirection is always taken from the direction flag of
	 * the selected tab.
	 */
	private int mSearchType = Search_Latest;
	private int mSortDirection = Type_Desc;

	/**
	 * Each tab keeps its own direction while other tabs are used. With mPriceDesc false, the first
	 * tap on price requests ascending order.
	 */
	private boolean mLatestDesc = true;
	private boolean mSalesDesc = true;
	private boolean mPriceDesc = false;

	/**
	 * One-based page number. A pull-up raises it before the request, and a failed reply lowers it
	 * again.
	 */
	private int mCurPageIndex = 1;// default init to 1.

	/**
	 * Set by tab clicks and cleared by mHttpHandler once the reply has scrolled the list to the
	 * top.
	 */
	private boolean mNeedTop = false;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_search_result, container,
				false);
	}

	@Override
	public void initView(View currentView) {
		mLayoutLatest = (RelativeLayout) currentView
				.findViewById(R.id.layout_latest);
		mLayoutSales = (RelativeLayout) currentView
				.findViewById(R.id.layout_sales);
		mLayoutPrice = (RelativeLayout) currentView
				.findViewById(R.id.layout_price);

		mTxtLatest = (SortTextView) currentView.findViewById(R.id.search_latest);
		mTxtSales = (SortTextView) currentView.findViewById(R.id.search_sales);
		mTxtPrice = (SortTextView) currentView.findViewById(R.id.search_price);
		mTxtLatest.setIsDesc(mLatestDesc);// default desc
		mTxtSales.setIsDesc(mSalesDesc);// default desc
		mTxtPrice.setIsDesc(mPriceDesc);// default asc
		mTxtLatest.setIsSelected(true);
		mTxtSales.setIsSelected(false);
		mTxtPrice.setIsSelected(false);

		mListView = (PullToRefreshListView) currentView
				.findViewById(R.id.list_search_result);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mListView.setMode(Mode.BOTH);

		// The tip stays empty until a reply or the no-network path sets its text.
		mTxtTips = new ListEmptyView(getActivity());
		mTxtTips.setTips("");

		mListView.setEmptyView(mTxtTips);

		mLView = mListView.getRefreshableView();

		mTxtContent = (TextView) currentView
				.findViewById(R.id.txt_search_content);

		mLayoutLatest.setSelected(true);// default selected
		mSearchType = Search_Latest;
		// Matches the tab state set above, so a first search with no clicks requests latest,
		// descending.
		mSortDirection = mLatestDesc ? Type_Desc : Type_Asc;

		mAdapter = new SearchResultAdapter(getActivity(), mDataList);
		mAdapter.setCartListener(this);
		mAdapter.setCollectListener(this);

		mListView.setAdapter(mAdapter);

		mLayoutLatest.setOnClickListener(this);
		mLayoutSales.setOnClickListener(this);
		mLayoutPrice.setOnClickListener(this);

		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Page 1 makes parseData clear the old list before adding, so the results replace
				// it.
				mCurPageIndex = 1;
				getSearchResult();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: a failed page 3 steps the index back to 2 in mHttpHandler, so the next
				// pull-up asks for 3 again.
				mCurPageIndex++;
				getSearchResult();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	/**
	 * Builds a request from the current fields. Offline, it sends nothing: it empties the list,
	 * shows the no-network tip and stops the pull spinner, and leaves the page index as it is.
	 */
	private void getSearchResult() {
		if (baseHasNet()) {
			diaLoading.show();
			// Page size is fixed at 10.
			ApiClient.getSearchResult(mSearchContent, mSearchType,
					mSortDirection, mCurPageIndex, 10, mHttpHandler);
		} else {
			mDataList.clear();
			mTxtTips.setTips(getString(R.string.net_no));
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void OnClickCollet(final int position) {
		if (baseHasNet()) {
			if (!WochuApplication.getInstance().isLogin()) {
				UIHelper.showLogin(fatherActivity);
			} else {
				final Goods item = mDataList.get(position);
				if (item.getIsCollected() != 0) {// 取消收藏
					diaLoading.show();
					ApiClient.collectAction(item.getId() + "", 0, new Handler(
							new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									// The reply is dropped once the host activity is gone or
									// finishing.
									if (fatherActivity == null
											|| fatherActivity.isFinishing()) {
										return true;
									}
									diaLoading.hide();
									switch (msg.what) {
									case 0:// 取消收藏
										// For what 0, msg.obj carries a Boolean success flag.
										boolean isSuccess = (Boolean) msg.obj;
										if (isSuccess) {
											ToastMessage("取消收藏成功");
											mDataList.get(position)
													.setIsCollected(0);
											mAdapter.notifyDataSetChanged();
										} else {
											ToastMessage("取消收藏失败");
										}
										break;
									// Both error codes show the text carried in msg.obj.
									case -1:
										Toast.makeText(fatherActivity,
												msg.obj.toString(),
												Toast.LENGTH_SHORT).show();
										break;
									case -2:
										Toast.makeText(fatherActivity,
												msg.obj.toString(),
												Toast.LENGTH_SHORT).show();
										break;
									default:
										break;
									}
									return true;
								}
							}));
				} else {// 添加收藏
					diaLoading.show();
					ApiClient.collectCreate(item.getId() + "", new Handler(
							new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									if (fatherActivity == null
											|| fatherActivity.isFinishing()) {
										return true;
									}
									diaLoading.hide();
									switch (msg.what) {
									case 0:// 添加收藏
										// The reply text is read as an int, and text that cannot
										// be read counts as 0. Any nonzero value is success and
										// marks the item collected.
										int code = StringUtils.toInt(
												msg.obj.toString(), 0);
										if (code != 0) {
											ToastMessage("收藏成功");
											mDataList.get(position)
													.setIsCollected(1);
											mAdapter.notifyDataSetChanged();
										} else {
											ToastMessage("收藏失败");
										}
										break;
									case -1:
										Toast.makeText(fatherActivity,
												msg.obj.toString(),
												Toast.LENGTH_SHORT).show();
										break;
									case -2:
										Toast.makeText(fatherActivity,
												msg.obj.toString(),
												Toast.LENGTH_SHORT).show();
										break;
									default:
										break;
									}
									return true;
								}
							}));
				}
			}
		}
	}

	@Override
	public void OnAddCart(final int position) {
		if (baseHasNet()) {
			if (!WochuApplication.getInstance().isLogin()) {// 判断用户是否登录
				UIHelper.showLogin(fatherActivity);
			} else {
				diaLoading.show();
				final Goods item = mDataList.get(position);
				ApiClient.addGoods2Cart(item.getId() + "", new Handler(
						new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								if (fatherActivity == null
										|| fatherActivity.isFinishing()) {
									return true;
								}
								diaLoading.hide();
								switch (msg.what) {
								case 0:
									// A nonzero code counts as success, and the host activity is
									// then cast to AddCartListener, so any host of this fragment
									// must implement it.
									int code = StringUtils.toInt(msg.obj
											.toString(), 0);
									if (code != 0) {
										ToastMessage("添加到购物车成功");
										((AddCartListener) getActivity())
												.addCart();
									} else {
										ToastMessage("添加到购物车失败");
									}
									break;
								case -1:
									// The error body is first read as ErrList. Type "U" shows its
									// own content, any other non-empty type is turned into text by
									// ApiGetErr, and an empty type shows nothing.
									try {
										Gson gson = new Gson();
										ErrList err = gson.fromJson(
												msg.obj.toString(),
												ErrList.class);
										if (!StringUtils.isEmpty(err.getType())) {// 结果中的type不为空时按类型提示
											if ("U".equals(err.getType())) {
												ToastMessage(err.getContent());
											} else {
												ToastMessage(ApiGetErr
														.UpdateItemErr(msg.obj,
																getActivity()));
											}
										}
									} catch (JsonSyntaxException e) {
										// When the body does not fit ErrList, it is read as plain
										// JSON. Only code 100 gets a message, the out-of-stock
										// toast, and other codes show nothing.
										try {
											JSONObject json = new JSONObject(
													msg.obj.toString());
											if (json.getInt("code") == 100) {
												ToastMessage("商品库存不足");
											}
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
									}
									break;
								case -2:
									Toast.makeText(fatherActivity,
											msg.obj.toString(),
											Toast.LENGTH_SHORT).show();
									break;
								default:
									break;
								}
								return true;
							}
						}));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_latest:// 最新
			mNeedTop = true;
			mCurPageIndex = 1;
			if (mSearchType != Search_Latest) {
				mSearchType = Search_Latest;
				mLayoutLatest.setSelected(true);
				mLayoutSales.setSelected(false);
				mLayoutPrice.setSelected(false);
				mTxtLatest.setIsSelected(true);
				mTxtSales.setIsSelected(false);
				mTxtPrice.setIsSelected(false);
			} else {
				mLatestDesc = !mLatestDesc;
				mTxtLatest.setIsDesc(mLatestDesc);
			}
			// Taken after any flip, so a second tap on latest turns Type_Desc into Type_Asc.
			mSortDirection = mLatestDesc ? Type_Desc : Type_Asc;
			getSearchResult();
			break;
		case R.id.layout_sales:// 销量
			mNeedTop = true;
			mCurPageIndex = 1;
			if (mSearchType != Search_Sales) {
				mSearchType = Search_Sales;
				mLayoutLatest.setSelected(false);
				mLayoutSales.setSelected(true);
				mLayoutPrice.setSelected(false);
				mTxtLatest.setIsSelected(false);
				mTxtSales.setIsSelected(true);
				mTxtPrice.setIsSelected(false);
			} else {
				mSalesDesc = !mSalesDesc;
				mTxtSales.setIsDesc(mSalesDesc);
			}
			mSortDirection = mSalesDesc ? Type_Desc : Type_Asc;
			getSearchResult();
			break;
		case R.id.layout_price:// 价格
			mNeedTop = true;
			mCurPageIndex = 1;
			if (mSearchType != Search_Price) {
				mSearchType = Search_Price;
				mLayoutLatest.setSelected(false);
				mLayoutSales.setSelected(false);
				mLayoutPrice.setSelected(true);
				mTxtLatest.setIsSelected(false);
				mTxtSales.setIsSelected(false);
				mTxtPrice.setIsSelected(true);
			} else {
				mPriceDesc = !mPriceDesc;
				mTxtPrice.setIsDesc(mPriceDesc);
			}
			mSortDirection = mPriceDesc ? Type_Desc : Type_Asc;
			getSearchResult();
			break;
		}
	}

	/**
	 * Handles getSearchResult replies and is ignored once the activity is gone. Both error codes
	 * set the "no goods found" tip, keep the current list and step a page index above 1 back by
	 * one, so the failed page is asked for again. The loading dialog and the pull
	 * spinner are always stopped.
	 */
	private Handler mHttpHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return true;
			}
			switch (msg.what) {
			case 0:
				parseData(msg.obj);
				break;
			case -1:
			case -2:
				if (mCurPageIndex > 1) {
					mCurPageIndex--;
				}
				mTxtTips.setTips("没有找到相应的商品");
				break;
			}
			if (diaLoading != null) {
				diaLoading.hide();
			}
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();

			// toggle stack-from-bottom to scroll the list back to the top
			if (mNeedTop) {
				// setStackFromBottom only lays out again when the value changes, so the list is
				// first set to true to make the switch to false take effect.
				if (!mLView.isStackFromBottom()) {
					mLView.setStackFromBottom(true);
				}
				mLView.setStackFromBottom(false);
				mNeedTop = false;
			}

			return true;
		}
	});

	/**
	 * Expects a JSONObject holding PaginationGoodsResult.Items. An empty page shows the no-goods
	 * tip even on later pages, while earlier items stay listed.
	 */
	private void parseData(Object obj) {
		if (mCurPageIndex == 1) {
			mDataList.clear();
		}

		try {
			JSONObject json = (JSONObject) obj;
			JSONObject jsonResult = json
					.getJSONObject("PaginationGoodsResult");
			JSONArray itemArray = jsonResult.getJSONArray("Items");
			int len = itemArray.length();
			// The tip is cleared when items arrive, so a tip left from an earlier reply does not
			// stay on screen.
			if (len == 0) {
				mTxtTips.setTips("没有找到相应的商品");
			} else {
				mTxtTips.setTips("");
			}
			for (int i = 0; i < len; i++) {
				JSONObject itemObj = (JSONObject) itemArray.get(i);
				Goods goods = new Goods(2, itemObj);
				mDataList.add(goods);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新数据
	 * 
	 * @param content 搜索内容
	 */
	public void refreshData(String content) {
		// Needs initView to have run first, because the text view, tip and adapter are used here.
		mSearchContent = content;
		mCurPageIndex = 1;
		mTxtContent.setText(mSearchContent);
		// The old results are cleared at once, so they vanish before the new reply arrives.
		mDataList.clear();
		mTxtTips.setTips("");
		mAdapter.notifyDataSetChanged();
		getSearchResult();
	}

	/**
	 * 更新购物车数量
	 */
	public interface AddCartListener {
		/**
		 * Called from the OnAddCart reply after a successful add.
		 */
		public void addCart();
	}
}
