/*
 * Shows one product's detail screen, fetched by the id passed in the launching Intent: a swipeable
 * picture pager with tag badges, page dots and a six-second auto-advance, the price block, the
 * HTML description in a WebView, and a tab that loads user comments with rating percentages.
 * onResume reloads the product and the cart count each time the screen returns; ViewLoad then
 * fills every view from the parsed GoodsDetailModel and swaps in the new picture and tag lists
 * that the pager adapter reads. Buttons collect, add to cart, buy now or presell-order, sending
 * the user to login first when logged out. A bottom menu shares the product to a WeChat chat or
 * timeline, using the first picture as the thumbnail.
 */
package com.velnerel.wochu.ui;

import com.velnerel.wochu.utils.ScreenUtils;
import com.velnerel.wochu.utils.DensityUtil;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.task.LoadImage;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.pay.WeiXinUtil;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetaFragment3;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.velnerel.wochu.adapter.CommentAdaper;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.Comments;
import com.pellevo.wochu.bean.Comments.LeveListEntity;
import com.pellevo.wochu.bean.Comments.LeveListEntity.GoodsLevelEntity;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.GoodsDetailModel;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.FileUtils;
import com.pellevo.wochu.tools.GsonUtil;
import com.pellevo.wochu.tools.ImageLoaderConfig;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.pellevo.wochu.view.DialogLoading;
import com.pellevo.wochu.view.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements OnClickListener only for the share button, the share menu entries and the mask behind
 * the menu; the other buttons get anonymous listeners in setListener and tabListener.
 */
public class GoodsDetail extends BaseActivity implements OnClickListener {

	private String goodsId;
	private LinearLayout reduce_view, evaluate_view;
	private NoScrollListView comment_lv;
	private List<Comments.UserAppCommentListEntity> listComment;
	private ImageView reduce_iv, evaluate_iv;
	private TextView reduce_tv, evaluate_tv;
	private Comments cs;
	private Comments.UserAppCommentListEntity.ChildrenEntity Child;
	private TextView center_tv, bad_tv, good_tv, good_comment, center_comment,
			negative_comment, tvStockDescription;
	private CommentAdaper cadapter;
	/**
	 * Pixels of bar width per rating percent in getComments.
	 */
	private int pxPerPercent = 3;

	private TextView tvTitle;
	private WebView webDetail;
	private TextView tvCartNum, tv_Mask;
	private TextView tvName, tvGuige, tvDetail, tvPriceFalse, tvPrice,
			tvUnitPrice;
	private Button btnCollect, btnNow, btnAddCart, btnpresllbuy;
	private LinearLayout linBottom, linCarPay, linPresellPpay;
	private LinearLayout linBottomBtn;
	private ImageButton btn2Cart;
	private TextView tvSale;
	private SwipeBackLayout mSwipeBackLayout;

	private ViewPager mViewPager;
	private Button[] mPointBtns; // 广告原点
	/**
	 * Index of the selected page dot; onPageSelected and ViewLoad both use it to index mPointBtns.
	 */
	private int curAdIndex = 0; // 当前显示的广告界面
	/**
	 * Set while a finger is on the pager, so the auto-advance handler skips a step instead of
	 * moving the page under the user's touch.
	 */
	private boolean isOnTouch = false;

	private RelativeLayout rlPage;
	private NoScrollListView mListView;
	private List<String> imgList;
	private List<Integer> tagList;
	private Drawable[] tagImages;
	/**
	 * Parallel to tagImages: the tag value at index m selects the drawable at index m. Values 7
	 * and 9 are not here because they drive the separate promotion badge.
	 */
	private static final int[] tagVals = { 2, 1, 6, 5, 8, 4, 3 };
	/**
	 * The six badge slots in item_goods_imgs, filled right to left by instantiateItem.
	 */
	private static final int[] tagIds = { R.id.tag_0, R.id.tag_1, R.id.tag_2,
			R.id.tag_3, R.id.tag_4, R.id.tag_5 };
	private ScrollView mScroll;
	private GoodsDetailModel detailModel;

	/**
	 * Drives the pager auto-advance with message 1; it is created in initImgs, started in onStart
	 * and stopped in onStop.
	 */
	private Handler mImgsHandler;

	// ===============share to wx================//
	private Button tv_shareCancel, tv_shareToFriend, tv_shareToLineClub;
	private ImageButton goodsShareDetail;
	private RelativeLayout shareMenuLayout;
	private IWXAPI api;
	/**
	 * getWXAppSupportAPI must reach this constant for timeline sharing to be offered.
	 */
	private final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Static, so it is one flag for the class: onClick sets it before starting the image load, and
	 * ImageLoadhandler reads it when the bitmap arrives to pick timeline or chat.
	 */
	private static boolean shareToTimeline = false;
	private Bitmap bitMap;
	private static final int THUMB_SIZE = 150;
	private String titleName;

	/**
	 * Receives the downloaded thumbnail as a Bitmap in msg.obj with what 0 and hands it to share,
	 * targeting the timeline or a chat by shareToTimeline.
	 */
	private Handler ImageLoadhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (shareToTimeline) {
					share(true, (Bitmap) msg.obj);
				} else {
					share(false, (Bitmap) msg.obj);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before initView looks up views, and diaLoading
		// must exist before onResume starts the first request.
		super.onCreate(savedInstanceState);
		this.isSystemBarOpen(true);
		allowFullScreen = true;
		AppManager.getAppManager().addActivity(this);
		diaLoading = new DialogLoading(this);
		setContentView();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		initView();
		// Swipe-back closing is enabled only from the left edge.
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout
				.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.goods_detail);
		// Reads the product id that every request here uses; the lists start empty so the pager
		// shows no pages until ViewLoad replaces them.
		goodsId = getIntent().getStringExtra("goodsId");
		imgList = new ArrayList<String>();
		tagList = new ArrayList<Integer>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initGoodsDetail();
		getCartGoodsCount();
	}

	/**
	 * Binds views, opens the screen on the first tab, configures the WebView for the description
	 * and wires every listener; it also creates mImgsHandler through initImgs, which onStart
	 * needs.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		tvStockDescription = (TextView) findViewById(R.id.stock_description);
		reduce_view = (LinearLayout) findViewById(R.id.reduce_view);
		evaluate_view = (LinearLayout) findViewById(R.id.evaluate_view);
		comment_lv = (NoScrollListView) findViewById(R.id.comment_lv);
		good_comment = (TextView) findViewById(R.id.good_comment);
		center_comment = (TextView) findViewById(R.id.center_comment);
		negative_comment = (TextView) findViewById(R.id.negative_comment);
		good_tv = (TextView) findViewById(R.id.good_tv);
		center_tv = (TextView) findViewById(R.id.center_tv);
		bad_tv = (TextView) findViewById(R.id.bad_tv);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		webDetail = (WebView) findViewById(R.id.web_detail);
		tvCartNum = (TextView) findViewById(R.id.tv_cart_num);
		btn2Cart = (ImageButton) findViewById(R.id.img_cart_btn);
		tvName = (TextView) findViewById(R.id.tv_goods_name);
		tvGuige = (TextView) findViewById(R.id.tv_goods_guige);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		tvPriceFalse = (TextView) findViewById(R.id.tv_goods_price_false);
		tvPrice = (TextView) findViewById(R.id.tv_goods_price);
		tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
		btnCollect = (Button) findViewById(R.id.btn_collect);
		btnAddCart = (Button) findViewById(R.id.btn_cart);
		btnpresllbuy = (Button) findViewById(R.id.btn_presell_buy);
		linCarPay = (LinearLayout) findViewById(R.id.lin_cart_pay);
		linPresellPpay = (LinearLayout) findViewById(R.id.lin_presell_pay);
		btnNow = (Button) findViewById(R.id.btn_buy);
		tvSale = (TextView) findViewById(R.id.tvSale);
		mViewPager = (ViewPager) findViewById(R.id.pager_imgs);
		linBottom = (LinearLayout) findViewById(R.id.lin_bottom);
		linBottomBtn = (LinearLayout) findViewById(R.id.lin_bottom_btn);
		rlPage = (RelativeLayout) findViewById(R.id.rl_page);
		mListView = (NoScrollListView) findViewById(R.id.list_img);
		mScroll = (ScrollView) findViewById(R.id.goods_scroll);
		reduce_tv = (TextView) findViewById(R.id.reduce_tv);
		evaluate_tv = (TextView) findViewById(R.id.evaluate_tv);
		reduce_iv = (ImageView) findViewById(R.id.reduce_iv);
		evaluate_iv = (ImageView) findViewById(R.id.evaluate_iv);
		reduce_iv.setVisibility(View.VISIBLE);
		evaluate_iv.setVisibility(View.GONE);
		reduce_tv.setTextColor(getResources().getColor(R.color.green));
		evaluate_tv.setTextColor(getResources().getColor(R.color.black));
		reduce_iv.setVisibility(View.VISIBLE);
		evaluate_iv.setVisibility(View.GONE);
		tabListener();
		// Sets the picture area's height to the screen width, making it square.
		rlPage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.getScreenWidth(this)));
		// Draws the market price struck through, next to the real price.
		tvPriceFalse.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvTitle.setText(getString(R.string.goods_detail));
		webDetail.getSettings().setDefaultTextEncodingName("utf-8");
		webDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = webDetail.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setNeedInitialFocus(false);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Order must match tagVals, since instantiateItem indexes both arrays with the same m.
		tagImages = new Drawable[] {
				getResources().getDrawable(R.drawable.tag_no_wash_2),
				getResources().getDrawable(R.drawable.tag_no_cut_2),

				getResources().getDrawable(R.drawable.tag_recommend_2),
				getResources().getDrawable(R.drawable.tag_hot_2),
				getResources().getDrawable(R.drawable.tag_new_2),
				getResources().getDrawable(R.drawable.tag_popularity_2),
				getResources().getDrawable(R.drawable.tag_vegetarian_2) };
		setListener();
		initImgs();
		goodsShareDetail = (ImageButton) findViewById(R.id.goods_detail_share_btn);
		goodsShareDetail.setOnClickListener(this);
		shareMenuLayout = (RelativeLayout) findViewById(R.id.share_menu_manage);
		tv_shareToFriend = (Button) findViewById(R.id.menu_share_to_friend);
		tv_shareToLineClub = (Button) findViewById(R.id.menu_share_to_line_club);
		tv_shareCancel = (Button) findViewById(R.id.menu_share_cancel);
		tv_shareToFriend.setOnClickListener(this);
		tv_shareToLineClub.setOnClickListener(this);
		tv_shareCancel.setOnClickListener(this);
		tv_Mask = (TextView) findViewById(R.id.my_invite_outside);
		tv_Mask.setOnClickListener(this);

		// The comments panel stays hidden until the second tab is chosen.
		evaluate_view.setVisibility(View.GONE);

	}

	/**
	 * Switches between the first tab and the comments tab by swapping the indicator, text colours
	 * and the visible panel.
	 */
	private void tabListener() {
		reduce_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reduce_iv.setVisibility(View.VISIBLE);
				evaluate_iv.setVisibility(View.GONE);
				reduce_tv.setTextColor(getResources().getColor(R.color.green));
				evaluate_tv.setTextColor(getResources().getColor(R.color.black));
				reduce_view.setVisibility(View.VISIBLE);
				evaluate_view.setVisibility(View.GONE);
			}
		});
		evaluate_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reduce_iv.setVisibility(View.GONE);
				evaluate_iv.setVisibility(View.VISIBLE);
				reduce_tv.setTextColor(getResources().getColor(R.color.black));
				evaluate_tv.setTextColor(getResources().getColor(R.color.green));
				reduce_view.setVisibility(View.GONE);
				evaluate_view.setVisibility(View.VISIBLE);
				// Comments are fetched on every switch to this tab, not cached.
				getComments();
			}
		});

	}

	/**
	 * Sets a ListView's height to the sum of its item heights plus the dividers between them, by
	 * building and measuring every item from the adapter with unspecified size.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: three items measuring 100 px with a 2 px divider give 300 + 2 * 2 = 304 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		} else {
			System.out.println("listAdapter == null");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mImgsHandler.removeMessages(1);
	}

	@Override
	public void onStart() {
		super.onStart();
		mImgsHandler.sendEmptyMessageDelayed(1, 6000);
	}

	/**
	 * Pager adapter over imgList; every page shows the same tag badges because they come from the
	 * product's tagList, not from the picture.
	 */
	private class SamplePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			// Reads the field on every call, so after ViewLoad swaps imgList a
			// notifyDataSetChanged shows the new pictures.
			return imgList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			View imageLayout = inflater.inflate(R.layout.item_goods_imgs,
					container, false);
			ImageView photoView = (ImageView) imageLayout
					.findViewById(R.id.image);
			// Holds the six badge ImageViews in the layout's slot order.
			ImageView[] tags = new ImageView[6];

			ImageView tagPromotion = (ImageView) imageLayout
					.findViewById(R.id.tag_promotion);

			for (int i = 0; i < 6; ++i)
				tags[i] = (ImageView) imageLayout.findViewById(tagIds[i]);

			// Walks tags from the end of tagVals and fills slots from the rightmost. Example:
			// tagList [1, 5] puts tagImages[3] in slot 5 and tagImages[1] in slot 4. With all
			// seven tags present, the loop stops after six, so tag value 2 is dropped.
			int n = 6 - 1;
			for (int m = 7 - 1; m >= 0; --m) {
				if (tagList.contains(tagVals[m])) {
					tags[n].setImageDrawable(tagImages[m]);
					--n;
					if (n < 0)
						break;
				}
			}
			// Clears the leftover left slots, since a recycled layout could otherwise keep old
			// images; n is -1 when all six were filled, so nothing is cleared.
			for (int v = 0; v <= n; ++v) {
				tags[v].setImageDrawable(null);
			}

			// Tag 7 shows the promotion badge and hides the leftmost slot, which sits in its
			// place.
			if (tagList.contains(7)) {
				tagPromotion.setImageDrawable(getResources().getDrawable(
						R.drawable.tag_promotion_2));
				tagPromotion.setVisibility(View.VISIBLE);
				tags[0].setVisibility(View.GONE);
			} else {
				tagPromotion.setVisibility(View.GONE);
				tags[0].setVisibility(View.VISIBLE);
			}
			// Tag 9 is checked after 7, so when both are present the presell image replaces the
			// promotion image.
			if (tagList.contains(9)) {
				tagPromotion.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sellpre_detail));
				tagPromotion.setVisibility(View.VISIBLE);
				tags[0].setVisibility(View.GONE);
			}

			// Picture paths are relative; the base from RestClient.getUrlImg is prefixed before
			// loading with the goods image options.
			String imgUrl = imgList.get(position);
			ImageLoader.getInstance().displayImage(
					RestClient.getUrlImg() + imgUrl, photoView,
					ImageLoaderConfig.initImgGoods());

			((ViewPager) container).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private SamplePagerAdapter adapter;

	/**
	 * Wires the action buttons, the pager adapter and the pager's touch and page listeners.
	 */
	private void setListener() {
		btnCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WochuApplication.getInstance().isLogin()){
					UIHelper.showLogin(GoodsDetail.this);
				}else{
					// A selected collect button means the product is already collected, so a click
					// removes it; otherwise it adds it.
					if (btnCollect.isSelected()) {
						collectAction(0);
					} else {
						collectCreate();
					}
				}
			}
		});

		btnpresllbuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WochuApplication ap = (WochuApplication) getApplication();
				if (!ap.isLogin()){
					UIHelper.showLogin(GoodsDetail.this);
				}else{
					// Reads detailModel, which only exists after ViewLoad; the presell layout that
					// holds this button is shown by ViewLoad as well.
					double shippingFee = detailModel.getShippingFee();
					int goodsId = Integer.parseInt(detailModel.getGoodsId());
					int MinDate = detailModel.getMinDate();
					int MaxDate = detailModel.getMaxDate();
					int Date =  detailModel.getCurrentDate();
					// Boxing into Long first makes the times-1000 product long arithmetic; an int
					// product of seconds times 1000 overflows for ordinary current timestamps.
					Long time =  Long.valueOf(Date)*1000;
					Date d = new Date(time);
					// Formats the millisecond time as year-month-day in the device's default time
					// zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
					String changeCurrentDate = sdf.format(d);  
					String TimeAreas = detailModel.getTimeAreas();
					List<GoodsDetailModel> gdm = new ArrayList<GoodsDetailModel>();  
					gdm.add(detailModel);
					UIHelper.showPreselloreder(GoodsDetail.this,shippingFee,goodsId,gdm,MinDate,MaxDate,changeCurrentDate,TimeAreas);
				}
					
			}
		});

		btnAddCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WochuApplication.getInstance().isLogin())
				{
					UIHelper.showLogin(GoodsDetail.this);
				}else{
					goodsAdd2Cart(false);
				}
					
			}
		});

		btnNow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WochuApplication.getInstance().isLogin())
				{
					UIHelper.showLogin(GoodsDetail.this);
				}else{
					goodsAdd2Cart(true);
				}	
			}
		});

		btn2Cart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WochuApplication.getInstance().isLogin())
				{
					UIHelper.showLogin(GoodsDetail.this);
				}else{
					// Tab 3 of the main screen is also where a successful buy now leads, in
					// goodsAdd2Cart.
					UIHelper.showMain(GoodsDetail.this, 3);
				}
					
			}
		});

		adapter = new SamplePagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		// Only tracks touch state for the auto-advance; returning false leaves the swipe handling
		// to the pager.
		mViewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isOnTouch = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					isOnTouch = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					isOnTouch = false;
				}
				return false;
			}
		});
		// Keeps the page dots in step with the pager and wraps around at both ends.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			private boolean isScrolled = false;

			@Override
			public void onPageSelected(int position) {

				// Moves the selected state from the old dot to the new one; mPointBtns is built by
				// ViewLoad before any page exists.
				if (position != curAdIndex) {
					mPointBtns[curAdIndex].setSelected(false);
					curAdIndex = position;
					mPointBtns[curAdIndex].setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A drag that ends idle without any settling means the user pulled past an end, so
				// the pager jumps to the other end: dragging past the last page returns to the
				// first, and past the first goes to the last.
				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					isScrolled = false;
					break;
				case ViewPager.SCROLL_STATE_IDLE:
					if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
							.getCount() - 1
							&& !isScrolled) {
						mViewPager.setCurrentItem(0);
					} else if (mViewPager.getCurrentItem() == 0 && !isScrolled) {
						mViewPager.setCurrentItem(mViewPager.getAdapter()
								.getCount() - 1);
					}
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					isScrolled = true;
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Fetches the product and hands it to ViewLoad; when there is no network it returns without
	 * showing the loading dialog.
	 */
	private void initGoodsDetail() {
		if (!this.baseHasNet()) {
			return;
		}

		diaLoading.show();
		ApiClient.getGoodsDetail(goodsId, new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing())
					return true;

				// The dialog is hidden before the switch, so it closes on errors and on success
				// alike.
				diaLoading.hide();

				switch (msg.what) {
				case -1:
					ToastMessage(msg.obj.toString());
					break;
				case -2:
					ToastMessage(msg.obj.toString());
					break;
				case 0:

					// Gson returns null for an empty reply, which the next check turns into a
					// not-found toast instead of a crash in ViewLoad.
					Gson gson = new Gson();
					detailModel = gson.fromJson(msg.obj.toString(),
							GoodsDetailModel.class);
					if (detailModel == null) {
						ToastMessage("商品不存在");
						return true;
					}
					ViewLoad(detailModel);
					break;
				}
				return true;
			}
		}));
	}

	/**
	 * Shows the cart badge count; logged out or offline it shows 0 without calling the server, and
	 * either error code also resets it to 0.
	 */
	private void getCartGoodsCount() {
		if (!WochuApplication.getInstance().isLogin()
				|| !NetUtils.isConnected(this)) {
			tvCartNum.setText("0");
			return;
		}

		ApiClient.getCartGoodsCount(new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing())
					return true;
				switch (msg.what) {
				case -1:
					tvCartNum.setText("0");
					break;
				case -2:
					tvCartNum.setText("0");
					break;
				case 0:
					tvCartNum.setText(""
							+ StringUtils.toInt(msg.obj.toString(), 0));
					break;
				}
				return true;
			}
		}));
	}

	/**
	 * Fills the screen from one parsed product and decides which buttons appear. The sale-state
	 * blocks run in order, and the stock block at the end sets the final enabled state of the cart
	 * and buy buttons.
	 */
	private void ViewLoad(GoodsDetailModel detailModel) {
		linBottom.setVisibility(View.VISIBLE);
		tvName.setText(detailModel.getGoodsName());
		titleName = tvName.getText().toString(); // for share
		tvPrice.setText(String
				.format("¥%.2f", detailModel.getShopPrice()));
		tvPriceFalse.setText(String.format("¥%.2f",

		detailModel.getMarketPrice()));

		// A weight of zero or less leaves the size and unit price rows as they are.
		double weight = Double.parseDouble(detailModel.getGoodsWeight());
		if (weight > 0) {
			tvGuige.setText(getString(R.string.guige, detailModel
					.getGoodsWeight()) 
					+ detailModel.getWeightUnit());
			if ("g".equals(detailModel.getWeightUnit())) {
				// Unit price per 500 g. Example: price 12.00 for 250 g gives 500 * 12.00 / 250 =
				// 24.00.
				tvUnitPrice.setText(getString(R.string.unit_price, 500 * detailModel.getShopPrice() / weight));
				tvUnitPrice.setVisibility(View.VISIBLE);
			}else if ("kg".equals(detailModel.getWeightUnit())) {
				// The 0.001 turns 500 g into kilograms. Example: price 30.00 for 2 kg gives 0.5 *
				// 30.00 / 2 = 7.50 per 500 g.
				tvUnitPrice.setText(getString(R.string.unit_price, 500 * 0.001 * detailModel.getShopPrice() / weight));
				tvUnitPrice.setVisibility(View.VISIBLE);
			}

			tvGuige.setVisibility(View.VISIBLE);
		}
		//没货了
		if (detailModel.isIsOnSale()&& StringUtils.toInt(detailModel.getGoodsNumber(), 0) == 0) {
			tvSale.setVisibility(View.GONE);
			btnCollect.setVisibility(View.VISIBLE);
			if ("N".equals(detailModel.getSaleType())) {
				linCarPay.setVisibility(View.VISIBLE);
				tvDetail.setVisibility(View.VISIBLE);
			} else if ("P".equals(detailModel.getSaleType())) {
				linPresellPpay.setVisibility(View.VISIBLE);
				tvDetail.setVisibility(View.GONE);
			}
			
			// Disables ordering for an on-sale product with goods number 0, though the stock block
			// further down can enable the buttons again.
			btnAddCart.setEnabled(false);
			btnNow.setEnabled(false);
		}
		
		// Sale type N uses the cart and buy bar, and P uses the presell bar; an off-sale product
		// hides its bar and the collect button.
		if (detailModel.isIsOnSale()) {
			tvSale.setVisibility(View.GONE);
			btnCollect.setVisibility(View.VISIBLE);
			if ("N".equals(detailModel.getSaleType())) {
				linCarPay.setVisibility(View.VISIBLE);
			} else if ("P".equals(detailModel.getSaleType())) {
				linPresellPpay.setVisibility(View.VISIBLE);
			}
		} else {
			if ("N".equals(detailModel.getSaleType())) {
				linCarPay.setVisibility(View.GONE);
				tvSale.setVisibility(View.VISIBLE);
			} else if ("P".equals(detailModel.getSaleType())) {
				linPresellPpay.setVisibility(View.GONE);
			}

			btnCollect.setVisibility(View.GONE);
		}


		// A style rule is prepended so description tables span the full width with 14 px text.
		String html = detailModel.getGoodsDesc();
		html = "<style type='text/css'>" + "table{width:100%;font-size:14px;}"
				+ "</style>" + html;
		// Image sources and widths are rewritten before clearStyle is applied to the result.
		html = GoodsDetaFragment3.clearStyle(replacImgSrcWidth(html,
				RestClient.getUrlImg(), ScreenUtils.getScreenWidth(this)));

		// Loads the markup as a string with no base URL, so image links must already be absolute,
		// which replacImgSrcWidth handles for paths starting with a slash.
		webDetail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		btnCollect.setSelected(detailModel.getIsCollected() == 1);
		imgList = detailModel.getGoodsPictures();
		tagList = detailModel.getTags();
		// Rebuilds one dot per picture, dropping the dots left from an earlier load.
		mPointBtns = new Button[imgList.size()];
		linBottomBtn.removeAllViews();
		LayoutParams lp = new LayoutParams(DensityUtil.dip2px(this, 8),
				DensityUtil.dip2px(this, 8), 1);
		lp.leftMargin = DensityUtil.dip2px(this, 5);
		lp.gravity = Gravity.CENTER;

		for (int i = 0; i < imgList.size(); i++) {
			Button adBtn = new Button(this);
			adBtn.setLayoutParams(lp);
			adBtn.setBackgroundResource(R.drawable.ad_point_selector);
			linBottomBtn.addView(adBtn);

			mPointBtns[i] = adBtn;
		}
		// Guards the empty picture list, where there is no dot to select.
		if (mPointBtns.length > 0) {
			mPointBtns[curAdIndex].setSelected(true);
		}

		mScroll.smoothScrollTo(0, 0);
		// Makes the pager read the swapped imgList and tagList.
		adapter.notifyDataSetChanged();
		// Stock type S checks getGoodsStock and N checks getGoodsNumber; in both, zero or less
		// shows the stock note and disables the cart and buy buttons.
		if (detailModel.getStockType().equals("S")) {
			if (detailModel.getGoodsStock() <= 0) {
				tvStockDescription.setVisibility(View.VISIBLE);
				tvStockDescription.setText(detailModel.getStockDescription());
				btnAddCart.setEnabled(false);
				btnNow.setEnabled(false);
				tvDetail.setVisibility(View.VISIBLE);
			} else {
				tvStockDescription.setVisibility(View.GONE);
				tvStockDescription.setText(detailModel.getStockDescription());
				btnAddCart.setEnabled(true);
				btnNow.setEnabled(true);
				tvDetail.setVisibility(View.GONE);
			}
		} else if (detailModel.getStockType().equals("N")) {
			if (Integer.valueOf(detailModel.getGoodsNumber()) <= 0) {
				tvStockDescription.setVisibility(View.VISIBLE);
				tvStockDescription.setText(detailModel.getStockDescription());
				btnAddCart.setEnabled(false);
				btnNow.setEnabled(false);
				tvDetail.setVisibility(View.VISIBLE);
			} else {
				tvStockDescription.setVisibility(View.GONE);
				tvStockDescription.setText(detailModel.getStockDescription());
				btnAddCart.setEnabled(true);
				btnNow.setEnabled(true);
				tvDetail.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 获取评论列表
	 */
	private void getComments() {
		// Loads the comments and rating summary for this product; the id string is parsed to an
		// int for the request.
		if (!this.baseHasNet()) {
			return;
		}

		diaLoading.show();
		System.out.println("id###########"+Integer.parseInt(goodsId));
		ApiClient.GetComments(Integer.parseInt(goodsId), new Handler(
				new Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						if (this == null || isFinishing())
							return true;

						diaLoading.hide();

						switch (msg.what) {
						case -1:
							Toast.makeText(GoodsDetail.this,
									msg.obj.toString(), Toast.LENGTH_SHORT).show();
							break;
						case -2:
							Toast.makeText(GoodsDetail.this,
									msg.obj.toString(), Toast.LENGTH_SHORT).show();
							break;
						case 0:
							// The adapter gets the whole Comments object, not only the list kept
							// in listComment.
							cs = (Comments) GsonUtil.StringToObject(msg.obj.toString(),
									Comments.class);
							listComment = cs.getUserAppCommentList();
							cadapter = new CommentAdaper(GoodsDetail.this,
									cs);
							comment_lv.setAdapter(cadapter);

							LeveListEntity gl = cs.getLeveList();
							GoodsLevelEntity ev = gl.getGoodsLevel();
							if (gl.getGoodsLevel() != null) {
								good_comment.setText(String.format("%.2f",
										ev.getOneLeve()) + "%");
								center_comment.setText(String.format("%.2f",
										ev.getTwoLeve()) + "%");
								negative_comment.setText(String.format("%.2f",
										ev.getThreeLeve()) + "%");
								// Each percentage is coloured green above 50 and orange at 50 or
								// below, the same rule for good, middle and bad ratings.
								if (ev.getOneLeve() > 50) {
									good_comment.setTextColor(getResources()
											.getColor(R.color.green));
								} else {
									good_comment.setTextColor(getResources()
											.getColor(R.color.orange));
								}

								if (ev.getTwoLeve() > 50) {
									center_comment.setTextColor(getResources()
											.getColor(R.color.green));
								} else {
									center_comment.setTextColor(getResources()
											.getColor(R.color.orange));
								}

								if (ev.getThreeLeve() > 50) {
									negative_comment.setTextColor(getResources()
											.getColor(R.color.green));
								} else {
									negative_comment.setTextColor(getResources()
											.getColor(R.color.orange));
								}
								// With pxPerPercent at 3, a 40.00% share gives a bar 120 px wide.
								good_tv.setWidth((int) (pxPerPercent * ev.getOneLeve()));
								center_tv
										.setWidth((int) (pxPerPercent * ev.getTwoLeve()));
								bad_tv.setWidth((int) (pxPerPercent * ev.getThreeLeve()));
							}

							break;
						}
						return true;
					}
				}));
	}

	/**
	 * Removes the product from the collection; only type 0 is passed here. On success the button
	 * is deselected so the next click collects again.
	 */
	private void collectAction(int type) {
		if (!this.baseHasNet()) {
			return;
		}

		diaLoading.show();
		ApiClient.collectAction(goodsId, type, new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing())
					return true;

				diaLoading.hide();

				switch (msg.what) {
				case -1:
					ToastMessage(msg.obj.toString());
					break;
				case -2:
					ToastMessage(msg.obj.toString());
					break;
				case 0:
					// On success the reply object is a Boolean, not text like the error replies.
					Boolean isSuccess = (Boolean) msg.obj;
					if (isSuccess) {
						ToastMessage("取消收藏成功");
						btnCollect.setSelected(false);
					} else {
						ToastMessage("取消收藏失败");
					}
					break;
				}
				return true;
			}
		}));
	}

	/**
	 * Adds the product to the collection; a non-zero numeric reply counts as success and selects
	 * the button.
	 */
	private void collectCreate() {
		if (!this.baseHasNet()) {
			return;
		}

		diaLoading.show();
		ApiClient.collectCreate(goodsId, new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing())
					return true;

				diaLoading.hide();

				switch (msg.what) {
				case -1:
					Toast.makeText(GoodsDetail.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(GoodsDetail.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					int code = StringUtils.toInt(msg.obj.toString(), 0);
					if (code == 0) {
						ToastMessage("收藏失败");
					} else {
						ToastMessage("收藏成功");
						btnCollect.setSelected(true);
					}
					break;
				}
				return true;
			}
		}));
	}

	/**
	 * Adds one of this product to the server cart; when now is true a success opens the cart tab,
	 * otherwise it bumps the badge.
	 */
	private void goodsAdd2Cart(final boolean now) {
		if (!this.baseHasNet()) {
			return;
		}

		ApiClient.addGoods2Cart(goodsId, new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing())
					return true;

				switch (msg.what) {
				case -1:
					Log.i("购物车：", msg.obj.toString());

					// An error reply is first read as an ErrList: type U shows the server's text,
					// other types are handed to ApiGetErr for a message, and an empty type shows
					// nothing.
					try {
						Gson gson = new Gson();
						ErrList err = gson.fromJson(msg.obj.toString(),
								ErrList.class);
						if (!StringUtils.isEmpty(err.getType())) {
							if ("U".equals(err.getType())) {
								ToastMessage(err.getContent());
							} else {
								ToastMessage(ApiGetErr.UpdateItemErr(
										msg.obj, GoodsDetail.this));
							}

						}
					} catch (JsonSyntaxException jex) {
						// A reply that does not fit ErrList is read as plain JSON, and only code
						// 100 produces the stock shortage toast.
						JSONObject jObject;
						try {
							jObject = new JSONObject(msg.obj.toString());
							int code = jObject.getInt("code");
							if (code == 100) {
								ToastMessage("商品库存不足");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					break;
				case -2:
					Log.i("购物车：", msg.obj.toString());
					Toast.makeText(GoodsDetail.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Log.i("购物车：", msg.obj.toString());
					// A reply that is not a number counts the same as 0, a failure.
					int code = StringUtils.toInt(msg.obj.toString(), 0);
					if (code == 0) {
						ToastMessage(now ? "立即购买失败" : "添加到购物车失败");
					} else {
						if (now) {
							// Stores the product id in the application before opening the cart
							// tab.
							WochuApplication.setGoodsId(Integer.parseInt(goodsId));
							UIHelper.showMain(GoodsDetail.this, 3);
						} else {
							// The badge is bumped locally by one, for example from 4 to 5, without
							// asking the server; onResume refetches the real count later.
							int cartNum = StringUtils.toInt(tvCartNum.getText().toString(), 0);
							tvCartNum.setText("" + (cartNum + 1));
							ToastMessage("添加到购物车成功");
						}
					}
					break;
				}
				return true;
			}
		}));
	}

	/**
	 * Creates the auto-advance handler: each message 1 moves one page forward unless a finger is
	 * down, then reposts itself in 6000 ms, so the loop runs until onStop removes it.
	 */
	private void initImgs() {

		mImgsHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					if (!isOnTouch) {
						int totalcount = imgList.size();
						if (totalcount > 0) {
							int currentItem = mViewPager.getCurrentItem();
							// Wraps after the last page. Example: with 3 pictures on page 2 the
							// next page is 0.
							int i = (currentItem + 1) == totalcount ? 0
									: (currentItem + 1);
							int i1 = (currentItem + 1) % totalcount;
							mViewPager.setCurrentItem(i, true);
						}
					}
					mImgsHandler.sendEmptyMessageDelayed(1, 6000);
				}
			}
		};
	}

	/**
	 * 替换HTML中图片大小
	 * 
	 * @param html
	 * @param urlImg
	 * @param width
	 * @return
	 */
	private String replacImgSrcWidth(String html, String urlImg, int width) {
		// Parses the description with Jsoup and rewrites every img tag; the result is the whole
		// serialised document, not only the fragment.
		Document doc = Jsoup.parse(html);
		Elements pngs = doc.select("img");
		for (Element element : pngs) {
			String imgUrl = element.attr("src");
			int height = StringUtils.toInt(element.attr("height"), 0);
			// Only sources beginning with a slash get the image host prefix; absolute links stay
			// as they are.
			if (imgUrl.trim().startsWith("/")) {
				imgUrl = urlImg + imgUrl;
				element.attr("src", imgUrl);
			}

			// Every image is forced to the full WebView width regardless of its declared size.
			element.attr("width", "100%");
		}
		String resultStr = doc.toString();
		return resultStr;
	}

	/** 显示底部分享菜单 */
	private void showBottomMenu() {
		// Shows the share menu; the mask view and the cancel button hide it again.
		if (shareMenuLayout.getVisibility() != View.VISIBLE) {
			shareMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 隐藏底部分享菜单 */
	private void hiddenBottomMenu() {
		shareMenuLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Both share targets check network, then the WeChat client, then that a picture exists,
		// before downloading the first picture as the thumbnail.
		switch (v.getId()) {
		case R.id.goods_detail_share_btn:
			showBottomMenu();
			break;
		case R.id.menu_share_to_friend: // 分享给好友
			if (!this.baseHasNet()) {
				return;
			}
			if (!isWXAppInstalled()) {
				ToastMessage("微信客户端没有安装，请确认");
			} else {

				// Without a picture there is no thumbnail, so the share is abandoned with a toast.
				if (imgList.size() != 0) {
					shareToTimeline = false;
					hiddenBottomMenu();
					// The download task gets ImageLoadhandler and 0; share runs when that handler
					// receives the bitmap with what 0.
					new LoadImage(
							ImageLoadhandler,
							0)
							.execute(FileUtils.getAppConfig().getImageUrl()
									+ imgList.get(0));

				} else {
					ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.share_no_url));
					hiddenBottomMenu();
				}

			}

			break;
		case R.id.menu_share_to_line_club: // 分享到朋友圈
			if (!this.baseHasNet()) {
				return;
			}
			if (!isWXAppInstalled()) {
				ToastMessage("微信客户端没有安装，请确认");
			} else if (!isSupportTimeLine()) {
				ToastMessage("微信客户端版本过低不支持分享到朋友圈");
			} else {

				if (imgList.size() != 0) {
					shareToTimeline = true;
					hiddenBottomMenu();
					new LoadImage(
							ImageLoadhandler,
							0)
							.execute(FileUtils.getAppConfig().getImageUrl()
									+ imgList.get(0));
				} else {
					ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.share_no_url));
					hiddenBottomMenu();
				}
			}
			break;
		case R.id.menu_share_cancel: // 取消分享
			hiddenBottomMenu();
			break;
		case R.id.my_invite_outside:
			hiddenBottomMenu();
			break;
		}

	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * Compares the installed client's reported API level with TIMELINE_SUPPORTED_VERSION.
	 */
	public boolean isSupportTimeLine() {
		boolean isSupported = false;
		if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
			isSupported = true;
		}
		return isSupported;
	}

	/**
	 * Sends a webpage message to WeChat: f true posts to the timeline with the product name and
	 * slogan on two lines as the title, f false sends to a chat with a fixed title, and both carry
	 * the slogan as the description.
	 */
	public void share(boolean f, Bitmap bm) {
		String url = "www.freshshop.example";
		String descpit = new StringBuilder(String.valueOf(titleName)).append("吃货才懂，快去看看！")
				.toString();
		String descpitTimeLine = new StringBuilder(String.valueOf(titleName)).append("\r\n")
				.append("吃货才懂，快去看看！").toString();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage webmsg = new WXMediaMessage(webpage);
		if (f) {
			webmsg.title = descpitTimeLine;
		} else {
			webmsg.title = "是吃货，看了都把持不住！";
		}
		webmsg.description = descpit;
		// The downloaded picture is scaled to a 100 by 100 thumbnail before being converted to
		// bytes.
		Bitmap thumb = Bitmap.createScaledBitmap(bm, 100, 100,
				true);
		webmsg.thumbData = WeiXinUtil.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = webmsg;
		// The scene constant chooses timeline or chat as the target.
		req.scene = f ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Gives each request a distinct id from the type plus the current milliseconds, or just the
	 * milliseconds when type is null.
	 */
	public String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
