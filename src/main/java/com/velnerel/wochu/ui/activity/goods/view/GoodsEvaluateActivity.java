/*
 * Shows one product's customer reviews as a paged, pull-to-refresh list filtered by a rating tab,
 * and lets the user add the product to the cart, toggle it as a favorite, and view review images
 * in a full-screen pager. onCreate reads the product from the intent extras and then runs
 * initView, initData and initCartView in that order: views are bound first, initData builds the
 * adapter before its first onRefresh, and the cart-count request fills the cart badge. The static
 * type filter, currentPage and listData are shared by the tab listener, the pull listeners and the
 * request callbacks. The activity registers with EventBus on create and unregisters on destroy, so
 * login and cart events can re-fetch the cart count.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.CommentAdaper;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.orders.EvaluateResult;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.AlbumViewPager;
import com.velnerel.wochu.view.CartNumOldView;
import com.velnerel.wochu.view.ListEmptyView;
import com.velnerel.wochu.view.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own listener for button clicks, tab changes and single taps on the image
 * pager, so onClick, onCheckedChanged and onSingleTap all work on this instance's fields.
 */
public class GoodsEvaluateActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MatrixImageView.OnSingleTapListener {
    LinearLayout ll_back;

    TextView titleTv, rightTv;
    AlbumViewPager viewpager;
    CartNumOldView mCartNumView;
    View pagerContainer;

    private RadioButton order_all, order_1, order_2, order_3, order_4;
    private Button addCartBtn;
    private RadioGroup rg_valuate_tab;

    private View goods_evalute_head;

    private GoodsDetInfo goodsDetInfo;
    private ImageView favoriteView;

    private String goodsGuid;

    private PullToRefreshListView mListView;
    private ListEmptyView emptyView;
    private CommentAdaper mAdapter;
    /**
     * The adapter is built around this same list instance. Every load clears or appends to it in
     * place and then notifies the adapter, so assigning a new list here would cut the adapter off
     * from later data.
     */
    List<EvaluateResult.Evaluate> listData = new ArrayList<EvaluateResult.Evaluate>();
    /**
     * Written from the "crow" field when the favorite state is checked, and from "Id" after a
     * successful favorite call.
     */
    private int favId;
    private View cart_bottom;
    private ApiClients apiClients = new ApiClients();
    private boolean needRefresh = false;
    /**
     * 库存
     */
    private int goodsStock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_evaluate_list);
        // Needed so the two @Subscriber methods below get "login_success" and "getCartCnt" events.
        // onDestroy undoes this.
        EventBus.getDefault().register(this);

        // The launching intent must carry the extras "goodsGuid", "GoodsDetial" and "addEnable".
        // getExtras() returns null when an intent has no extras, so a bare intent fails here.
        goodsGuid = this.getIntent().getExtras().getString("goodsGuid");
        goodsDetInfo = (GoodsDetInfo) this.getIntent().getExtras()
                .getSerializable("GoodsDetial");
        // The "addEnable" int is kept as the stock count. initData enables the add-to-cart button
        // only when it is above zero.
        goodsStock = getIntent().getExtras().getInt("addEnable");
        // This order matters. initData uses addCartBtn and mListView, which initView binds, and
        // onRefresh needs the mAdapter that initData creates.
        initView();
        initData();
        initCartView();
    }

    private void initView() {
        goods_evalute_head = findViewById(R.id.goods_evalute_head);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.goods_evalute_title));
        rightTv = (TextView) findViewById(R.id.tv_control);
        rightTv.setVisibility(View.GONE);

        cart_bottom = findViewById(R.id.cart_bottom);
        addCartBtn = (Button) findViewById(R.id.btn_add_cart);

        favoriteView = (ImageView) findViewById(R.id.favorite_btn);
        if (favoriteView != null) {
            // The tag holds the favorite state as a Boolean. onClick reads it to choose favorite
            // or cancel, and the network responses flip it along with the icon.
            favoriteView.setTag(false);
        }

        pagerContainer = findViewById(R.id.pagerview);
        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        mListView = (PullToRefreshListView) findViewById(R.id.comment_list);
        // BOTH turns on both gestures: a pull-down reloads page 1, and a pull-up asks for the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setDividerPadding(100);
        emptyView = new ListEmptyView(this);
        emptyView.setTips("该商品没有评价");
        emptyView.setTipsB("看看其他商品");
        // The list shows this view whenever the adapter has no rows, for example right after
        // onRefresh clears the data or when the product has no reviews.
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
        favoriteView.setOnClickListener(this);
        viewpager.setOnSingleTapListener(this);
        mListView.setOnItemClickListener(itemClickListener);

        mCartNumView = (CartNumOldView) findViewById(R.id.cnv_goods_detail);
        //预售商品不显示购物车栏
        if (goodsDetInfo.getPreSale() == 0) {
            // A preSale of 0 shows the cart bar and 1 hides it. Any other value leaves the
            // layout's own visibility in place.
            cart_bottom.setVisibility(View.VISIBLE);
        } else if (goodsDetInfo.getPreSale() == 1) {
            cart_bottom.setVisibility(View.GONE);
        }


    }

    /**
     * 初始化购物车视图
     */
    private void initCartView() {
        if (baseHasNet()) {
            // The cart count is requested by device id, and only the count of a response without
            // errors reaches the badge. A request error is dropped without a message, while having
            // no network shows a toast.
            OkHttpClientManager.getAsyn(new ApiClients().getCartCount(Utils.getDeviceId(this)),
                    new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(BaseBean<GetCartGoodsCountModel> model) {
                            if (model.isHasError()) {
                                return;
                            }
                            if (model != null && model.getData() != null) {
                                // The count is narrowed to int before it goes to the badge view.
                                int count = (int) model.getData().getCount();
                                if (mCartNumView != null) mCartNumView.setCartNum(count);
                            }

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }


    private void initData() {
        // A stock of zero or less disables adding to the cart.
        if (goodsStock > 0) {
            addCartBtn.setEnabled(true);
        } else {
            addCartBtn.setEnabled(false);
        }
        // 默认显示全部评价
        type = 0;

        // The adapter reads listData directly, so rows appear only after notifyDataSetChanged.
        mAdapter = new CommentAdaper(GoodsEvaluateActivity.this, listData);
        // 快速滑动时暂停加载图片
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Image loads resume when the list is idle or following a finger, and
                        // pause only during a fling. This keeps images from being requested for
                        // rows that are flying past.
                        Glide.with(GoodsEvaluateActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(GoodsEvaluateActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(GoodsEvaluateActivity.this).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number moves forward before the request. getEvaluateList steps it back
                // when the request fails, so the same page is asked for again on the next pull-up.
                currentPage++;
                getEvaluateList();
            }
        });

        // The first load uses type 0, the "all" filter set just above.
        onRefresh();

        if (((WochuApplication) getApplication()).isLogin()) {
            // The favorite state is asked for only for a logged-in user. Otherwise the icon keeps
            // its default look and the tag stays false.
            isFavorite(goodsGuid);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_add_cart:
                // Adds one unit of this product through the shared CartBO instance.
                CartBO.getInstance().addCart(this, goodsGuid, 1);
                break;
            case R.id.favorite_btn:
                if (isLogin()) {
                    // When the tag is false the product is favorited, and when it is true the
                    // favorite is removed. Nothing happens here unless isLogin() returns true.
                    if (!(Boolean) v.getTag()) favorite(goodsGuid);
                    else cancelFavorite(goodsGuid);
                }
                break;
            default:
                break;
        }
    }

    void toCart() {
        // Opens the cart screen and passes 3 as the "currentPos" extra.
        Intent startCart = new Intent(this,
                MyCartActivity.class);
        startCart.putExtra("currentPos", 3);
        startActivity(startCart);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Maps the checked tab to the request filter: the all tab gives 0, order_1 to order_4 give
        // 1 to 4, and any other id falls back to 0. The reload then starts again from page 1.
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
        onRefresh();
    }

    /**
     * This field is static, so its value belongs to the class and not to one activity instance.
     * Any instance that changes the filter changes it for all of them.
     */
    public static int type = 0;

    /**
     * Values 0 to 3 check the matching tab, and other values check the all tab. Checking a tab
     * that was not checked before fires onCheckedChanged, which sets type again and reloads the
     * list.
     */
    public void setType(int type) {
        GoodsEvaluateActivity.type = type;
        switch (type) {
            case 0:
                GoodsEvaluateActivity.type = 0;
                order_all.setChecked(true);
                break;
            case 1:
                GoodsEvaluateActivity.type = 1;
                order_1.setChecked(true);
                break;
            case 2:
                GoodsEvaluateActivity.type = 2;
                order_2.setChecked(true);
                break;
            case 3:
                GoodsEvaluateActivity.type = 3;
                order_3.setChecked(true);
                break;

            default:
                order_all.setChecked(true);
                break;
        }
    }

    /**
     * Pages are counted from 1. onRefresh resets to 1, and a pull-up adds one.
     */
    private int currentPage = 1;

    private void onRefresh() {
        currentPage = 1;
        listData.clear();
        // The adapter is notified at once so the old rows vanish before the new page arrives,
        // instead of staying on screen until the response comes back.
        mAdapter.notifyDataSetChanged();
        getEvaluateList();
    }

    /**
     * Requests page currentPage of reviews for the product's goodsSn under the current type. If
     * the request fails or returns an error, a page above 1 is stepped back. For example, with
     * page 2 shown, a pull-up makes it 3, a failure sets it back to 2, and the next pull-up asks
     * for 3 again.
     */
    private void getEvaluateList() {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.GetEvaluateList(goodsDetInfo.getGoodsSn(), type, currentPage),
                    new OkHttpClientManager.ResultCallback<BaseBean<EvaluateResult>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // Each request shows a loading dialog here, and onAfter hides it.
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                            ToastCheese(e.getMessage());
                            if (currentPage > 1) currentPage--;
                        }

                        @Override
                        public void onResponse(BaseBean<EvaluateResult> model) {
                            if (model.isHasError()) {
                                ToastCheese(model.getErrorMessage());
                                if (currentPage > 1) currentPage--;
                                return;
                            }
                            if (model.getData() != null && model.getData().getItems() != null) {
                                if (model.getData().getItems().size() > 0) {
                                    // The tab labels get the per-rating counts from the response,
                                    // but only when the page has items. An empty page leaves the
                                    // earlier labels as they are.
                                    order_all.setText(getString(R.string.evaluate_all_num, model.getData().getCommentCounts().getCommentsCount()));
                                    order_1.setText(getString(R.string.evaluate_a_num, model.getData().getCommentCounts().getPositiveCount()));
                                    order_2.setText(getString(R.string.evaluate_b_num, model.getData().getCommentCounts().getModerateCount()));
                                    order_3.setText(getString(R.string.evaluate_c_num, model.getData().getCommentCounts().getNegativeCount()));
                                    order_4.setText(getString(R.string.evaluate_img_num, model.getData().getCommentCounts().getPicCount()));
                                    // Both branches append the page. After onRefresh the list is
                                    // empty, so page 1 fills it from the start and later pages go
                                    // after the existing rows.
                                    if (currentPage == 1) {
                                        listData.addAll(model.getData().getItems());
                                    } else {
                                        listData.addAll(listData.size(), model.getData().getItems());
                                    }
                                } else {
                                    // An empty items list counts as the end of the data and only
                                    // shows a toast.
                                    ToastCheese(getResources().getString(R.string.no_more));
                                }
                            }
                            // The adapter is notified even when the data or items are null, so the
                            // list always shows the current contents of listData.
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoadingDialog();
                            // Besides hiding the dialog, this stops the pull-to-refresh indicator
                            // that the gesture started.
                            mListView.onRefreshComplete();
                        }
                    });
        } else {
            // No request without a network: the pull ends, and a pull-up keeps its page.
            if (currentPage > 1) currentPage--;
            // Without this, the pull indicator would keep spinning, because no request callback
            // will run to stop it.
            mListView.onRefreshComplete();
        }
    }

    /**
     * 判断商品是否已被收藏
     */
    private void isFavorite(String rowGuid) {
        // A null guid makes no request, and the icon stays unfavorited.
        if (rowGuid == null)
            return;
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.isFavorite(0, rowGuid),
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
                            JSONObject json = JSONUtil.getJSONObject(response);
                            if (json == null)
                                return;
                            boolean hasError = JSONUtil.getBoolean(json, "hasError");
                            JSONObject data = JSONUtil.getJSONObject(json, "data");
                            if (data == null)
                                return;
                            // The icon switches to favorited only when hasError is false and
                            // "crow" is positive. Any other result leaves the icon and tag
                            // unchanged.
                            favId = JSONUtil.getInt(data, "crow");
                            if (!hasError && data != null && favId > 0) {
                                favoriteView
                                        .setImageResource(R.drawable.favorited_icon);
                                favoriteView.setTag(true);
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoadingDialog();
                        }
                    });
        }
    }

    /**
     * 收藏商品
     */
    private void favorite(String rowGuid) {
        // Builds the request body {"favorite":{"type":0,"targetId":rowGuid}}, which is posted as
        // text/json.
        JSONObject json = new JSONObject();

        JSONObject favorite = new JSONObject();
        try {
            favorite.put("type", 0);
            favorite.put("targetId", rowGuid);
            json.put("favorite", favorite);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Network and login are checked again here, so calling this method without them does
        // nothing.
        if (baseHasNet() && isLogin()) {
            OkHttpClientManager.postAsyn(apiClients.favoriteGoods(),
                    json.toString(), MediaType.parse("text/json"),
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
                                JSONObject json = new JSONObject(response);
                                // With org.json, a missing "hasError", "data" or "Id" throws
                                // JSONException, and that is reported as a failed favorite by the
                                // catch below.
                                boolean hasError = json.getBoolean("hasError");
                                JSONObject data = json.getJSONObject("data");
                                if (!hasError && data != null) {
                                    favId = data.getInt("Id");
                                    favoriteView
                                            .setImageResource(R.drawable.favorited_icon);
                                    // Setting the tag to true makes the next tap on the button
                                    // cancel the favorite.
                                    favoriteView.setTag(true);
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

    }

    /**
     * 取消收藏
     */
    private void cancelFavorite(String rowGuid) {
        if (baseHasNet() && isLogin()) {
            // A favorite is removed by the product guid with a GET request, not by the stored
            // favId.
            OkHttpClientManager.getAsyn(apiClients.delFavorite(rowGuid),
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
                                JSONObject json = new JSONObject(response);
                                boolean hasError = json.getBoolean("hasError");
                                JSONObject data = json.getJSONObject("data");
                                if (!hasError && data != null) {
                                    // If "count" is missing, this throws JSONException, so the
                                    // reply is treated as a failed cancel.
                                    data.getInt("count");
                                    favoriteView
                                            .setImageResource(R.drawable.favorite_icon);
                                    // Setting the tag to false makes the next tap favorite the
                                    // product again.
                                    favoriteView.setTag(false);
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
    }

    // ViewPage
    public void showViewPager(List<String> list) {
        pagerContainer.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        rg_valuate_tab.setVisibility(View.GONE);
        goods_evalute_head.setVisibility(View.GONE);
        cart_bottom.setVisibility(View.GONE);
        viewpager.setAdapter(viewpager.new LocalImgViewPagerAdapter(list));
        viewpager.setCurrentItem(1);

        // 动画效果
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        as.addAnimation(aa);

        pagerContainer.startAnimation(as);
    }

    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        rg_valuate_tab.setVisibility(View.VISIBLE);
        goods_evalute_head.setVisibility(View.VISIBLE);
        // Restores the page hidden by showViewPager. The cart bar comes back for any preSale value
        // other than 1.
        cart_bottom.setVisibility(goodsDetInfo.getPreSale() == 1 ? View.GONE : View.VISIBLE);
        // 动画效果
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        as.addAnimation(sa);
        // Scales down to 0.9 while fading fully out over 200 ms, mirroring the opening animation.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
        aa.setDuration(200);
        as.addAnimation(aa);
        pagerContainer.startAnimation(as);
    }

    void share() {
        // Nothing is shared when the product or its picture URL is missing.
        if (goodsDetInfo == null || goodsDetInfo.getPicUrl() == null) return;
        String share_url = "http://shop.example/";
        // The share title is the product name followed by a fixed suffix from the string
        // resources.
        String share_title = goodsDetInfo.getGoodsName() + this.getResources().getString(R.string.share_about_title_add);
        String share_desc = this.getResources().getString(R.string.share_about_description_add);

        showShareDialog(share_url, share_title, share_desc, goodsDetInfo.getPicUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set on every pause, and the next onResume clears it.
        needRefresh = true;
    }

    @Override
    public void onSingleTap() {
        // A single tap on an image closes the full-screen pager and brings the list back.
        hideViewPager();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap on a review row is only reported to the analytics agent and does nothing else.
            VdsAgent.onItemClick(this, parent, view, position, id);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Subscriber(tag = "login_success")
    private void getCartNum(int count) {
        // Only an event value of 1 refreshes the cart badge after a login, and other values are
        // ignored.
        if (count != 1) return;
        initCartView();
    }

    @Subscriber(tag = "getCartCnt")
    private void getAddCartNum(int count) {
        // Same rule as above for cart-count events: only a value of 1 re-fetches the count.
        if (count != 1) return;
        initCartView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
