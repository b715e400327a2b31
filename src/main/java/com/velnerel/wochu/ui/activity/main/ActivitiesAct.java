/*
 * Shows a one-column list of goods for either a promotion keyword or a category, with an optional
 * banner image and a cart count badge. onCreate reads the Intent extras, then initView fetches the
 * cart count and initData picks the data source: a categoryIdType of "categoryId" pages through
 * goods by category ID, and anything else searches by keyword. Both loaders share initPageIndex,
 * pageCount and mGoodsGridLists, where page 1 replaces the list and later pages append to it. The
 * scroll listener requests the next page when scrolling stops at the bottom. Two EventBus
 * subscribers refresh the badge, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.velnerel.wochu.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.GoodsActivitiesNewAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.PageInfo;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.category.GoodsGridEntity;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.beans.top.TopImageData;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.common.WebviewAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.CartNumOldView;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.widget.FullyGridLayoutManager;
import com.velnerel.wochu.view.widget.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ActivitiesAct extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLl_back;
    private TextView mTv_title;
    /**
     * Keyword source for the title, banner, search request and tracking event. It is null when
     * neither the serialized extra nor the "keywords1" string was supplied, and then only the
     * category path can load goods.
     */
    private ActivitiesInfo mActivitiesInfo;
    /**
     * Backing list shared with the adapter; the loaders change it in place and then notify the
     * adapter.
     */
    private List<GoodsGrid> mGoodsGridLists;
    private RecyclerView mRecycler_view;
    private FullyGridLayoutManager mFullyGridLayoutManager;
    private MyScrollView mScroll_view;
    /**
     * 1-based page currently shown. The scroll listener raises it before requesting the next page,
     * and onError lowers it again so the same page is retried. The loaders compare it with 1 to
     * decide between replacing the list and appending to it.
     */
    private int initPageIndex = 1;
    private GoodsActivitiesNewAdapter mMainPageHotSaleActAdapter;
    private ImageView mIv_rc_title_img;
    /**
     * Total page count from the last pagination received. It stays 0 until a response arrives, so
     * a bottom stop before then fails the initPageIndex < pageCount test and only shows the
     * no-result toast.
     */
    private int pageCount;
    /**
     * Item count from the last pagination, written by both loaders.
     */
    private int currentPageCount;
    private String categoryIdType;
    /**
     * Expected in the form "<id>:<tab name>"; initData parses the part before the first colon into
     * mCatId and shows the rest as the title.
     */
    private String mCategoryId;
    private int mCatId;
    private String keywords;
    private GrowingIO growingIO = GrowingIO.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activities_layout);
        EventBus.getDefault().register(this);
        mActivitiesInfo = (ActivitiesInfo) getIntent().getSerializableExtra(INTENT_ACTIVITIES_ACT_KEYWORD);
        categoryIdType = getIntent().getStringExtra(INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE);
        mCategoryId = getIntent().getStringExtra(INTENT_ACTIVITIES_ACT_CATEGORY_ID);
        keywords = getIntent().getStringExtra("keywords1");
        // When only the "keywords1" string extra is given, it is wrapped in an ActivitiesInfo so
        // the keyword path runs the same way as with the serialized extra.
        if(mActivitiesInfo == null && keywords != null){
            mActivitiesInfo = new ActivitiesInfo(keywords);
        }
        initView();
        initData();
        // showEmptyView adds its view to mLl_root, so the field must be set before any loader
        // callback reaches showEmptyView.
        mLl_root = (LinearLayout) findViewById(R.id.ll_root);
    }

    private LinearLayout mLl_root;
    /**
     * Hides the scroll view that holds the list and appends the empty-state view to the root
     * layout. Each call appends one more view.
     */
    private void showEmptyView() {
        mScroll_view.setVisibility(View.GONE);
        mLl_root.addView(getEmptyView());
    }

    private View getEmptyView() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated with a null parent, so its root layout params are dropped; the
        // MATCH_PARENT params are set on it explicitly below.
        View noDataView = LayoutInflater.from(this).inflate(R.layout.activities_empty_layout, null);
        Button button = (Button) noDataView.findViewById(R.id.btn_tips);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tip button opens MainAct with currentPos 1 and closes this screen.
                Intent intent = new Intent(ActivitiesAct.this, MainAct.class);
                intent.putExtra("currentPos", 1);
                startActivity(intent);
                finish();
            }
        });
        noDataView.setLayoutParams(param);
        return noDataView;

    }

    private CartNumOldView mCartNumView;
    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mIv_rc_title_img = (ImageView) findViewById(R.id.iv_rc_title_img);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mScroll_view = (MyScrollView) findViewById(R.id.scroll_view);


        mCartNumView = (CartNumOldView)findViewById(R.id.cnv_num);
        initCartView();


    }

    /**
     * Requests the cart count for this device's ID and shows it on the badge. Request errors are
     * ignored, and with no network only a toast appears. The EventBus subscribers call this again
     * to refresh the badge.
     */
    private void initCartView(){
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getCartCount(Utils.getDeviceId(this)), new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }
                @Override
                public void onError(Request request, Exception e) {

                }
                @Override
                public void onAfter() {
                    super.onAfter();
                }
                @Override
                public void onResponse(BaseBean<GetCartGoodsCountModel> response) {
                    if (response.isHasError()) {
                        return;
                    }
                    if (null == response || null == response.getData()) {
                        return;
                    }
                    // The count is narrowed to int by a cast before it is shown.
                    int count = (int) response.getData().getCount();
                    if (mCartNumView!= null) {
                        mCartNumView.setCartNum(count);
                    }

                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    private void initData() {
        mGoodsGridLists = new ArrayList<>();
        mLl_back.setOnClickListener(this);

        if(mActivitiesInfo != null){
            // Concatenating with "" turns a null keyword into the text "null".
            mTv_title.setText(mActivitiesInfo.getKeyword() + "");
            try {
                // Sends a "divisionPage" tracking event with the keyword, OS and app version. A
                // JSONException only prints its stack trace.
                JSONObject jsonObject =  new JSONObject();
                jsonObject.put("divisionKeyword",mActivitiesInfo.getKeyword());
                jsonObject.put("OS","Android");
                jsonObject.put("Version", Utils.getVersion(this));
                growingIO.track("divisionPage",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A span count of 1 lays the goods out in a single column, with a divider one line
        // dimension thick between rows.
        mFullyGridLayoutManager = new FullyGridLayoutManager(this,1);
        mRecycler_view.setLayoutManager(mFullyGridLayoutManager);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.new_divider_line))
                .size(getResources().getDimensionPixelSize(R.dimen.line_1));

        mRecycler_view.addItemDecoration(builder.build());

        // The adapter keeps a reference to mGoodsGridLists, so later changes to the list become
        // visible once the adapter is notified.
        mMainPageHotSaleActAdapter = new GoodsActivitiesNewAdapter(this, mGoodsGridLists,mActivitiesInfo != null ? mActivitiesInfo.getKeyword() : null);
        mRecycler_view.setAdapter(mMainPageHotSaleActAdapter);
        getHeaderImg();

        if(categoryIdType != null && categoryIdType.equals("categoryId")){
            // Example: "12:Fruit" gives starIndex 2, mCatId 12 and the title "Fruit", while "12:"
            // gives mCatId 12 and an empty title. A value without a colon starts no request.
            if(mCategoryId.contains(":")){
                int starIndex = mCategoryId.indexOf(":");
                mCatId = Integer.valueOf(mCategoryId.substring(0,starIndex));
                if(mCategoryId.length() > starIndex + 1){
                    String tabName = mCategoryId.substring(starIndex+1);
                    mTv_title.setText(tabName);
                }else{
                    mTv_title.setText("");
                }
                //由分类里传过来的分类ID
                getGoodsListByCategoryId(mCatId,initPageIndex,0);
            }

        }else{
            //从首页活动里传过来的keyword
            getGoodsList();//检索item
        }
        mScroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrolling() {
            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollStopped() {
                // The next page loads only when scrolling stops at the bottom but not also at the
                // top. initPageIndex is incremented only when a further page is requested, so every
                // stop past the last page repeats the "no result" toast.
                if(!mScroll_view.isAtTop() && mScroll_view.isAtBottom()){
                    // Pages through the same source that initData chose. For example, with
                    // pageCount 3, the first two bottom stops load pages 2 and 3, and every later
                    // stop shows the toast.
                    if(categoryIdType != null && categoryIdType.equals("categoryId")){
                        if(initPageIndex < pageCount){
                            initPageIndex++;
                            getGoodsListByCategoryId(mCatId,initPageIndex,0);
                        }else{
                            ToastCheese(getResources().getString(R.string.recycler_view_no_result));
                        }

                    }else{
                        if(initPageIndex < pageCount){
                            initPageIndex++;
                            getGoodsList();
                        }else{
                            ToastCheese(getResources().getString(R.string.recycler_view_no_result));
                        }
                    }

                }
            }
        });

    }


    /**
     * Requests one page of a category and merges it into mGoodsGridLists. The pageIndex argument
     * only goes into the request, while the replace-or-append decision reads initPageIndex, so
     * callers pass initPageIndex. Every caller in this file passes sortModel 0.
     */
    private void getGoodsListByCategoryId(final int categoryId, int pageIndex, int sortModel) {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.GetGoodsByCategoryId(categoryId, pageIndex, sortModel), new OkHttpClientManager.ResultCallback<BaseBean<GoodsGridEntity>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog opened here is closed in onAfter.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Undoes the increment made by the scroll listener, so the next bottom stop
                    // requests the same page again. The check keeps the index from dropping below
                    // 1.
                    if (initPageIndex > 1) {
                        initPageIndex--;
                    }
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<GoodsGridEntity> response) {

                    if (null == response.getData()) {

                        return;
                    }
                    PageInfo pageInfo = response.getData().getPagination();
                    // Pagination is stored before the empty check, so pageCount is updated even
                    // when the first page turns out empty.
                    pageCount = (int) pageInfo.getPageCount();
                    currentPageCount = pageInfo.getCount();
                    List<GoodsGrid> goodsGridLists = response.getData().getItems();

                    // An empty first page switches to the empty view. An empty later page only
                    // notifies an insertion of zero items.
                    if(initPageIndex ==1 && goodsGridLists.isEmpty()){
                        showEmptyView();
                        return;
                    }
                    if(initPageIndex == 1){
                        mGoodsGridLists.clear();
                        mGoodsGridLists.addAll(goodsGridLists);
                        mMainPageHotSaleActAdapter.notifyDataSetChanged();
                    }else{
                        // Appends at the end of the list. Example: with 20 items held and 10
                        // arriving, the adapter is told that positions 20 to 29 were inserted.
                        int start = mGoodsGridLists.size();
                        mGoodsGridLists.addAll(start, goodsGridLists);
                        mMainPageHotSaleActAdapter.notifyItemRangeInserted(start, goodsGridLists.size());
                    }
                    if(mGoodsGridLists == null || mGoodsGridLists.isEmpty()){
                        showEmptyView();
                    }
                }
            });
        }

    }


    /**
     * Adds one unit of the item when the user is logged in; otherwise it opens the login screen
     * instead.
     */
    private void oneKeyAddToCart(String item_id) {

        if (WochuApplication.getInstance().isLogin()) {
            CartBO.getInstance().addCart(this,item_id, 1);
        } else {
            intentTo(this, MyLoginAct.class);
        }
    }
    /**
     * Loads the banner for the keyword. Only the first TopImageData is used, the image is shown
     * only when its enabled value is 1, and a click handler is installed only when that entry
     * carries action data.
     */
    private void getHeaderImg() {
        if(baseHasNet() && mActivitiesInfo != null){
            ApiClients apiClients =  new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getTopImage(mActivitiesInfo.getKeyword(), Utils.getVersion(this)), new OkHttpClientManager.ResultCallback<BaseBean<List<TopImageData>>>() {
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
                public void onResponse(final BaseBean<List<TopImageData>> response) {
                    List<TopImageData> data = response.getData();
                    if (null == data || data.isEmpty()) {
                        return;
                    }
                    final TopImageData datas = response.getData().get(0);
                    if (null == datas) {
                        return;
                    }
                    switch (datas.getEnabled()) {
                        case 1:
                            GlideUtil.setImgFromNet(ActivitiesAct.this,datas.getPicUrl(),mIv_rc_title_img);
                            if (null != datas.getAction() && null != datas.getAction().getData()) {
                                //设置跳转事件
                                mIv_rc_title_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        // The action type is read at click time. Type 1 opens the
                                        // target in WebviewAct under "webview_url", type 2 opens
                                        // the goods detail under "goodsGuid", and types 3 to 6 and
                                        // any other value do nothing.
                                        int type = datas.getAction().getData().getType();
                                        switch (type) {
                                            case 1: //h5页面
                                                goToNext("webview_url",
                                                        datas.getAction().getData().getTarget(),
                                                        WebviewAct.class);
                                                break;
                                            case 2://item详情页
                                                goToNext("goodsGuid", datas.getAction().getData().getTarget(),
                                                        GoodsDetActivity.class);
                                                break;
                                            case 3:
                                                break;
                                            case 4:
                                                break;
                                            case 5:
                                                break;
                                            case 6:
                                                break;

                                        }
                                    }
                                });
                            }
                            break;
                        case 0:
                            break;
                    }

                }
            });
        }
    }
    /**
     * Starts the given activity with a single string extra, key mapped to target. This screen
     * stays on the back stack.
     */
    private void goToNext(String key, String target, Class<?> cls) {
        Intent intent = new Intent(ActivitiesAct.this, cls);
        Bundle bundle = new Bundle();
        bundle.putString(key, target);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Keyword search that requests page initPageIndex. It does nothing while mActivitiesInfo is
     * null, only logs errors without a toast, and stores pagination after merging the items.
     */
    private void getGoodsList() {
        if (baseHasNet() && mActivitiesInfo != null) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getSearchByTagNameResult(mActivitiesInfo.getKeyword(), initPageIndex , 0), new OkHttpClientManager.ResultCallback<BaseBean<GoodsGridEntity>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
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
                    if (response.getData()!= null) {
                        List<GoodsGrid> gridDatas = response.getData().getItems();
                        if(initPageIndex == 1 && gridDatas.isEmpty()){
                            showEmptyView();
                            return;
                        }
                        if(initPageIndex == 1){
                            mGoodsGridLists.clear();
                            mGoodsGridLists.addAll(gridDatas);
                            mMainPageHotSaleActAdapter.notifyDataSetChanged();
                        }else{
                            int start = mGoodsGridLists.size();
                            mGoodsGridLists.addAll(start, gridDatas);
                            mMainPageHotSaleActAdapter.notifyItemRangeInserted(start, gridDatas.size());
                        }
                        // A response without data skips this block and leaves pageCount unchanged,
                        // so the next bottom stop tests against the previous count.
                        PageInfo pageInfo = response.getData().getPagination();
                        pageCount = (int) pageInfo.getPageCount();
                        currentPageCount = pageInfo.getCount();
                    }
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // ll_back closes this screen; tv_control opens MainAct on position 3.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_control:
                toCart();
                break;
        }
    }
    private void toCart() {
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("currentPos", 3);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "login_success")
    private void getCartNum(int isReturn) {
        if(isReturn == 1){
            initCartView();
        }
    }
    @Subscriber(tag = "getCartCnt")
    private void getAddCartNum(int isGetAddCart) {
        if(isGetAddCart == 1){
            initCartView();
        }
    }

    public static final String INTENT_ACTIVITIES_ACT_KEYWORD = "INTENT_ACTIVITIES_ACT_KEYWORD";
    /**
     * The value "categoryId" under this key selects category mode in initData and in the scroll
     * listener.
     */
    public static final String INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE = "INTENT_ACTIVITIES_ACT_CATEGORY_ID_type";// categoryId
    public static final String INTENT_ACTIVITIES_ACT_CATEGORY_ID = "INTENT_ACTIVITIES_ACT_category_id";

}
