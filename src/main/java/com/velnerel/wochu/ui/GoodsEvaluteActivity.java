/*
 * Shows a product's reviews as a paged, pull-to-refresh list, filtered by five rating tabs, with
 * add-to-cart, share and favorite actions for the same product. onCreate reads the product's
 * extras. initView then binds the views and listeners, and initData wires the adapter and pull
 * handlers before the first load. onRefresh starts every reload: it resets the page and list and
 * then calls getEvaluateList, which builds the request from the static type and currentPage.
 * Whether the product is a favorite is held in the favorite ImageView's Boolean tag. isFavorite,
 * favorite and cancelFavorite write that tag, and onClick reads it. showViewPager swaps the list
 * for a full-screen picture pager, and a single tap in the pager calls hideViewPager.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import okhttp3.MediaType;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.CommentAdaper;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.orders.EvaluateResult;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.AlbumViewPager;
import com.velnerel.wochu.view.ListEmptyView;
import com.velnerel.wochu.view.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsEvaluteActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, MatrixImageView.OnSingleTapListener {
	/**
	 * Review filter sent with every list request: 0 for all, and 1 to 4 for the tabs order_1 to
	 * order_4. Because it is static, every instance of the class shares it and other classes can
	 * read or set it.
	 */
	public static int type = 0;
	private String goodsGuid;
	private LinearLayout ll_back;
	private TextView titleTv;
	private TextView rightTv;
	private Button addCartBtn;
	private View cart_bottom;
	private PullToRefreshListView mListView;
	private View sharedView;
	private ImageView favoriteView;
	private ListEmptyView emptyView;
	private View goods_evalute_head;
	private RadioGroup rg_valuate_tab;
	private RadioButton order_all, order_1, order_2, order_3, order_4;
	/**
	 * Rows shown by mAdapter. onRefresh empties it and getEvaluateList appends each page to its
	 * end, each time followed by notifyDataSetChanged.
	 */
	List<EvaluateResult.Evaluate> listData = new ArrayList<EvaluateResult.Evaluate>();
	// 当前页，默认：1
	private int currentPage = 1;
	private ApiClients apiClients = new ApiClients();
	/**
	 * Set in onPause and consumed in onResume, so returning to the screen reloads the list from
	 * page 1.
	 */
	private boolean needRefresh = false;
	private CommentAdaper mAdapter;
	AlbumViewPager viewpager;
	/**
	 * Read from the "addEnable" extra. Only a value above 0 enables the add-to-cart button.
	 */
	private int goodsStock;
	/**
	 * Favorite record id: "crow" from isFavorite or "Id" from favorite.
	 */
	private int favId;
	private GoodsDetInfo goodsDetInfo;
	private View pagerContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_evaluate_list);
		// getExtras() must be non-null. getEvaluateList dereferences goodsDetInfo without a check,
		// so the "GoodsDetial" extra must be present for the list to load.
		goodsGuid = this.getIntent().getExtras().getString("goodsGuid");
		goodsDetInfo = (GoodsDetInfo) this.getIntent().getExtras().getSerializable("GoodsDetial");
		// Bundle.getInt returns 0 when the key is absent, which leaves the add-to-cart button
		// disabled.
		goodsStock = this.getIntent().getExtras().getInt("addEnable");
		// initView must run first because initData uses addCartBtn and mListView.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		goods_evalute_head = findViewById(R.id.goods_evalute_head);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.goods_evalute_title));
		rightTv = (TextView) findViewById(R.id.tv_control);
		rightTv.setVisibility(View.GONE);
		cart_bottom = findViewById(R.id.cart_bottom);
		addCartBtn = (Button) findViewById(R.id.btn_add_cart);
		sharedView = findViewById(R.id.shared_btn);
		favoriteView = (ImageView) findViewById(R.id.favorite_btn);
		// Starts as not favorited. The favorite click casts this tag to Boolean, so it must never
		// be left null.
		favoriteView.setTag(Boolean.valueOf(false));
		pagerContainer = findViewById(R.id.pagerview);
		viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		mListView = (PullToRefreshListView) findViewById(R.id.comment_list);
		// BOTH turns on pull-down (reload from page 1) and pull-up (load the next page).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setDividerPadding(100);// 分割线边距
		emptyView = new ListEmptyView(this);
		emptyView.setTips("该商品没有评价");
		emptyView.setTipsB("看看其他商品");
		mListView.setEmptyView(emptyView);

		rg_valuate_tab = (RadioGroup) findViewById(R.id.rg_valuate_tab);
		order_all = (RadioButton) findViewById(R.id.order_all);
		order_1 = (RadioButton) findViewById(R.id.order_1);
		order_2 = (RadioButton) findViewById(R.id.order_2);
		order_3 = (RadioButton) findViewById(R.id.order_3);
		order_4 = (RadioButton) findViewById(R.id.order_4);

		rg_valuate_tab.setOnCheckedChangeListener(this);
		
		ll_back.setOnClickListener(this);
		addCartBtn.setOnClickListener(this);
		sharedView.setOnClickListener(this);
		favoriteView.setOnClickListener(this);
		viewpager.setOnSingleTapListener(this);
		mListView.setOnItemClickListener(itemClickListener);
	}

	private void initData() {

		if (goodsStock > 0) {
			addCartBtn.setEnabled(true);
		} else {
			addCartBtn.setEnabled(false);
		}
		// type is static and may still hold a filter from an earlier instance, so it is reset
		// before the first load.
		type = 0;
		mAdapter = new CommentAdaper(this, listData);
		// With these flags, image loading keeps running during a slow scroll and pauses only
		// during a fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request. For example, 2 becomes 3, and an error
				// or no network brings it back to 2.
				currentPage++;
				getEvaluateList();
			}

		});
		onRefresh();

		// The favorite state is only requested for a logged-in user. Otherwise the icon keeps its
		// initial not-favorited tag.
		if (WochuApplication.getInstance().isLogin()) {
			isFavorite(goodsGuid);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_cart:
			addCart(goodsGuid, 1);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.shared_btn:
			share();
			break;
		case R.id.favorite_btn:
			if (isLogin()) {
				// true means the product is already a favorite, so the click removes it. false
				// means the click adds it.
				boolean isFav = ((Boolean) v.getTag()).booleanValue();
				if (!isFav) {
					favorite(goodsGuid);
				} else {
					cancelFavorite(goodsGuid);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.order_all:
			type = 0;
			break;
		case R.id.order_1:
			type = 1;
			break;
		case R.id.order_2:
			type = 2;
			break;
		case R.id.order_3:
			type = 3;
			break;
		case R.id.order_4:
			type = 4;
			break;

		default:
			type = 0;
			break;
		}
		// Every tab change reloads from page 1 with the new filter.
		onRefresh();
	}

	/**
	 * Sets type and checks the matching tab. When a check changes the checked id, onCheckedChanged
	 * runs: it rewrites type from the tab and reloads. Values other than 0 to 3 check order_all.
	 */
	public void setType(int _type) {
		type = _type;
		switch (_type) {
		case 0:
			type = 0;
			order_all.setChecked(true);
			break;
		case 1:
			type = 1;
			order_1.setChecked(true);
			break;
		case 2:
			type = 2;
			order_2.setChecked(true);
			break;
		case 3:
			type = 3;
			order_3.setChecked(true);
			break;
		default:
			order_all.setChecked(true);
			break;
		}
	}

	// 自定义方法区
	private void onRefresh() {
		// The page is reset and the list emptied and redrawn before the request, so no rows from
		// the old filter or pages remain while the new page loads.
		currentPage = 1;
		listData.clear();
		mAdapter.notifyDataSetChanged();
		getEvaluateList();
	}

	private void getEvaluateList() {
		// Without a network no request is sent: the pull ends, and a pull-up keeps its page.
		if (!baseHasNet()) {
			if (currentPage > 1) {
				currentPage--;
			}
			mListView.onRefreshComplete();
			return;
		}
		// The request carries the goods sn, the current filter type and the page number.
		String url = apiClients.GetEvaluateList(goodsDetInfo.getGoodsSn(), type, currentPage);

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<EvaluateResult>>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// onBefore shows the loading dialog, and onAfter hides it and ends the pull
				// animation.
				showLoadingDialog("");
			}

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				ToastCheese(e.getMessage());
				if (currentPage > 1) {
					currentPage--;
				}
			}

			@Override
			public void onResponse(BaseBean<EvaluateResult> result) {
				// A server-reported error undoes a pull-up's page increment, the same as a network
				// error.
				if (result.isHasError()) {
					ToastCheese(result.getErrorMessage());
					if (currentPage > 1) {
						currentPage--;
					}
				} else {
					if (result.getData() != null) {
						if (result.getData().getItems() != null) {
							// The tab labels and the list change only when the page has items. An
							// empty page shows the no_more toast and does not roll back
							// currentPage.
							if (result.getData().getItems().size() > 0) {
								order_all.setText(getString(R.string.evaluate_all_num, result.getData()
										.getCommentCounts().getCommentsCount()));
								order_1.setText(getString(R.string.evaluate_a_num, result.getData().getCommentCounts()
										.getPositiveCount()));
								order_2.setText(getString(R.string.evaluate_b_num, result.getData().getCommentCounts()
										.getModerateCount()));
								order_3.setText(getString(R.string.evaluate_c_num, result.getData().getCommentCounts()
										.getNegativeCount()));
								order_4.setText(getString(R.string.evaluate_img_num, result.getData().getCommentCounts()
										.getPicCount()));
								// Both branches append to the end of listData. addAll(size, items)
								// inserts at the end just as addAll(items) does.
								if (currentPage == 1) {
									listData.addAll(result.getData().getItems());
								} else {
									listData.addAll(listData.size(), result.getData().getItems());
								}
							} else {
								ToastCheese(getResources().getString(R.string.no_more));
							}
						}
					}
					// The adapter is told to redraw even when the data or the item list is null.
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				hideLoadingDialog();
				mListView.onRefreshComplete();
			}
		});
	}

	private void isFavorite(String goodsId) {
		if (null == goodsId) {
			return;
		}

		if (!baseHasNet()) {
			return;
		}
		String url = apiClients.isFavorite(0, goodsId);
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				showLoadingDialog("");
			}

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response) {
				// The response is parsed by hand with JSONUtil. Only a non-error reply whose data
				// has a positive "crow" marks the icon as favorited. No reply here ever resets it
				// to false.
				JSONObject json = JSONUtil.getJSONObject(response);
				if (json != null) {
					boolean hasError = JSONUtil.getBoolean(json, "hasError");
					JSONObject data = JSONUtil.getJSONObject(json, "data");
					if (data != null) {
						favId = JSONUtil.getInt(data, "crow");
						if (!hasError && data != null) {
							if (favId > 0) {
								favoriteView.setImageResource(R.drawable.favorited_icon);
								favoriteView.setTag(Boolean.valueOf(true));
							}
						}
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				hideLoadingDialog();
			}
		});
	}

	private void favorite(String targetId) {
		// The request body is built before the network and login checks, so it is discarded when
		// either check fails.
		JSONObject json = new JSONObject();
		JSONObject jsonSub = new JSONObject();
		try {
			// JSON:{"favorite":{"type":0,"targetId":"9"}}
			jsonSub.put("type", 0);
			jsonSub.put("targetId", targetId);
			json.put("favorite", jsonSub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!baseHasNet()) {
			return;
		}
		if (!isLogin()) {
			return;
		}
		String url = apiClients.favoriteGoods();
		OkHttpClientManager.postAsyn(url, json.toString(), MediaType.parse("text/json"),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						showLoadingDialog("");
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						try {
							// getBoolean and getJSONObject throw when "hasError" or "data" is
							// missing, which ends in the catch and shows the failure toast.
							JSONObject jsonResponse = new JSONObject(response);
							boolean hasError = jsonResponse.getBoolean("hasError");
							JSONObject data = jsonResponse.getJSONObject("data");
							if (!hasError && data != null) {
								// On success the new record id is kept and the tag flips to true,
								// so the next click cancels the favorite.
								favId = data.getInt("Id");
								favoriteView.setImageResource(R.drawable.favorited_icon);
								favoriteView.setTag(Boolean.valueOf(true));
								ToastCheese("收藏成功");
							} else {
								ToastCheese("收藏失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastCheese("收藏失败");
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						hideLoadingDialog();
					}
				});
	}

	private void cancelFavorite(String goodsGuid) {
		if (!baseHasNet()) {
			return;
		}
		if (!isLogin()) {
			return;
		}
		// The record to delete is looked up by the product guid, not by favId.
		String url = apiClients.delFavorite(goodsGuid);

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				showLoadingDialog("");
			}

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResponse = new JSONObject(response);
					boolean hasError = jsonResponse.getBoolean("hasError");
					JSONObject data = jsonResponse.getJSONObject("data");
					if (!hasError && data != null) {
						// The value is discarded. Reading it makes a reply without an integer
						// "count" throw into the catch and show the failure toast.
						data.getInt("count");
						favoriteView.setImageResource(R.drawable.favorite_icon);
						// Resets the tag so the next click adds the favorite again.
						favoriteView.setTag(Boolean.valueOf(false));
						ToastCheese("取消收藏");
					} else {
						ToastCheese("取消失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastCheese("取消失败");
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				hideLoadingDialog();
			}
		});
	}

	public void addCart(String goodsGuid, int cnt) {
		// The add-to-cart button does nothing unless goodsDetInfo and its picture URL are present.
		if (goodsDetInfo == null || goodsDetInfo.getPicUrl() == null) {
			return;
		}
		// The cart endpoint takes a JSON array. Here it holds one {goodsGuid, cnt} object, and the
		// button always sends a count of 1.
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			json.put("goodsGuid", goodsGuid);
			json.put("cnt", cnt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		array.put(json);
		if (!baseHasNet()) {
			return;
		}
		if (!isLogin()) {
			return;
		}
		String url = apiClients.addCart();
		OkHttpClientManager.postAsyn(url, array.toString(), MediaType.parse("text/json"),
				new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						showLoadingDialog("");
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
						ToastCheese("加入购物车失败，请重试");
					}

					@Override
					public void onResponse(BaseBean<OneCartInfo> result) {
						if (result.isHasError()) {
							// Error codes "001", "002" and "003" only show the server message and
							// return. Any other error code opens the dialog from
							// CartUtils.showAddTimeDialog and then continues to the data check
							// below.
							if (result.getErrorCode().equals("001") || result.getErrorCode().equals("002")
									|| result.getErrorCode().equals("003")) {
								ToastCheese(result.getErrorMessage());
								return;
							}
							CartUtils.showAddTimeDialog(GoodsEvaluteActivity.this, result.getErrorCode(),
									result.getErrorMessage());
						}
						// Success is shown only for a positive cart item id. A zero id or null
						// data shows nothing.
						if (result != null && result.getData() != null && result.getData().getId() != 0) {
							if (result.getData().getId() > 0) {
								ToastCheese("添加购物车成功");
							}
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						hideLoadingDialog();
					}
				});
	}

	/**************** view pager 浏览大图 *****************/
	public void showViewPager(List<String> pictures) {
		// The pager replaces the list, tabs, header and cart bar until hideViewPager restores
		// them.
		pagerContainer.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		rg_valuate_tab.setVisibility(View.GONE);
		goods_evalute_head.setVisibility(View.GONE);
		cart_bottom.setVisibility(View.GONE);
		viewpager.setAdapter(viewpager.new LocalImgViewPagerAdapter(pictures));
		// Starts the pager at index 1 of the supplied pictures.
		viewpager.setCurrentItem(1);

		AnimationSet set = new AnimationSet(true);

		// Grows from 90% to full size around the container's centre over 200 ms. Alongside it, the
		// alpha animation below fades from 0.1 to fully opaque.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2,
				pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(200);
		set.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(200);
		set.addAnimation(alphaAnimation);

		pagerContainer.startAnimation(set);
	}

	private void hideViewPager() {
		// The container is set GONE before the shrink-and-fade runs on it.
		pagerContainer.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		rg_valuate_tab.setVisibility(View.VISIBLE);
		goods_evalute_head.setVisibility(View.VISIBLE);
		cart_bottom.setVisibility(View.VISIBLE);

		AnimationSet set = new AnimationSet(true);

		// The reverse of showViewPager: it shrinks from full size to 90% and fades to fully
		// transparent over 200 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2,
				pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(200);
		set.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);
		set.addAnimation(alphaAnimation);

		pagerContainer.startAnimation(set);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	void share() {
		// Sharing needs the product's picture URL for the share image, so nothing happens without
		// it.
		if (goodsDetInfo == null || goodsDetInfo.getPicUrl() == null) {
			return;
		}

		String url = "http://shop.example/";
		// The share title is the product name followed by the share_about_title_add string.
		String title = new StringBuilder().append(goodsDetInfo.getGoodsName())
				.append(getResources().getString(R.string.share_about_title_add)).toString();
		String content = getResources().getString(R.string.share_about_description_add);
		String imageUrl = goodsDetInfo.getPicUrl();

		showShareDialog(url, title, content, imageUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			onRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any pause marks the list stale, so onResume reloads it from page 1 and rolls any loaded
		// pages back to the first.
		needRefresh = true;
	}

	@Override
	public void onSingleTap() {
		// A single tap on a picture in the pager closes it and brings the list back.
		hideViewPager();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
