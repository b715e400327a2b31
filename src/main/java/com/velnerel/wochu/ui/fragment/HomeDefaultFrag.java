/*
 * Drives a home screen: an ad carousel with dot indicators and a flipping notice strip sit as a
 * header above a pull-to-refresh expandable list of goods shelves. initView builds the header and
 * list, then creatView wires the pager and its timer and calls refreshData, whose three ApiClient
 * requests answer on mAdHttpHandler, mGoodsHttpHandler and mArtivleHandle. Two self-reposting
 * handlers advance the carousel every 5 s and the notices every 3 s; onResume starts them and
 * onPause/onStop drop their pending messages. The host activity must implement UpdateDateDisplay
 * and MenuIgnoredListener, or the casts in onAttach and creatView throw ClassCastException.
 */
package com.velnerel.wochu.ui.fragment;

import com.velnerel.wochu.utils.DensityUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.OnSiteNoticeListActivity;
import com.velnerel.wochu.util.PreferenceHelper;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshExpandableListView;
import com.pellevo.wochu.adapter.HomeExpandAdapter;
import com.pellevo.wochu.adapter.ViewPagerAdapter;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.bean.ArticleNotice;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.bean.GoodsGroup;
import com.pellevo.wochu.bean.GoodsRow;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.pellevo.wochu.view.HomeAdView;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDefaultFrag extends BaseFragmentV4 implements View.OnClickListener {

	/**
	 * Rebuilt from scratch on every successful notice response and used only to build the flipper
	 * rows.
	 */
	private List<ArticleNotice> alist;
	/**
	 * Holds the last notice parsed in the response loop; each row's click reads its own notice
	 * from the view tag instead.
	 */
	public ArticleNotice an;
	/**
	 * 外层可拖动Listview
	 */
	private PullToRefreshExpandableListView mRefreshListView;

	private ExpandableListView mListView;
	/**
	 * The adapter keeps this same list object, so parseGoodsData refills it in place rather than
	 * assigning a new list.
	 */
	private List<GoodsGroup> mDataList = new ArrayList<GoodsGroup>();
	private HomeExpandAdapter mAdapter;
	/**
	 * 广告图片
	 */
	private HomeAdFrag adFrag;
	/**
	 * Shared with mAdAdapter; its size is the page count the carousel timer wraps around.
	 */
	private ArrayList<Fragment> adFrags = new ArrayList<Fragment>();
	/**
	 * 广告轮播 adapter
	 */
	private ViewPagerAdapter mAdAdapter;
	/**
	 * 广告轮播 handle 用于控制广告轮播
	 */
	private Handler mAdHandler;
	/**
	 * 站内通知轮播 handle 用于控制站内通知轮播
	 */
	private Handler mNoticHandler = new Handler() {

		// Steps the flipper by hand and reposts itself, so one message keeps the loop alive until
		// removeMessages(2); stopFlipping keeps the flipper's own auto-flip from adding extra
		// steps.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				adView.vf.setAutoStart(false);
				adView.vf.stopFlipping();
				adView.vf.showNext();
				mNoticHandler.sendEmptyMessageDelayed(2, 3000);
				break;

			}
		}

	};

	/**
	 * 广告轮播控制 indext
	 */
	private int curAdIndex = 0;
	private HomeAdView adView;
	private LayoutInflater mLayoutInflater;
	/**
	 * 更多菜品的回调
	 */
	private HomeExpandAdapter.ShowMoreListener mMoreListener = null;

	private UpdateDateDisplay updateDateDisplay;

	public interface UpdateDateDisplay {
		public void updateDateInfo(String addressdate, String shippingtime);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity does not implement UpdateDateDisplay.
		updateDateDisplay = (UpdateDateDisplay) getActivity();
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_default, container, false);
	}

	@Override
	public void initView(View currentView) {
		// The header is built in code before the list exists so it can be added with addHeaderView
		// ahead of setAdapter, the order older Android list views require.
		adView = new HomeAdView(getActivity());
		adView.vf.setInAnimation(getActivity(), R.anim.slide_in_from_bottom);
		adView.vf.setOutAnimation(getActivity(), R.anim.slide_out_to_top);
		// The notice request goes out here, and refreshData sends it again; each response replaces
		// the flipper rows.
		initArticleNotify();
		// 列表
		mRefreshListView = (PullToRefreshExpandableListView) currentView.findViewById(R.id.list_goods);
		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = mRefreshListView.getRefreshableView();
		mAdapter = new HomeExpandAdapter(getActivity(), mDataList);
		// The listener is copied into the adapter only here, so setMoreListener must be called
		// before initView to have any effect.
		mAdapter.setShowMoreListener(mMoreListener);// 设置view的点击监听：回调
		mListView.addHeaderView(adView);
		mListView.setAdapter(mAdapter);
		mListView.setGroupIndicator(null);
		mListView.setFocusable(true);
		// 展开所有组
		for (int i = 0, count = mAdapter.getGroupCount(); i < count; i++)
			mListView.expandGroup(i);
		// 去掉点击效果
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming every group click keeps the groups from collapsing.
				return true;
			}
		});
		creatView();

	}

	/** 初始化所有组件 */
	private void creatView() {
		// 配置界面
		((MenuIgnoredListener) getActivity()).addIgnoredView(adView);
		// 将图片布局集合
		curAdIndex = 0;
		mAdAdapter = new ViewPagerAdapter(getChildFragmentManager(), adFrags);
		adView.mAdViewPager.setAdapter(mAdAdapter);
		// 广告栏定时切换
		mAdHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Wraps to the first page after the last: with 3 ads, item 2 goes to 0,
					// otherwise item + 1. With no ads the message is not reposted, so the loop
					// stays stopped until the next onResume.
					int totalcount = adFrags.size();
					if (totalcount > 0) {
						int currentItem = adView.mAdViewPager.getCurrentItem();
						if (currentItem + 1 == totalcount)
							currentItem = 0;
						else
							currentItem = currentItem + 1;

						adView.mAdViewPager.setCurrentItem(currentItem, true);
						sendEmptyMessageDelayed(1, 5000);
					}
					break;
				}
			}
		};

		// 处理广告滚动事件
		adView.mAdViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			boolean isScrolled = false;

			@Override
			public void onPageSelected(int position) {
				// Moves the selected dot; mPointBtns has one entry per ad from parseAdData, so
				// position indexes it directly.
				if (position != curAdIndex) {
					adView.mPointBtns[curAdIndex].setSelected(false);
					curAdIndex = position;
					adView.mPointBtns[curAdIndex].setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int status) {
				switch (status) {
				case 0:
					// States are 0 idle, 1 dragging, 2 settling. A drag that never settles means
					// the pager could not move, so idling on the last page jumps to the first and
					// on the first jumps to the last; with 4 ads, dragging left on item 3 lands on
					// item 0.
					if (adView.mAdViewPager.getCurrentItem() == adView.mAdViewPager.getAdapter().getCount() - 1 && !isScrolled)
						adView.mAdViewPager.setCurrentItem(0);
					else if (adView.mAdViewPager.getCurrentItem() == 0 && !isScrolled)
						adView.mAdViewPager.setCurrentItem(adView.mAdViewPager.getAdapter().getCount() - 1);
					break;
				case 1:
					isScrolled = false;
					break;
				case 2:
					isScrolled = true;
					break;
				default:
					break;
				}
			}
		});
		// Loads the data once when the view is created; later loads come from pull-to-refresh.
		refreshData();
	}

	@Override
	public void initData() {

	}

	/**
	 * Requests return asynchronously, so the refresh indicator is ended here at once and again
	 * when the goods answer arrives; without network it is only ended.
	 */
	public void refreshData() {
		if (baseHasNet()) {
			ApiClient.getHomeAds(mAdHttpHandler);
			ApiClient.getHomeGoods(mGoodsHttpHandler);
			ApiClient.GetArticleNotify(mArtivleHandle);
			mRefreshListView.onRefreshComplete();
		} else {
			mRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void initListener() {
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				refreshData();
				// Delivery info is fetched only while no date is stored; a failed fetch clears the
				// date again, so the next pull retries.
				if (PreferenceHelper.getimmediatelyDate(getActivity()).equals("")) {
					refrashIMMDateInfo();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each loop reposts only from inside its handler, so removing the pending message stops
		// it; onResume starts one new loop of each.
		mAdHandler.removeMessages(1);
		mNoticHandler.removeMessages(2);
	}

	@Override
	public void onStop() {
		super.onStop();
		adView.vf.stopFlipping();
		mAdHandler.removeMessages(1);
		mNoticHandler.removeMessages(2);
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdHandler.sendEmptyMessageDelayed(1, 5000);
		mNoticHandler.sendEmptyMessageDelayed(2, 3000);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 广告返回json
	 */
	private Handler mAdHttpHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Responses that arrive after the activity is gone or finishing are dropped; only what
			// 0 carries ad data.
			if (getActivity() == null || getActivity().isFinishing())
				return true;
			switch (msg.what) {
			case 0:
				Log.i("主页广告", msg.obj.toString());
				parseAdData(msg.obj);
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * 商品 返回json
	 */
	private Handler mGoodsHttpHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Whatever the result code, the list is redrawn, stamped with the time, its refresh
			// ended and scrolled to the top.
			if (HomeDefaultFrag.this == null || getActivity() == null || getActivity().isFinishing())
				return true;
			DateFormat df = null;
			Date date = null;
			switch (msg.what) {
			case 0:
				parseGoodsData(msg.obj);
				break;
			default:
				break;
			}
			df = new SimpleDateFormat("HH:mm:ss");
			date = new Date();
			df.format(date);
			mAdapter.notifyDataSetChanged();
			// The label reads the current clock as HH:mm:ss, e.g. "最近更新：14:05:09".
			mRefreshListView.setLastUpdatedLabel("最近更新：" + df.format(new Date()));
			mRefreshListView.onRefreshComplete();
			gotoTop();
			return true;
		}
	});

	/**
	 * 解析商品json
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void parseGoodsData(Object obj) {
		try {
			// Shelves are parsed into a new list, which replaces the shown list only when the
			// whole response parses.
			List<GoodsGroup> groups = new ArrayList<GoodsGroup>();
			JSONObject jsonObject = (JSONObject) obj;
			// Expected shape: Shelfs[] each with Rows[] of Cols[] goods objects, plus a Title
			// holding Text, CategoryId and HasMore.
			JSONArray shelfArray = jsonObject.getJSONArray("Shelfs");
			for (int i = 0; i < shelfArray.length(); i++) {
				List<GoodsRow> rowList = new ArrayList<GoodsRow>();
				JSONObject shelfObj = (JSONObject) shelfArray.get(i);
				JSONArray rowArray = shelfObj.getJSONArray("Rows");
				for (int j = 0; j < rowArray.length(); j++) {// 当前组的行数
					GoodsRow goodsRow = new GoodsRow();
					JSONArray colArray = ((JSONObject) rowArray.get(j)).getJSONArray("Cols");
					for (int k = 0; k < colArray.length(); k++) {// 当前行的column
						// Only columns 0 to 3 are kept: a row with 6 goods shows the first 4.
						if (k > 3)
							break;
						JSONObject goodsObj = (JSONObject) colArray.get(k);
						Goods goods = new Goods(0, goodsObj);
						goodsRow.setColGoods(k, goods);
					}
					rowList.add(goodsRow);
				}
				JSONObject titleObj = (JSONObject) shelfObj.get("Title");
				GoodsGroup group = new GoodsGroup(titleObj.getString("Text"), titleObj.getInt("CategoryId"), titleObj.getBoolean("HasMore"),
						rowList);
				groups.add(group);
			}
			// Replaced groups start collapsed, so every group is expanded again after the swap.
			mDataList.clear();
			mDataList.addAll(groups);
			for (int i = 0, count = mAdapter.getGroupCount(); i < count; i++)
				mListView.expandGroup(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseAdData(Object obj) {
		try {
			// Old pages and dots are cleared before the entries are read; each entry needs picUrl,
			// type, isGoods, id, keyword and url.
			JSONArray jsonArray = (JSONArray) obj;
			int length = jsonArray.length();
			adView.mPointBtns = new Button[length];
			adFrags.clear();
			adView.mAdLayout.removeAllViews();
			Context context = getActivity();
			// One shared layout for all dots: 8dp square, weight 1, centred, 5dp left margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8), 1);
			lp.leftMargin = DensityUtil.dip2px(context, 5);
			lp.gravity = Gravity.CENTER;
			for (int i = 0; i < length; i++) {
				JSONObject jsObj = (JSONObject) jsonArray.get(i);
				String picUrl = jsObj.getString("picUrl");
				String type = jsObj.getString("type");
				boolean isGoods = jsObj.getBoolean("isGoods");
				int id = jsObj.getInt("id");
				String keyword = jsObj.getString("keyword");
				String url = jsObj.getString("url");
				// Each page is a HomeAdFrag whose arguments carry the entry's fields under PIC_*
				// keys.
				adFrag = new HomeAdFrag();
				Bundle bundle = new Bundle();
				bundle.putString("PIC_URL", picUrl);
				bundle.putString("PIC_TYPE", type);
				bundle.putBoolean("PIC_IS_GOODS", isGoods);
				bundle.putInt("PIC_ID", id);
				bundle.putString("PIC_KEYWORD", keyword);
				bundle.putString("PIC_URLS", url);
				adFrag.setArguments(bundle);
				adFrags.add(adFrag);

				Button adBtn = new Button(context);
				adBtn.setLayoutParams(lp);
				adBtn.setBackgroundResource(R.drawable.ad_point_selector);
				adView.mAdLayout.addView(adBtn);
				adView.mPointBtns[i] = adBtn;
			}
			// Keeps the saved index inside the new list: index 4 with 3 ads becomes 0. An empty
			// response leaves no dot to select.
			if (curAdIndex >= length)
				curAdIndex = 0;
			if (length > 0)
				adView.mPointBtns[curAdIndex].setSelected(true);
			mAdAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳到顶部
	 */
	public void gotoTop() {
		// Switching stackFromBottom on and then off makes the list lay out again from its first
		// row, which is how this returns to the top.
		if (!mListView.isStackFromBottom())
			mListView.setStackFromBottom(true);
		mListView.setStackFromBottom(false);
	}

	/**
	 * 设置更多菜品，更多时令，更多主营的监听
	 */
	public void setMoreListener(HomeExpandAdapter.ShowMoreListener moreListener) {
		// Only stored; the adapter receives it in initView.
		this.mMoreListener = moreListener;
	}

	public interface MenuIgnoredListener {
		/** 将View添加到忽略列表里 */
		public void addIgnoredView(View view);
	}

	/**
	 * 初始化站内通知
	 */
	private void initArticleNotify() {
		// Without network no request is made and the flipper keeps whatever it had.
		if (baseHasNet()) {
			ApiClient.GetArticleNotify(mArtivleHandle);
		}
	}

	private Handler mArtivleHandle = new Handler(new Handler.Callback() {
		private LinearLayout v;

		@Override
		public boolean handleMessage(Message msg) {
			if (getActivity() != null && getActivity().isFinishing() == false) {
				switch (msg.what) {
				case 0:
					System.out.println("----站内通知-----：" + msg.obj);
					JSONObject jsobj = (JSONObject) msg.obj;
					// A null ArticleList leaves the previous notices in place; otherwise the
					// flipper is hidden, emptied, refilled with one row per notice and shown
					// again.
					if (!jsobj.isNull("ArticleList")) {
						JSONArray ArticleList;
						try {
							alist = new ArrayList<ArticleNotice>();
							ArticleList = jsobj.getJSONArray("ArticleList");

							for (int i = 0; i < ArticleList.length(); i++) {
								an = new ArticleNotice();
								JSONObject obj = ArticleList.getJSONObject(i);
								String title = obj.getString("title");
								int article_id = obj.getInt("article_id");
								an.setTitle(title);
								an.setArticle_id(article_id);
								alist.add(an);
							}
							adView.vf.setVisibility(View.GONE);
							adView.vf.removeAllViews();
							for (int i = 0; i < alist.size(); i++) {
								mLayoutInflater = LayoutInflater.from(getActivity());
								v = (LinearLayout) mLayoutInflater.inflate(R.layout.notice_item, null);
								TextView txt = (TextView) v.findViewById(R.id.notice_content);
								txt.setText(alist.get(i).getTitle());
								// The tag carries the notice so the shared click code knows which
								// article_id to open in OnSiteNoticeListActivity.
								v.setTag(alist.get(i));
								v.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ArticleNotice an = (ArticleNotice) v.getTag();
										Intent it = new Intent(getActivity(), OnSiteNoticeListActivity.class);
										it.putExtra("article_id", an.getArticle_id());
										startActivity(it);
									}
								});
								adView.vf.addView(v);
							}

							adView.vf.setVisibility(View.VISIBLE);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;

				// Json请求错误
				case -2:
					System.out.println("ERROR:" + msg.obj);
					// Code -2 is a request error; ApiGetErr turns the payload into the toast text.
					ToastMessage(ApiGetErr.UpdateListErr(msg.obj, getActivity()));
					break;

				}
			}
			return true;
		}

	});

	@Override
	public void onClick(View v) {
	}

	/**
	 * 更新配送地址与时间信息
	 */
	private void refrashIMMDateInfo() {
		if (baseHasNet()) {
			String deviceId = "";
			// A random device id is generated once, stored, and reused on every later call.
			if ("".equals(PreferenceHelper.getUserUUId(getActivity()))) {
				deviceId = UUID.randomUUID().toString();
				PreferenceHelper.setUserUUId(getActivity(), deviceId);
			} else {
				deviceId = PreferenceHelper.getUserUUId(getActivity());
			}
			ApiClient.getDefaultImmInfo(deviceId, new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() != null && getActivity().isFinishing() == false) {

						switch (msg.what) {
						// 获取地址
						case 0:
							try {
								JSONObject json = new JSONObject(msg.obj.toString());
								String address = json.getString("address");
								int addressId = json.getInt("address_id");
								String time = json.getString("shipping_time");
								int shippingDateSeconds = json.getInt("shipping_date");
								// shipping_date is in seconds; widening to long before multiplying
								// by 1000 matters because any value above 2,147,483 would overflow
								// an int product.
								long shippingDateMs = ((long) shippingDateSeconds) * 1000;
								Timestamp t = new Timestamp(shippingDateMs);
								// Formatted in the device's default time zone; the stored date and
								// the text sent to the activity use the same format.
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
								String strDate = format.format(t);
								PreferenceHelper.setimmediatelyAddressId(getActivity(), addressId);
								PreferenceHelper.setimmediatelyDate(getActivity(), strDate);
								PreferenceHelper.setimmediatelyTime(getActivity(), time);
								PreferenceHelper.setimmediatelyAddressName(getActivity(), address);
								// The activity receives the address and "date<TAB>time".
								updateDateDisplay.updateDateInfo(address, format.format(t) + "\t" + time);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;
						// On -1 or -2 the message is shown and every stored delivery field is
						// reset (id 0, empty strings), which makes the next pull-to-refresh
						// request it again.
						case -1:
						case -2:
							ToastMessage(msg.obj.toString());
							PreferenceHelper.setimmediatelyAddressId(getActivity(), 0);
							PreferenceHelper.setimmediatelyDate(getActivity(), "");
							PreferenceHelper.setimmediatelyTime(getActivity(), "");
							PreferenceHelper.setimmediatelyAddressName(getActivity(), "");
							break;

						}
					}
					return true;
				}
			}));
		}
	}
}
