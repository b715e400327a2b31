/*
 * Shows product search results for a keyword as a paged list with pull-to-refresh and a cart count
 * badge. onCreate reads the keyword, hot flag and source from the Intent, builds the views, then
 * calls getSearchResults for the first page. Scrolling to the bottom or pulling to refresh calls
 * getSearchResults again, and the two share currentPage, isLoading and requestSeq. Keyword edits
 * restart paging through onRefreshData. Each page that arrives is appended to listData, which the
 * adapter displays. The cart badge is re-fetched when EventBus delivers login or cart-change
 * events, and each page response is also reported as a GrowingIO "search" event.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.GoodsGridAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.category.GoodsGridEntity;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.adapter.CategoryItemsAdapter;
import com.velnerel.wochu.utils.KeyBoardUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.CartNumOldView;
import com.velnerel.wochu.view.widget.HorizontalDividerItemDecoration;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GoodsListAct extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View backView;
    private EditText tv_serach_words;
    private RecyclerView rv_gv_list;// 购物列表
    private View v_empty;//没有数据的提示信息
    private TextView txt_tips;
    private TextView txt_tips_b;
    private Button btn_tips;

    public List<Category> cateFirstList = new ArrayList<Category>();// 第一种分类
    public List<Category> cateSecondList = new ArrayList<Category>();// 第二分类

    private int cateID;

    private CategoryItemsAdapter gridAdapter;
    private List<GoodsGrid> listData = new ArrayList<>();
    private GridLayoutManager gvListManager;

    public static final String INTENT_ALL_CATEGORY = "intent_all_category";
    /**
     * Sort order sent with every search request; the shown code keeps it at 0.
     */
    private int sort = 0;
    /**
     * Count of pages loaded so far for the current keyword; 0 means none. The next request asks
     * for currentPage + 1, and the count only grows when a page comes back with items.
     */
    private int currentPage = 0;
    private int searchByWords = 1;
    private ApiClients apiClients = new ApiClients();

    private boolean isLoading = false;//是否在加载...
    private int requestSeq = 0;// sequence of the current search, bumped on refresh
    private String searchKeyword;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private View headView;
    private CartNumOldView mCartNumView;
    private int lastVisibleItem;//recyclerview最后一个可见的item，用以判断是否需要加载更多
    private GrowingIO growingIO;
    /**
     * Read from the Intent and used only in the tracking payload.
     */
    private boolean isHot;
    /**
     * Search entrance passed in by the caller, forwarded only to trackEvents.
     */
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goodslist);
        // Registration here pairs with the unregister in onDestroy so the @Subscriber methods
        // below receive cart events only while the activity exists.
        EventBus.getDefault().register(this);
        Utils.hideSoftInput(this);
        // Views must be bound before the extras are applied, because setText on the search box
        // needs tv_serach_words.
        initView();
        searchKeyword = getIntent().getStringExtra("search_keyword");
        isHot = getIntent().getBooleanExtra("isHot", false);
        source = getIntent().getStringExtra("source");
        tv_serach_words.setText(searchKeyword);
        // Must run before getSearchResults, since the response callback writes into listData
        // through gridAdapter, which is created here.
        initListener();
        getSearchResults(searchKeyword,sort);
        initCartView();
        growingIO = GrowingIO.getInstance();
    }

    /**
     * 初始化购物车视图
     */
    private void initCartView() {
        // Offline, the badge is left as it is and only a toast is shown.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getCartCount(Utils.getDeviceId(this)), new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<GetCartGoodsCountModel> response) {
                    if (response.isHasError()) {
                        return;
                    }
                    int count = 0;
                    if (response != null && response.getData() != null) {
                        // The count from the model is cast to int for the badge; when data is null
                        // the badge is left unchanged.
                        count = (int) response.getData().getCount();
                        if (mCartNumView != null) {
                            mCartNumView.setCartNum(count);
                        }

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

    public void initView() {
        tv_serach_words = (EditText) findViewById(R.id.tv_serach_words);
        // Makes the keyboard show a send key, which the editor listener below treats as "search".
        tv_serach_words.setImeOptions(EditorInfo.IME_ACTION_SEND);

        backView = findViewById(R.id.ll_back);
        backView.setOnClickListener(this);
        rv_gv_list = (RecyclerView) findViewById(R.id.rv_gv_list);
        v_empty = findViewById(R.id.v_empty);
        txt_tips = (TextView) findViewById(R.id.txt_tips);
        txt_tips.setText("没有搜到相关的商品");
        txt_tips_b = (TextView) findViewById(R.id.txt_tips_b);
        btn_tips = (Button) findViewById(R.id.btn_tips);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // Moves the refresh spinner to 24dp below the top, converted to pixels for the current
        // screen density.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        headView = findViewById(R.id.rl_tab_top);
        mCartNumView = (CartNumOldView) findViewById(R.id.cnv_search);
        tv_serach_words.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Accepts the send or done key, or a hardware Enter on key-down only, so one Enter
                // press does not fire twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String keyword = tv_serach_words.getEditableText().toString().trim();
                    // Blank or whitespace-only input is ignored and the current results stay.
                    if (keyword.length() > 0) {
                        searchKeyword = keyword;
                        onRefreshData();
                    }
                }
                // Returning false lets the framework continue its default handling of the key.
                return false;
            }
        });
    }

    public void initListener() {
        btn_tips.setOnClickListener(this);

        // A grid with one span, so items are laid out as a single vertical list.
        gvListManager = new GridLayoutManager(this, 1);
        rv_gv_list.setLayoutManager(gvListManager);
        rv_gv_list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.new_divider_line)).size(getResources().getDimensionPixelSize(R.dimen.line_1)).build());
        gridAdapter = new CategoryItemsAdapter((Context) this, this.listData);
        rv_gv_list.setItemAnimator(new DefaultItemAnimator());
        rv_gv_list.setAdapter(gridAdapter);
        rv_gv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mLastDy = 0;
            private int mTotalDy = 0;
            private View mTargetView = headView;
            private ObjectAnimator mAnimator = null;
            private boolean isAlreadyHide = false;
            private boolean isAlreadyShow = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == gridAdapter.getItemCount()) {
                    // Lists of 4 items or fewer never trigger paging from the scroll listener.
                    if (gridAdapter.getItemCount() > 4) {
                        getSearchResults(searchKeyword, sort);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracked on every scroll step so onScrollStateChanged can compare it when the
                // list settles.
                lastVisibleItem = gvListManager.findLastVisibleItemPosition();
            }

            private ObjectAnimator animateHide(View target) {
                // Moving up by the view's bottom coordinate pushes it fully above its parent's top
                // edge.
                int travel = -target.getBottom();
                return animationFromTo(target, target.getTranslationY(), travel);
            }

            private ObjectAnimator animateShow(View target) {
                return animationFromTo(target, target.getTranslationY(), 0);
            }

            private ObjectAnimator animationFromTo(View target, float from, float to) {
                final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", from, to);
                animator.start();
                return animator;
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        onRefreshData();
    }

    private void onRefreshData() {
        // Bumping the sequence makes any response still in flight from the old search get
        // discarded in onResponse and onAfter.
        requestSeq++;
        // Cleared so the guard in getSearchResults lets the new first-page request through even if
        // an old page is still loading.
        isLoading = false;
        currentPage = 0;
        getSearchResults(searchKeyword, sort);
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取搜索结果
     *
     * @param searchByWords 搜索关键字
     * @param sort          排序
     */
    private void getSearchResults(final String searchByWords, final int sort) {
        // The isLoading flag guards against overlapping page requests. It is set before the
        // call and cleared in onAfter, so scroll triggers that arrive while a page is in flight
        // are dropped. A refresh bumps requestSeq and supersedes any request still in flight.
        if (baseHasNet() && !isLoading) {
            isLoading = true;
            // Captures the sequence at send time so callbacks can tell whether they still belong
            // to the current search.
            final int seq = requestSeq;
            mSwipeRefreshWidget.setRefreshing(true);
            OkHttpClientManager.getAsyn(apiClients.getSearchByKeywordResult(searchByWords, currentPage + 1, sort), new OkHttpClientManager.ResultCallback<BaseBean<GoodsGridEntity>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    if (e instanceof SocketTimeoutException) {
                        ToastCheese("服务器请求超时");
                    }
                }

                @Override
                public void onResponse(BaseBean<GoodsGridEntity> response) {
                    if (seq != requestSeq) {
                        return;
                    }
                    // isHasError is read before the null checks below, so the callback relies on a
                    // non-null response.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (response.getData() == null || response.getData().getItems() == null) {
                        return;
                    }
                    // Reported for every page with a non-null item list, including empty ones, so
                    // the result count is per page.
                    trackEvents(response.getData());
                    if (response.getData().getItems().size() > 0) {
                        v_empty.setVisibility(View.GONE);
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                        currentPage += 1;
                        // A value of 1 after the increment means this is the first page, so it
                        // replaces old results instead of appending.
                        if (currentPage <= 1) {
                            listData.clear();
                            listData.addAll(response.getData().getItems());
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            listData.addAll(listData.size(), response.getData().getItems());
                            // Inserted range starts at the old size. Example: 20 items plus 10 new
                            // gives size 30, start 20, count 10.
                            gridAdapter.notifyItemRangeInserted(listData.size() - response.getData().getItems().size(), response.getData().getItems().size());
                        }
                    } else {
                        ToastCheese(getResources().getString(R.string.search_goods_by_keywords_no_result));
                        // On a later page an empty result only shows the toast. currentPage is not
                        // advanced, so the next scroll to the bottom asks for the same page again.
                        if (currentPage == 0) {
                            v_empty.setVisibility(View.VISIBLE);
                            mSwipeRefreshWidget.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Only the request for the current search may stop the spinner and release the
                    // loading guard; a superseded one leaves both to the newer request.
                    if (seq == requestSeq) {
                        mSwipeRefreshWidget.setRefreshing(false);
                        isLoading = false;
                    }
                }
            });
        } else if (!isLoading) {
            // Offline with nothing loading, the spinner a pull may have started is stopped. While
            // a request is still running it stays on until that request's onAfter.
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                // Hides the soft keyboard before finishing, so it does not stay open over the
                // previous screen.
                KeyBoardUtils.closeKeybord(tv_serach_words, this);
                finish();
                break;
            case R.id.ll_search:
                this.intentTo(this, SeaGooAct.class);
                this.finish();

                break;
            case R.id.btn_tips:
                Intent intent = new Intent();
                intent.setClass(this, MainAct.class);
                // Opens the main screen with page index 1 selected, from the empty-results tip
                // button.
                intent.putExtra("currentPos",1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Item actions for a goods list: adds one unit of the tapped goods to the cart, or opens the
     * detail screen tagged as coming from search results.
     */
    GoodsGridAdapter.OnMyItemClickLitener onMyItemClickLitener = new GoodsGridAdapter.OnMyItemClickLitener() {
        @Override
        public void onMyItemClick(View view, GoodsGrid data) {
            if (data != null) {
                CartBO.getInstance().addCart(GoodsListAct.this, data.getGoodsGuid(), 1);
            }
        }

        @Override
        public void toGoodsDet(View view, GoodsGrid goodsGrid) {
            if (goodsGrid == null) {
                return;
            }
            Intent intent = new Intent(GoodsListAct.this, GoodsDetActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("goodsGuid", goodsGrid.getGoodsGuid());
            bundle.putString("intent_from", "searchResult");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Re-fetches the cart badge when a "login_success" event carries state 1; other states are
     * ignored.
     */
    @Subscriber(tag = "login_success")
    private void getCartNum(int state) {
        if (state == 1) {
            initCartView();
        }
    }

    /**
     * Re-fetches the cart badge when a "getCartCnt" event with state 1 is posted.
     */
    @Subscriber(tag = "getCartCnt")
    private void getAddCartNum(int state) {
        if (state == 1) {
            initCartView();
        }
    }

    /**
     * 推送数据
     */
    private void trackEvents(GoodsGridEntity entity) {
        JSONObject json = new JSONObject();
        // Logged-out users are recorded as "NA" in the payload.
        String userID = WochuApplication.getInstance().getLoginInfo().getGuid();
        try {
            json.put("OS", "Android");
            json.put("Version", Utils.getVersion(this));
            if (userID != null) {
                json.put("user_id", userID);
            } else {
                json.put("user_id", "NA");
            }
            json.put("search_entrance", source);//搜索来源
            json.put("search_keywords", searchKeyword);//搜索关键字
            json.put("search_ishot", isHot);//是否是热门搜索
            // Counts only the items in this page's response, not the whole list.
            json.put("search_resultnum", entity.getItems().size());//搜索结果数量
            growingIO.track("search", json);//发送信息
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
