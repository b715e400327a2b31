/*
 * Shows paged goods search results for the query in the "Search_Content" intent extra, with
 * latest, sales and price tabs that pick the search type and sort order. Every load goes through
 * getSearchResult, which sends the query, tab, order, page index and a page size of 10 to
 * ApiClient.getSearchResult. mHttpHandler receives the reply, lets parseData replace or extend
 * mDataList, rolls the page index back on errors and then refreshes the list. mCurPageIndex,
 * mSearchType and mSortType are shared state that callers set before each request. Adapter
 * callbacks collect, uncollect or add a row's goods to the cart, each through its own one-off
 * handler.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.adapter.SearchResultAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.view.ListEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, SearchResultAdapter.CartClickListener, SearchResultAdapter.CollectClickListener {
	private LinearLayout mLayoutLatest, mLayoutSales, mLayoutPrice;
	private View mLineLatest, mLineSales, mLinePrice;
	private PullToRefreshListView mListView;
	private TextView mTxtContent;
	private ListEmptyView mTxtTips;
	private String mSearchContent;
	private SearchResultAdapter mAdapter;
	private ListView mLView;
	private List<Goods> mDataList = new ArrayList<Goods>();
	private SwipeBackLayout mSwipeBackLayout;
	 
	// 搜索类型
	private static final int Search_Sales = 0;
	/**
	 * These codes go unchanged to ApiClient.getSearchResult, and onClick compares mSearchType with
	 * them so that a tab that is already selected is not reloaded.
	 */
	private static final int Search_Latest = 2;
	private static final int Search_Price = 5;
	// 排序类型
	private static final int Type_Asc = 0;
	private static final int Type_Desc = 1;

	// 当前搜索类型
	private int mSearchType = Search_Latest;
	// 当前排序方式
	private int mSortType = Type_Desc;
	// 当前页码
	private int mCurPageIndex = 1;
	
	/**
	 * Every tab click sets this, even on the tab already selected, which sends no request; the
	 * next reply handled by mHttpHandler then scrolls the list to its top and clears the flag.
	 */
	private boolean mNeedTop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		
		mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);  
	}

	protected void setContentView() {
		setContentView(R.layout.activity_search_result);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Searches again on every resume, including first display, using the current tab and sort
		// order, reloading from page 1.
		mCurPageIndex = 1;
		getSearchResult();
	}

	protected void initView() {
		mLayoutLatest = (LinearLayout) findViewById(R.id.layout_latest);
		mLineLatest = findViewById(R.id.tab_line_latest);
		mLayoutSales = (LinearLayout) findViewById(R.id.layout_sales);
		mLineSales = findViewById(R.id.tab_line_sales);
		mLayoutPrice = (LinearLayout) findViewById(R.id.layout_price);
		mLinePrice = findViewById(R.id.tab_line_price);
		mListView = (PullToRefreshListView) findViewById(R.id.list_search_result);
		// BOTH enables pulling down, which reloads page 1, and pulling up, which asks for the next
		// page; see the listener below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mTxtTips = new ListEmptyView(this);
		mTxtTips.setTips("");
		// The empty view shows only while the adapter has no rows; its text starts blank and is
		// later set to the no-network text, a server error or the no-results message.
		mListView.setEmptyView(mTxtTips);
		mLView = mListView.getRefreshableView();
		mTxtContent = (TextView) findViewById(R.id.txt_search_content);
		// 设置筛选初始值
		mLayoutLatest.setSelected(true);
		mLineLatest.setVisibility(View.VISIBLE);
		mSearchType = Search_Latest;
		mSortType = Type_Desc;

		mAdapter = new SearchResultAdapter(this, mDataList);
		mAdapter.setCartListener(this);
		mAdapter.setCollectListener(this);
		mListView.setAdapter(mAdapter);
		mLayoutLatest.setOnClickListener(this);
		mLayoutSales.setOnClickListener(this);
		mLayoutPrice.setOnClickListener(this);
		mSearchContent = getIntent().getStringExtra("Search_Content");
		mTxtContent.setText(mSearchContent);

		// 搜索监听
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mCurPageIndex = 1;
				getSearchResult();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If this page fails, mHttpHandler decrements the index again, so the next pull up
				// retries it: a failed pull from page 2 to 3 leaves the index at 2.
				mCurPageIndex++;
				getSearchResult();
			}
		});
	}

	
	/**
	 * 请求搜索结果
	 */
	private void getSearchResult() {
		// The reply arrives later on mHttpHandler, which hides the loading dialog and ends the
		// pull-to-refresh; without a network the list is emptied and the pull is ended here
		// instead.
		if (baseHasNet()) {
			diaLoading.show();
			// parseData reads mCurPageIndex when the reply arrives, not the value sent here, to
			// decide whether to clear the list first.
			ApiClient.getSearchResult(mSearchContent, mSearchType, mSortType, mCurPageIndex, 10, mHttpHandler);
		} else {
			// 设置没有网络提示
			mDataList.clear();
			// The list is empty now, so the next pull up starts again from page 1.
			mCurPageIndex = 0;
			mTxtTips.setTips(getString(R.string.net_no));
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_latest:{
			mNeedTop = true;
			// A click on the tab already shown only sets mNeedTop; switching tabs resets the
			// order, moves the highlight and underline, and reloads from page 1.
			if (mSearchType != Search_Latest) {
				mSearchType = Search_Latest;
				mSortType = Type_Desc;
				mLayoutLatest.setSelected(true);
				mLineLatest.setVisibility(View.VISIBLE);
				mLayoutSales.setSelected(false);
				mLineSales.setVisibility(View.INVISIBLE);
				mLayoutPrice.setSelected(false);
				mLinePrice.setVisibility(View.INVISIBLE);
				mCurPageIndex = 1;
				getSearchResult();
			}
		}
			break;
		case R.id.layout_sales:{
			mNeedTop = true;
			if (mSearchType != Search_Sales) {
				mSearchType = Search_Sales;
				mSortType = Type_Desc;
				mLayoutLatest.setSelected(false);
				mLineLatest.setVisibility(View.INVISIBLE);
				mLayoutSales.setSelected(true);
				mLineSales.setVisibility(View.VISIBLE);
				mLayoutPrice.setSelected(false);
				mLinePrice.setVisibility(View.INVISIBLE);
				mCurPageIndex = 1;
				getSearchResult();
			}
		}
			break;
		case R.id.layout_price:{
			mNeedTop = true;
			if (mSearchType != Search_Price) {
				mSearchType = Search_Price;
				mSortType = Type_Asc;
				mLayoutLatest.setSelected(false);
				mLineLatest.setVisibility(View.INVISIBLE);
				mLayoutSales.setSelected(false);
				mLineSales.setVisibility(View.INVISIBLE);
				mLayoutPrice.setSelected(true);
				mLinePrice.setVisibility(View.VISIBLE);
				mCurPageIndex = 1;
				getSearchResult();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转搜索界面  开始搜索
	 */
	public void onSearch(View v) {
		// Finishing after starting SearchActivity keeps this screen off the back stack beneath it.
		startActivity(new Intent(this, SearchActivity.class));
		finish();
	}

	/*
	 * 解析json数据
	 */
	private void parseData(Object obj) {
		// Page 1 replaces the rows and later pages append: ten rows from page 1 plus four from
		// page 2 leave fourteen.
		if (mCurPageIndex == 1) {
			mDataList.clear();
		}
		try {
			JSONObject object = (JSONObject) obj;
			JSONObject result = object.getJSONObject("PaginationGoodsResult");
			JSONArray arr = result.getJSONArray("Items");
			int len = arr.length();
			// An empty later page also sets the no-results text, but it stays hidden because the
			// earlier rows are still in the list.
			if (len == 0) {
				mTxtTips.setTips("没有找到相应的商品");
			} else {
				mTxtTips.setTips("");
			}
			for (int i = 0; i < len; i++) {
				JSONObject itemObj = (JSONObject) arr.get(i);
				Goods goods = new Goods(2, itemObj);
				mDataList.add(goods);
			}
		} catch (JSONException e) {
			// A malformed reply keeps any rows that were appended before the failure.
			e.printStackTrace();
		}
	}
 
	/**
	 * 点击商品列表项收藏监听
	 */
	@Override
	public void OnClickCollet(final int position) {
		// Nothing happens without a network; a logged-out user is sent to the login screen
		// instead.
		if (baseHasNet()) {
			if (!WochuApplication.getInstance().isLogin()) {
				UIHelper.showLogin(SearchResultActivity.this);
			} else {
				final Goods item = mDataList.get(position);
				// A nonzero isCollected means the goods are already collected, so the tap
				// uncollects them; otherwise it collects them.
				if (item.getIsCollected() != 0) {
					diaLoading.show();
					// On a true Boolean result the row is marked 0 and redrawn; position is read
					// again from mDataList when the reply arrives.
					ApiClient.collectAction(item.getId()+"", 0, new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (this == null || isFinishing()) {
								return true;
							}
							diaLoading.hide();

							
							switch (msg.what) {
							case 0:
								boolean isSuccess=(Boolean) msg.obj;
								if (isSuccess) {
									ToastMessage("取消收藏成功");
									mDataList.get(position).setIsCollected(0);
									mAdapter.notifyDataSetChanged();
								} else {
									ToastMessage("取消收藏失败");
								}
								break;
							case -1:
							case -2:
								Toast.makeText(SearchResultActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
							return true;
						}
					}));
				} else {
					diaLoading.show();
					ApiClient.collectCreate(item.getId()+"", new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (this == null || isFinishing()) {
								return true;
							}
							diaLoading.hide();
							switch (msg.what) {
							case 0:
								// The reply text is turned into an int with a default of 0, and 0
								// counts as a failed collect; any other value marks the row as
								// collected (1).
								int id= StringUtils.toInt(msg.obj.toString(), 0);
								if (id==0) {
									ToastMessage("收藏失败");
								} else {
									ToastMessage("收藏成功");
									mDataList.get(position).setIsCollected(1);
									mAdapter.notifyDataSetChanged();
								}
								break;
							case -1:
							case -2:
								Toast.makeText(SearchResultActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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

	/**
	 * 添加商品到购物车点击监听
	 */
	@Override
	public void OnAddCart(int position) {
		if (baseHasNet()) {
			if (!WochuApplication.getInstance().isLogin()) {
				UIHelper.showLogin(SearchResultActivity.this);
			} else {
				diaLoading.show();
				final Goods item = mDataList.get(position);
				ApiClient.addGoods2Cart(item.getId() + "", new Handler(new android.os.Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						if (this == null || isFinishing()) {
							return true;
						}
						diaLoading.hide();
						switch (msg.what) {

						case 0:
							// A nonzero count means the goods were added, and 0 means they were
							// not.
							int num = StringUtils.toInt(msg.obj.toString(), 0);
							if (num != 0) {
								ToastMessage("添加到购物车成功");
							} else {
								ToastMessage("添加到购物车失败");
							}
							break;
						// The error body is first read as an ErrList: type "U" shows its own
						// content, another nonempty type is turned into text by
						// ApiGetErr.UpdateItemErr, and an empty type shows nothing.
						case -1:
							try {
								Gson gson = new Gson();
								ErrList err = gson.fromJson(msg.obj.toString(), ErrList.class);
								if (!StringUtils.isEmpty(err.getType())) {
									if ("U".equals(err.getType())) {
										ToastMessage(err.getContent());
									} else {
										ToastMessage(ApiGetErr.UpdateItemErr(msg.obj, SearchResultActivity.this));
									}
								}
							} catch (JsonSyntaxException e) {
								// If Gson cannot read the body, it is read as plain JSON and only
								// code 100 gets a message, the stock shortage toast.
								try {
									JSONObject jsonObj = new JSONObject(msg.obj.toString());
									if (jsonObj.getInt("code") == 100) {
										ToastMessage("商品库存不足");
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

							}
							break;
						case -2:
							Toast.makeText(SearchResultActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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

	private Handler mHttpHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || isFinishing()) {
				return true;
			}

			switch (msg.what) {
			case 0:
				parseData(msg.obj);
				break;
			case -1:
				// An error moves a pull up back to the last loaded page, so a failed request for
				// page 3 leaves the index at 2; page 1 stays at 1.
				if (mCurPageIndex > 1)
					mCurPageIndex--;
				mTxtTips.setTips(msg.obj.toString());
				break;
			case -2:
				if (mCurPageIndex > 1)
					mCurPageIndex--;
				mTxtTips.setTips(msg.obj.toString());
				break;

			default:
				break;
			}
			
			// This runs after every reply, success or error, so the dialog, the list and the pull
			// indicator are reset each time.
			if (diaLoading != null) {
				diaLoading.hide();
			}
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			
			// Turning stack-from-bottom on and back off makes the list lay out again from its top,
			// so the results of a newly clicked tab start at the first row.
			if (mNeedTop) {
				if (!mLView.isStackFromBottom()) {
					mLView.setStackFromBottom(true);
				}
				mLView.setStackFromBottom(false);
				mNeedTop = false;
			}
			return true;
		}
	});
}
