/*
 * Shows goods in a two-column grid, loaded page by page either for one category or for a search
 * keyword, chosen by the Intent that starts the screen. onCreate picks the mode, sends the first
 * request and collects the top-level categories, then builds the grid, the two drop-down filters
 * (category and sort) and the new-goods toggle. Every filter change goes through onRefreshData,
 * which sets currentPage back to 1, empties listData and asks again for the current mode.
 * Scrolling to the last item fetches the next page, which the callbacks append. The mIsRefreshing
 * flag set by pull-to-refresh blocks item taps and list touches until the request finishes.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.opensource.zxing.activity.CaptureActivity;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.GoodsGridAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.category.GoodsGridEntity;
import com.velnerel.wochu.beans.goods.detail.ClickGoodsLogBeans;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.goods.view.SeaGooAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.goodsfilter.ExpandTabView;
import com.velnerel.wochu.view.goodsfilter.ViewCategory;
import com.velnerel.wochu.view.goodsfilter.ViewSales;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back, scan, search and empty-state buttons, and as the
 * refresh listener of the swipe layout.
 */
public class GoodsListAct extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tab bar holding the views in mViewArray, titled from initData; its toggle at index 1 is
     * unchecked whenever tb_new changes.
     */
    public ExpandTabView expandTabView;
    private ViewCategory viewCategory;
    private ViewSales viewSales;
    /**
     * When checked, it sets sort to code 6, and choosing any filter unchecks it again.
     */
    public ToggleButton tb_new;
    private RecyclerView rv_gv_list;
    private View backView;
    private LinearLayout ll_qr;

    /**
     * Order is fixed by initData: index 0 is viewCategory and index 1 is viewSales. getPositon
     * returns this index, and it picks which tab title to change.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();


    /**
     * In category mode it comes from the Intent. In search mode onCreate builds one with parent 0
     * and a name starting with "全部", so ViewCategory still receives a current category.
     */
    public Category cateInfo;
    public List<Category> cateList = new ArrayList<Category>();
    /**
     * Filled in onCreate with the categories whose parentId is 0, before initListener passes it to
     * ViewCategory.
     */
    public List<Category> cateFirstList = new ArrayList<Category>();
    public List<Category> cateSecondList = new ArrayList<Category>();

    /**
     * The same list object is shared with gridAdapter, so it is only changed in place, and each
     * change is followed by a notify call.
     */
    private List<GoodsGrid> listData = new ArrayList<GoodsGrid>();

    private GridLayoutManager gvListManager;// 网格视图
    private GoodsGridAdapter gridAdapter;
    private View v_empty;

    /**
     * Written in onScrolled and read when scrolling becomes idle, to detect that the final item is
     * on screen.
     */
    private int lastVisibleItem;

    private int sort = 0;// 商品排序 0-默认排序，1-按销量降序排序，2-按价格降序排序，3-按价格升序排序，4-按评价降序排序,5-按人气降序排序,,6-新品
    /**
     * Starts at 1, goes back to 1 in onRefreshData and goes up by one just before a next-page
     * request. The callbacks read it to choose between replacing and appending.
     */
    private int currentPage = 1;// 当前页码
    /**
     * Holds either the value of category (0) or of searchByWords (1). onRefreshData tests the
     * value it is given against the literal 0.
     */
    private int whitchWay = 0;//0:分类筛选 1:搜索

    /**
     * Set to 0 when an "all" entry is chosen in the category filter, otherwise to the id of the
     * matching category.
     */
    private int cateID;
    private TextView txt_tips;
    private TextView txt_tips_b;
    private Button btn_tips;
    private LinearLayout ll_search;
    private TextView tv_serach_words;
    private String searchKeyword;

    private SwipeRefreshLayout mSwipeRefreshWidget;

    /**
     * Constant values for whitchWay, compared against it in the scroll listener and the item click
     * handler.
     */
    private int category = 0;
    private int searchByWords = 1;

    private boolean mIsRefreshing = false;

    /**
     * Builds the request URLs for both list queries, and also serves as the lock object in
     * GetGoodsByCategoryId.
     */
    private ApiClients apiClients = new ApiClients();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goodslist);

        Utils.hideSoftInput(this);

        // initView must come first: the search branch writes into tv_serach_words, and both fetch
        // methods use mSwipeRefreshWidget.
        initView();

        // A missing extra counts as 0, so any Intent without CATEGORY_INTENT opens category mode.
        if (getIntent().getIntExtra("CATEGORY_INTENT", 0) == 0 ) {
            Intent intent = super.getIntent();
            cateInfo = (Category) intent.getSerializableExtra("CATEGORY_INFO");
            cateList = (List<Category>) intent.getSerializableExtra("CATEGORY_LIST");
            whitchWay = category;
            // With no CATEGORY_INFO no request is sent and the grid stays empty until the user
            // refreshes or picks a filter.
            if (cateInfo != null) {
                cateID = cateInfo.getId();
                GetGoodsByCategoryId(cateID, sort); //获取分类数据信息
            }
        } else {
            whitchWay = searchByWords;
            cateInfo = new Category();
            cateInfo.setParentId(0);
            cateInfo.setName("全部\n商品");

            searchKeyword = getIntent().getStringExtra("search_keyword");
            cateList = (List<Category>) getIntent().getSerializableExtra("CATEGORY_LIST");
            getSearchResults(searchKeyword, sort);
            tv_serach_words.setText(searchKeyword);
        }

        // Keeps only the top-level categories (parentId 0). This must finish before initListener
        // builds ViewCategory from cateFirstList.
        for (int i = 0; i < cateList.size(); i++) {
            if (cateList.get(i).getParentId() == 0) {
                cateFirstList.add(cateList.get(i));
            }
        }

        // initListener creates gridAdapter, viewCategory and viewSales, and initData puts those
        // into the tab bar, so the two calls can't swap.
        initListener();

        initData();
    }

    public void initView() {
        ll_qr = (LinearLayout) findViewById(R.id.ll_qr);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_serach_words = (TextView) findViewById(R.id.tv_serach_words);
        ll_qr.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        backView = findViewById(R.id.ll_back);
        backView.setOnClickListener(this);

        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

        rv_gv_list = (RecyclerView) findViewById(R.id.rv_gv_list);
        v_empty = findViewById(R.id.v_empty);

        tb_new = (ToggleButton) findViewById(R.id.tb_new);

        txt_tips = (TextView) findViewById(R.id.txt_tips);
        txt_tips_b = (TextView) findViewById(R.id.txt_tips_b);
        btn_tips = (Button) findViewById(R.id.btn_tips);

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids
        mSwipeRefreshWidget.setColorSchemeResources(
                R.color.red, R.color.orange, R.color.green, R.color.blue
        );
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // Ends the spinner 24dp from the top, converted to pixels for the screen density; at
        // density 3 that is 72px.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    public void initListener() {
        btn_tips.setOnClickListener(this);
        // Two columns, so each adapter row shows two goods.
        gvListManager = new GridLayoutManager(this, 2);
        rv_gv_list.setLayoutManager(gvListManager);
        gridAdapter = new GoodsGridAdapter(this, listData);

        rv_gv_list.setItemAnimator(new DefaultItemAnimator());
        rv_gv_list.setAdapter(gridAdapter);

        viewCategory = new ViewCategory(this, cateList, cateFirstList, cateInfo);
        viewSales = new ViewSales(this);

        rv_gv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when scrolling stops with the final item visible. With 20 items
                // and lastVisibleItem 19, 19 + 1 == 20 requests page 2 for the current mode.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == gridAdapter.getItemCount()) {
                    currentPage++;// 下一页
                    if (whitchWay == category) {
                        GetGoodsByCategoryId(cateID, sort);
                    } else {
                        getSearchResults(searchKeyword, sort);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = gvListManager.findLastVisibleItemPosition();
            }
        });

        tb_new.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Sort code 6 asks for new goods only. Unchecking the toggle returns from
                        // 6 to the default sort 0 and keeps any other sort, and the list reloads
                        // from page 1.
                        sort = isChecked ? 6 : (sort == 6 ? 0 : sort);
                        // 动态刷新数据
                        onRefreshData(whitchWay);
                        // Unchecks the second tab's toggle in expandTabView, so that tab's state
                        // no longer shows as selected after a toggle change.
                        expandTabView.mToggleButton.get(1).setChecked(false);
                    }
                }
        );

        viewCategory.setOnSelectListener(
                new ViewCategory.OnSelectListener() {
                    @Override
                    public void getValue(String showText) {
                        // After the category reload, unchecking tb_new fires its listener only if
                        // it was checked. That listener turns sort 6 into 0 and reloads a second
                        // time.
                        onRefreshInfo(viewCategory, showText);
                        tb_new.setChecked(false);
                        tv_serach_words.setText("");
                    }
                }
        );

        viewSales.setOnSelectListener(
                new ViewSales.OnSelectListener() {
                    @Override
                    public void getValue(int distance, String showText) {
                        // onRefreshSales has already set sort to 1–5, so if tb_new was checked its
                        // listener keeps that sort and reloads again.
                        onRefreshSales(viewSales, showText);
                        tb_new.setChecked(false);
                    }
                }
        );
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // While this flag is true, item clicks are ignored and list touches are consumed. It is
        // cleared when the request ends or is not sent.
        mIsRefreshing = true;
        onRefreshData(whitchWay);
    }

    private void initData() {

        // Cleared first so that calling initData twice can't leave duplicate entries and shift the
        // indexes that getPositon returns.
        mViewArray.clear();
        mViewArray.add(viewCategory);
        mViewArray.add(viewSales);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("类目");
        mTextArray.add("价格");

        // The two labels ("category" and "price") pair with mViewArray by index.
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle(viewCategory.getShowText(), 0);
        expandTabView.setTitle(viewSales.getShowText(), 1);

        txt_tips.setText("没有搜索到相关信息");

        gridAdapter.setmOnMyItemClickLitener(new GoodsGridAdapter.OnMyItemClickLitener() {
            @Override
            public void onMyItemClick(View view, int position) {
                // Taps are dropped during a pull-to-refresh, when listData may have been emptied
                // under the grid.
                if (mIsRefreshing) return;
                switch (view.getId()) {
                    case R.id.ll_goods_grid:
                        // The adapter stores the bound GoodsGrid as the tag of the tapped view.
                        GoodsGrid goods = (GoodsGrid) view.getTag();
                        // The click is logged only in search mode and only until one log call
                        // succeeds. isClick turns true only when the server returns a positive id,
                        // so a failed log is tried again on the next tap.
                        if (whitchWay == searchByWords && !isClick){
                            firstClickGoods(goods);
                        }
                        Intent intent = new Intent(GoodsListAct.this, GoodsDetActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsGuid", goods.getGoodsGuid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.iv_add_cart:
                        GoodsGrid goodsToAdd = (GoodsGrid)view.getTag();
                        addCart(goodsToAdd.getGoodsGuid());
                        break;
                }
            }
        });

        // Returning true consumes every touch, so the grid can't be scrolled or tapped while
        // mIsRefreshing is set.
        rv_gv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void onRefreshInfo(View view, String showText) {
        // Picking a category always switches to category mode, even on a screen opened from a
        // search.
        whitchWay = 0;
        // Gives -1 if the view is not in mViewArray, and then the title update is skipped.
        int position = getPositon(view);
        expandTabView.onPressBack(position);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }

        // Any text starting with "全部" means all goods: cateID 0 with the default sort.
        if (showText.startsWith("全部")){
            cateID = 0;
            sort = 0;
            onRefreshData(whitchWay);
        }

        for (int i = 0; i < cateList.size(); i++) {
            // Compares the text after the last newline with each category name. Text without a
            // newline gives lastIndexOf -1, so substring(0) compares the whole string.
            if (showText.substring(showText.lastIndexOf("\n") + 1).equals(cateList.get(i).getName())) {
                cateID = cateList.get(i).getId();
                sort = 0;
                onRefreshData(whitchWay);
            }
        }
    }

    private void onRefreshSales(View view, String showText) {
        int position = getPositon(view);
        expandTabView.onPressBack(position);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }

        // Maps the displayed sort text to sort codes 1–5. Any other text leaves sort unchanged and
        // still reloads.
        switch (showText) {
            case "销量从高到低":
                sort = 1;
                break;
            case "价格从高到低":
                sort = 2;
                break;
            case "价格从低到高":
                sort = 3;
                break;
            case "评价从高到低":
                sort = 4;
                break;
            case "人气从高到低":
                sort = 5;
                break;
        }

        // 动态刷新数据
        onRefreshData(whitchWay);
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            // Compares by reference, because the same view objects were added to mViewArray.
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    private void onRefreshData(int whitch) {
        currentPage = 1;
        // Emptied and notified right away, so the grid clears before the new first page arrives.
        listData.clear();
        gridAdapter.notifyDataSetChanged();

        // 0 is category mode; every other value runs the keyword search.
        if (whitch == 0) {
            GetGoodsByCategoryId(cateID, sort);
        } else {
            getSearchResults(searchKeyword, sort);
        }
    }

    /**
     * 获取某分类的商品列表信息<br/>
     *
     * @param CategoryID 某一分类
     * @param sort       商品排序 0-默认排序，1-按销量降序排序，2-按价格降序排序，3-按价格升序排序，4-按评价降序排序,5-按人气降序排序,,6-新品
     */
    private void GetGoodsByCategoryId(int CategoryID, int sort) {

        // The spinner is shown before the network check and hidden again when offline.
        mSwipeRefreshWidget.setRefreshing(true);

        if (!baseHasNet()) {
            mSwipeRefreshWidget.setRefreshing(false);
            mIsRefreshing = false;
            return;
        }

        // The lock covers only building the URL and handing the request to getAsyn, not the
        // callback.
        synchronized (apiClients) {
            OkHttpClientManager.getAsyn(apiClients.GetGoodsByCategoryId(
                    CategoryID, currentPage, sort), new OkHttpClientManager.ResultCallback<BaseBean<GoodsGridEntity>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(BaseBean<GoodsGridEntity> baseBean) {
                    if (baseBean.isHasError()) {
                        ToastCheese(baseBean.getErrorMessage());
                    } else {
                        // A null data or items object changes nothing here. onAfter still stops
                        // the spinner.
                        if (baseBean.getData() != null && baseBean.getData().getItems() != null) {
                            if (baseBean.getData().getItems().size() > 0) {
                                v_empty.setVisibility(View.GONE);
                                mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                                // Page 1 replaces the whole list, so a refresh never mixes old and
                                // new goods.
                                if (currentPage == 1) {
                                    listData.clear();
                                    listData.addAll(baseBean.getData().getItems());
                                    gridAdapter.notifyDataSetChanged();// 第一页
                                } else {
                                    listData.addAll(listData.size(), baseBean.getData().getItems());
                                    // Notifies only the new range. With 20 items and 10 new ones,
                                    // the list grows to 30 and the insert starts at 20 with count
                                    // 10.
                                    gridAdapter.notifyItemRangeInserted(listData.size() - baseBean.getData().getItems().size(), baseBean.getData().getItems().size());
                                }
                                mIsRefreshing = false;
                            } else {
                                // An empty page only shows a toast. Unlike the search path, it
                                // never switches to the empty view.
                                ToastCheese(getResources().getString(R.string.no_more));
                            }
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Stops the spinner and clears the flag whatever onResponse did, including the
                    // error and empty branches.
                    mSwipeRefreshWidget.setRefreshing(false);
                    mIsRefreshing = false;
                }
            });
        }
    }

    /**
     * 将商品添加到购物车
     */
    public void addCart(String goodsGuid) {

        // A null or empty guid sends nothing.
        if (goodsGuid == null || "".equals(goodsGuid)) {
            return;
        }

        // The body is a one-element array, for example [{"goodsGuid":"<guid>","count":1}], so each
        // tap adds one unit.
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("goodsGuid", goodsGuid);
            json.put("count", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(json);

        // The JSON is built before this check. If the device is offline or isLogin fails, nothing
        // is sent and no dialog appears.
        if (!baseHasNet() || !isLogin())
            return;

        ApiClients resources = new ApiClients();
        OkHttpClientManager.postAsyn(resources.addCart(), array.toString(), MediaType.parse("text/json"),
                new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The loading dialog opens before sending and closes in onAfter.
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(BaseBean<OneCartInfo> baseBean) {
                        if (baseBean.isHasError()) {
                            // Codes 001, 002 and 003 only show the server message and stop. Any
                            // other error code opens the CartUtils time dialog and then falls
                            // through to the success check.
                            if (baseBean.getErrorCode().equals("001") ||
                                    baseBean.getErrorCode().equals("002") ||
                                    baseBean.getErrorCode().equals("003")
                                    ) {
                                ToastCheese(baseBean.getErrorMessage());
                                return;
                            } else {
                                // 时间选择不可用
                                CartUtils.showAddTimeDialog(GoodsListAct.this,
                                        baseBean.getErrorCode(), baseBean.getErrorMessage());
                            }
                        }

                        if (baseBean != null && baseBean.getData() != null && baseBean.getData().getId() != 0) {
                            // The success toast needs a positive cart id in the response.
                            if (baseBean.getData().getId() > 0) {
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getSearchResults(String searchKeyword, int sortId) {
        // Unlike GetGoodsByCategoryId, this never turns the spinner on. The spinner shows only
        // when a pull-to-refresh has already started it.
        if (!baseHasNet()) {
            mSwipeRefreshWidget.setRefreshing(false);
            mIsRefreshing = false;
            return;
        }

        OkHttpClientManager.getAsyn(apiClients.getSearchByKeywordResult(
                searchKeyword, currentPage, sortId), new OkHttpClientManager.ResultCallback<BaseBean<GoodsGridEntity>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseBean<GoodsGridEntity> baseBean) {
                if (baseBean.isHasError()) {
                    ToastCheese(baseBean.getErrorMessage());
                } else {

                    // Results need non-null data, non-null items and at least one item. Anything
                    // else counts as no results.
                    if (baseBean.getData() != null && baseBean.getData().getItems() != null && baseBean.getData().getItems().size() > 0) {

                        v_empty.setVisibility(View.GONE);
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);

                        if (currentPage == 1) {
                            listData.clear();
                            listData.addAll(baseBean.getData().getItems());
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            listData.addAll(listData.size(), baseBean.getData().getItems());
                            gridAdapter.notifyItemRangeInserted(listData.size() - baseBean.getData().getItems().size(), baseBean.getData().getItems().size());
                        }

                        mIsRefreshing = false;
                    } else {
                        ToastCheese(getResources().getString(R.string.search_goods_by_keywords_no_result));

                        // Only an empty first page swaps the grid for v_empty. A later empty page
                        // keeps the loaded goods and only shows the toast.
                        if (currentPage == 1) {
                            v_empty.setVisibility(View.VISIBLE);
                            mSwipeRefreshWidget.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // As in the category request, the spinner and the flag are reset here for every
                // outcome.
                mSwipeRefreshWidget.setRefreshing(false);
                mIsRefreshing = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_qr:
                intentTo(GoodsListAct.this, CaptureActivity.class);
                break;
            case R.id.ll_search:
                // Finishes this screen after opening the search screen, so a new search returns in
                // a new instance.
                intentTo(GoodsListAct.this, SeaGooAct.class);
                finish();
                break;
            case R.id.btn_tips:
                // Goes to MainAct with currentPos 1 and closes this list.
                i = new Intent(GoodsListAct.this, MainAct.class);
                i.putExtra("currentPos", 1);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * Set only by a successful click log, and never reset, so at most one successful log is sent
     * per screen instance.
     */
    private boolean isClick = false;

    private void firstClickGoods(GoodsGrid goodsGrid){
        // Offline taps are not logged, and isClick stays false.
        if (!baseHasNet())
            return;

        // Sends {"goodsinfo":{"goodsGuid":...,"goodsName":...}}, built from the tapped item.
        Map<String, Object> map = new HashMap<>();
        map.put("goodsGuid", goodsGrid.getGoodsGuid());
        map.put("goodsName", goodsGrid.getGoodsName());
        JSONObject object = new JSONObject();
        try {
            object.put("goodsinfo", new JSONObject(map));
        }catch (Exception e){
            e.printStackTrace();
        }

        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.postAsyn(apiClients.createClickgoodslog(), object.toString(),
                MediaType.parse("text/json"),new OkHttpClientManager.ResultCallback<BaseBean<ClickGoodsLogBeans>>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    // Errors are ignored: isClick stays false, so the next tap in search mode
                    // tries again.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(BaseBean<ClickGoodsLogBeans> response) {
                        if (response.getData() != null && response.getData().getId() > 0){
                            isClick = true;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }
}
