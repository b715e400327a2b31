/*
 * Shows a two-column grid of goods for a promotion keyword or a category, with an optional banner
 * image above it. onCreate reads the intent extras. initData then sets the titles, loads the
 * banner through getHeaderImg and fetches the first page, either by category id or by keyword
 * search. Both fetch paths append results to the shared mGoodsGridLists and read the server's page
 * count into pageCount. A listener on the outer MyScrollView asks for the next page when scrolling
 * stops at the bottom. In each cell, the cart icon adds one unit to the cart after a login check,
 * and the image opens the goods detail screen.
 */
package com.velnerel.wochu.ui.activity.main.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.main.page.MainPageHotSaleActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.PageInfo;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.category.GoodsGridEntity;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.beans.top.TopImageData;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.GoodsDetActivity;
import com.velnerel.wochu.ui.MyLoginAct;
import com.velnerel.wochu.ui.common.WebviewAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.weight.FullyGridLayoutManager;
import com.velnerel.wochu.view.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ActivitiesAct extends BaseActivity implements View.OnClickListener {


    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private ActivitiesInfo mActivitiesInfo;
    private ImageView mIv_rc_title_img;
    private TextView mSale_type;
    private FullyGridLayoutManager mFullyGridLayoutManager;
    private RecyclerView mRecycler_view;
    private MyScrollView mScroll_view;
    /**
     * 1-based page last requested. The scroll listener raises it before fetching the next page,
     * and both error callbacks lower it again, so a failed page is asked for once more on the next
     * stop at the bottom.
     */
    private int initPageIndex = 1;
    /**
     * Total pages from the server's pagination. It starts at 0, so until a first response arrives
     * the check initPageIndex < pageCount is false and a stop at the bottom only shows the
     * no-result toast.
     */
    private int pageCount;
    private int currentPageCount;
    /**
     * Holds goods from all pages loaded so far. Both fetch paths append to it, and the click
     * handlers look up goods by adapter position in this same list.
     */
    private List<GoodsGrid> mGoodsGridLists;
    private MainPageHotSaleActAdapter mMainPageHotSaleActAdapter;
    /**
     * Extra key for a serialized ActivitiesInfo; its keyword drives the title, the banner lookup
     * and the keyword search.
     */
    public static final String INTENT_ACTIVITIES_ACT_KEYWORD = "INTENT_ACTIVITIES_ACT_KEYWORD";
    private String keywords;
    private ImageLoader imageLoader;
    private String categoryIdType;
    private String mCategoryId;
    private int mCatId;
    /**
     * When the type extra equals "categoryId", this extra is read as "<number>:<title>"; initData
     * splits it.
     */
    public static final String INTENT_ACTIVITIES_ACT_CATEGORY_ID = "INTENT_ACTIVITIES_ACT_category_id";
    public static final String INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE = "INTENT_ACTIVITIES_ACT_CATEGORY_ID_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_activities_layout);
        // Registered so closeMe can receive the tagged event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mActivitiesInfo = (ActivitiesInfo) getIntent().getSerializableExtra(INTENT_ACTIVITIES_ACT_KEYWORD);
        categoryIdType = getIntent().getStringExtra(INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE);
        mCategoryId = getIntent().getStringExtra(INTENT_ACTIVITIES_ACT_CATEGORY_ID);
        // The plain "keywords1" extra is a fallback: when no ActivitiesInfo was passed, one is
        // built from it so the banner and keyword search still have a keyword.
        keywords = getIntent().getStringExtra("keywords1");
        if (mActivitiesInfo == null && keywords != null) {
            mActivitiesInfo = new ActivitiesInfo(keywords);
        }
        // Views are looked up before initData wires listeners and sets text on them.
        initView();
        imageLoader = ImageLoader.getInstance();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mIv_rc_title_img = (ImageView) findViewById(R.id.iv_rc_title_img);
        mSale_type = (TextView) findViewById(R.id.sale_type);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mScroll_view = (MyScrollView) findViewById(R.id.scroll_view);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The list is created before any request starts, because both response callbacks append to
        // it.
        mGoodsGridLists = new ArrayList<>();
        mLl_back.setOnClickListener(this);
        if (mActivitiesInfo != null) {
            // Concatenating with "" turns a null keyword into the text "null" rather than passing
            // null to setText.
            mTv_title.setText(mActivitiesInfo.getKeyword() + "");
            mSale_type.setText(mActivitiesInfo.getKeyword() + "产品");
        }
        mTv_control.setVisibility(View.INVISIBLE);
        mFullyGridLayoutManager = new FullyGridLayoutManager(this, 2);
        mRecycler_view.setLayoutManager(mFullyGridLayoutManager);
        mRecycler_view.addItemDecoration(new GridItemDecoration(this, false));
        mRecycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(
                    RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(
                        recyclerView, newState);

                // Image loading pauses while the list is dragged or settling and resumes once it
                // is idle; any other state leaves the loader as it is.
                if (imageLoader != null) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            imageLoader
                                    .resume();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            imageLoader
                                    .pause();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            imageLoader
                                    .pause();
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        // The banner request goes out before the first goods request, and neither waits for the
        // other.
        getHeaderImg();
        // Category mode runs only when the type extra is exactly "categoryId"; any other value, or
        // none, uses the keyword search.
        if (categoryIdType != null && categoryIdType.equals("categoryId")) {
            // The id is split at the first colon. For "12:Fruit", index is 2, mCatId becomes 12
            // and the title becomes "Fruit". For "12:", nothing follows the colon, so the title is
            // cleared. Without a colon, no goods request is made. The part before the colon must
            // parse as an int.
            if (mCategoryId.contains(":")) {
                int index = mCategoryId.indexOf(":");
                mCatId = Integer.valueOf(mCategoryId.substring(0, index));
                if (mCategoryId.length() > index + 1) {
                    String title = mCategoryId.substring(index + 1);
                    mTv_title.setText(title);
                    mSale_type.setText(title + "产品");
                } else {
                    mTv_title.setText("");
                    mSale_type.setText("产品");
                }
                // The first page is requested as page 1 with sort 0, matching the starting value
                // of initPageIndex.
                getGoodsListByCategoryId(mCatId, 1, 0);
            }
        } else {
            getGoodsList();
        }
        //监听滚动到底部
        mScroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollStopped() {
                // Only a stop at the bottom, not at the top, loads more.
                if (mScroll_view.isAtTop()) {

                } else {
                    if (mScroll_view.isAtBottom()) {
                        // Incremented only when a further page exists and is requested.
                        // For example, with pageCount 3, pages 2 and 3 are fetched, and later
                        // stops only show the no-result toast.
                        if (categoryIdType != null && categoryIdType.equals("categoryId")) {
                            if (initPageIndex < pageCount) {
                                initPageIndex += 1;
                                getGoodsListByCategoryId(mCatId, initPageIndex, 0);
                            } else {
                                ToastCheese(getResources().getString(R.string.recycler_view_no_result));
                            }
                        } else {
                            if (initPageIndex < pageCount) {
                                initPageIndex += 1;
                                getGoodsList();
                            } else {
                                ToastCheese(getResources().getString(R.string.recycler_view_no_result));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolling() {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     * Fetches one page of a category and appends it to the grid. It does nothing when baseHasNet
     * reports no network. The loading dialog shown in onBefore is hidden in onAfter.
     */
    private void getGoodsListByCategoryId(int cateId, int currPag, int sort) {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            String url = apiClients.GetGoodsByCategoryId(cateId, currPag, sort);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<GoodsGridEntity>>(){


                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Rolls back the page raise made by the scroll listener. For example, a failed
                    // page 2 sets the index back to 1, so the next stop at the bottom asks for
                    // page 2 again.
                    if (initPageIndex > 1) {
                        initPageIndex--;
                    }
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onResponse(BaseBean<GoodsGridEntity> response) {
                    if (response.getData() != null) {
                        PageInfo pageInfo = response.getData().getPagination();
                        // This is the value the scroll listener compares initPageIndex against to
                        // decide whether another page exists.
                        pageCount = (int) pageInfo.getPageCount();
                        currentPageCount = pageInfo.getCount();
                        List<GoodsGrid> goodsGrids = response.getData().getItems();
                        // New items are appended, and then a fresh adapter is built over the whole
                        // list and set, so every cell is bound again and the click listener is
                        // registered again.
                        mGoodsGridLists.addAll(goodsGrids);
                        if (mGoodsGridLists != null && !mGoodsGridLists.isEmpty()) {
                            mMainPageHotSaleActAdapter = new MainPageHotSaleActAdapter(ActivitiesAct.this, mGoodsGridLists);
                            mRecycler_view.setAdapter(mMainPageHotSaleActAdapter);
                            mMainPageHotSaleActAdapter.setmOnMyItemClickLitener(new MainPageHotSaleActAdapter.OnMyItemClickLitener() {
                                @Override
                                public void onMyItemClick(View view, int position) {
                                    // Both actions read the goods guid from the shared list at the
                                    // clicked position.
                                    switch (view.getId()) {
                                        case R.id.iv_to_cart:
                                            oneKeyAddToCart(mGoodsGridLists.get(position).getGoodsGuid());
                                            break;
                                        case R.id.search_result_img:
                                            Intent intent = new Intent(ActivitiesAct.this, GoodsDetActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("goodsGuid", mGoodsGridLists.get(position).getGoodsGuid());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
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
    }

    /**
     * Adding to the cart needs a logged-in user; otherwise the login screen opens and nothing is
     * added.
     */
    private void oneKeyAddToCart(String goodsguid) {
        if (WochuApplication.getInstance().isLogin()) {
            addToCart(goodsguid, 1);
        } else {
            intentTo(this, MyLoginAct.class);
        }
    }

    /**
     * Posts a one-element JSON array such as [{"goodsGuid":"...","count":1}] with media type
     * text/json to the add-cart endpoint.
     */
    private void addToCart(String goodsGuid, int count) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsGuid", goodsGuid);
            jsonObject.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        ApiClients apiClients = new ApiClients();
        String url = apiClients.addCart();
        OkHttpClientManager.postAsyn(url, jsonArray.toString(), MediaType.parse("text/json"),
                new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastCheese("加入购物车失败，请重试");
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onResponse(BaseBean<OneCartInfo> response) {
                        // Error codes "001", "002" and "003" only show the server message and
                        // return. Any other error code opens the CartUtils dialog and then still
                        // falls through to the success check below.
                        if (response.isHasError()) {
                            if (response.getErrorCode().equals("001") ||
                                    response.getErrorCode().equals("002") ||
                                    response.getErrorCode().equals("003")) {
                                ToastCheese(response.getErrorMessage());
                                return;
                            } else {
                                CartUtils.showAddTimeDialog(ActivitiesAct.this, response.getErrorCode(), response.getErrorMessage());
                            }
                        }
                        if (response != null && response.getData() != null) {
                            // Success is judged by a returned cart entry with a positive id, which
                            // triggers the success toast.
                            if (response.getData().getId() > 0) {
                                ToastCheese(getResources().getString(R.string.str_one_key_add_success));
                            }
                        }
                    }
                });
    }

    /**
     * Loads the banner for the current keyword and sends the app version with the request. Errors
     * are only logged, so the banner view keeps whatever the layout gave it.
     */
    private void getHeaderImg() {
        if (baseHasNet() && mActivitiesInfo != null) {
            ApiClients apiClients = new ApiClients();
            String url = apiClients.getTopImage(mActivitiesInfo.getKeyword(), Utils.getVersion(this));
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<List<TopImageData>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<List<TopImageData>> response) {
                    List<TopImageData> datas = response.getData();
                    if (datas != null && !datas.isEmpty()) {
                        // Only the first entry is used, and only when its enabled flag is 1; any
                        // other value leaves the banner untouched.
                        final TopImageData data = response.getData().get(0);
                        if (data != null) {
                            int enableTag = data.getEnabled();
                            switch (enableTag) {
                                case 1:
                                    ImageLoader.getInstance().displayImage(data.getPicUrl(), mIv_rc_title_img);
                                    // A click handler is attached only when the entry carries
                                    // action data.
                                    if (data.getAction() != null && data.getAction().getData() != null) {
                                        mIv_rc_title_img.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Action type 1 opens the target as a web page under
                                                // the key "webview_url". Type 2 treats the target as
                                                // a goods guid for the detail screen. Other types do
                                                // nothing.
                                                switch (data.getAction().getData().getType()) {
                                                    case 1:
                                                        goToNext("webview_url", data.getAction().getData().getTarget(), WebviewAct.class);
                                                        break;
                                                    case 2:
                                                        goToNext("goodsGuid", data.getAction().getData().getTarget(), GoodsDetActivity.class);
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the given activity with target passed as a single string extra under the key tag.
     */
    private void goToNext(String tag, String target, Class<?> cla) {
        Intent intent = new Intent(this, cla);
        Bundle bundle = new Bundle();
        bundle.putString(tag, target);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fetches the keyword-search page numbered initPageIndex and appends it to the grid. It works
     * like getGoodsListByCategoryId, except that the page comes from the field rather than a
     * parameter, and errors are only logged, with no toast.
     */
    private void getGoodsList() {
        if (baseHasNet() && mActivitiesInfo != null) {
            ApiClients apiClients = new ApiClients();
            String url = apiClients.getSearchByTagNameResult(mActivitiesInfo.getKeyword(), initPageIndex, 0);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<GoodsGridEntity>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // Same rollback as in the category path, so a failed page is asked for again
                    // on the next stop at the bottom.
                    if (initPageIndex > 1) {
                        initPageIndex--;
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<GoodsGridEntity> response) {
                    if (response.getData() != null) {
                        List<GoodsGrid> goodsGrids = response.getData().getItems();
                        mGoodsGridLists.addAll(goodsGrids);
                        if (mGoodsGridLists != null && !mGoodsGridLists.isEmpty()) {
                            mMainPageHotSaleActAdapter = new MainPageHotSaleActAdapter(ActivitiesAct.this, mGoodsGridLists);
                            mRecycler_view.setAdapter(mMainPageHotSaleActAdapter);
                            mMainPageHotSaleActAdapter.setmOnMyItemClickLitener(new MainPageHotSaleActAdapter.OnMyItemClickLitener() {
                                @Override
                                public void onMyItemClick(View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.iv_to_cart:
                                            oneKeyAddToCart(mGoodsGridLists.get(position).getGoodsGuid());
                                            break;
                                        case R.id.search_result_img:
                                            Intent intent = new Intent(ActivitiesAct.this, GoodsDetActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("goodsGuid", mGoodsGridLists.get(position).getGoodsGuid());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                        }
                        // Pagination is read after the adapter update; the new pageCount then
                        // decides whether the scroll listener loads more.
                        PageInfo pageInfo = response.getData().getPagination();
                        pageCount = (int) pageInfo.getPageCount();
                        currentPageCount = pageInfo.getCount();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Runs for events posted with tag "close_order_confirm_act"; the screen closes only when the
     * payload is 1.
     */
    @Subscriber(tag = "close_order_confirm_act")
    private void closeMe(int fromWho) {
        if (fromWho == 1) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
