/*
 * Shows a paginated order list filtered by a category tab, loading pages over the network into
 * listData, which the OrderListAdapter built from it renders in a pull-to-refresh list. The
 * starting category comes from the ORDER_CATEGORY intent extra, and setType checks the matching
 * tab. Tab changes, pull-down and a resume after a pause all go through onRefreshUp, which resets
 * to page 1 and raises requestGen before getOrderList fetches. Pull-up raises currentPage and
 * fetches the next page, and a failed fetch steps the page back. Each request captures the
 * generation it started under, so results of superseded requests are ignored.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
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
import com.velnerel.wochu.adapter.OrderListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.orders.OrderInfo;
import com.velnerel.wochu.beans.orders.OrderResult;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.ListEmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class OrderAllListAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ViewStub vs_orderlist_group;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;

    private RadioGroup rg_order_tab;
    private RadioButton order_all;
    private RadioButton order_paying;
    private RadioButton order_receiving;
    private RadioButton order_by_missing;
    private PullToRefreshListView list_order;
    private OrderListAdapter adapter;
    private List<OrderInfo> listData;

    /**
     * 1-based page number sent with each request; pull-up raises it before fetching and a failed
     * fetch lowers it again, never below 1.
     */
    private int currentPage = 1;
    /**
     * Generation counter raised by every onRefreshUp; a callback whose captured value differs
     * belongs to a superseded request, such as a page-2 load still in flight when the tab changes,
     * and is dropped.
     */
    private int requestGen = 0;
    /**
     * Static, so every instance of this activity shares it; it holds the category sent with each
     * request, set as in onCheckedChanged: order_all 0, order_paying 1, order_receiving 2,
     * order_by_missing 3.
     */
    public static int type = 0;

    /**
     * Set on every pause so the next onResume reloads page 1; it starts false, so the first
     * onResume after onCreate does not repeat the load started by initData.
     */
    private boolean needRefresh = false;

    private ListEmptyView emptyView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg);
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            onRefreshUp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needRefresh = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        vs_orderlist_group = (ViewStub) findViewById(R.id.vs_orderlist_group);
        // Making the stub visible inflates its layout, which happens before the lookups below.
        vs_orderlist_group.setVisibility(View.VISIBLE);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);

        ll_back.setOnClickListener(this);

        rg_order_tab = (RadioGroup) findViewById(R.id.rg_order_tab);
        order_all = (RadioButton) findViewById(R.id.order_all);
        order_paying = (RadioButton) findViewById(R.id.order_paying);
        order_receiving = (RadioButton) findViewById(R.id.order_receiving);
        order_by_missing = (RadioButton) findViewById(R.id.order_by_missing);
        list_order = (PullToRefreshListView) findViewById(R.id.list_msg);
        // BOTH enables pull-down refresh and pull-up paging, both handled by the listener set in
        // initData.
        list_order.setMode(PullToRefreshBase.Mode.BOTH);
        emptyView = new ListEmptyView(this);
        list_order.setEmptyView(emptyView);

        rg_order_tab.setOnCheckedChangeListener(this);

        // Read before initData runs, because its setType call uses this value.
        type = getIntent().getIntExtra("ORDER_CATEGORY", 0);
    }

    private void initData() {
        tv_title.setText("我的订单");
        tv_control.setVisibility(View.INVISIBLE);
        listData = new ArrayList<OrderInfo>();
        // listData is created once and afterwards only changed in place, each change followed by
        // notifyDataSetChanged on the adapter built from it.
        adapter = new OrderListAdapter(this, listData);
        // 设置接口，监听，滚动
        list_order.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide requests are paused only while the list flings and resumed once it idles
                // or is dragged by touch, so images are not loaded for rows that fly past.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(OrderAllListAct.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(OrderAllListAct.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(OrderAllListAct.this).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        list_order.setAdapter(adapter);
        list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshUp();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before fetching; getOrderList steps it back if the load fails, so the
                // next pull-up asks for the same page again.
                ++currentPage;
                getOrderList();
            }
        });
        // Triggers the first load; see setType for how each category reaches onRefreshUp.
        setType(type);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // An unknown id leaves type unchanged, but the list is still reloaded from page 1.
        switch (checkedId) {
            case R.id.order_all:
                type = 0;
                break;
            case R.id.order_paying:
                type = 1;
                break;
            case R.id.order_receiving:
                type = 2;
                break;
            case R.id.order_by_missing:
                type = 3;
                break;
        }
        onRefreshUp();
    }

    public void setType(int type) {
        OrderAllListAct.type = type;
        // Only case 0 calls onRefreshUp directly; cases 1 to 3 load through onCheckedChanged when
        // the check state changes. If checking order_all also fires onCheckedChanged, two
        // refreshes start and the first one's results are dropped because requestGen has moved on.
        // An out-of-range value checks the all tab without calling onRefreshUp itself.
        switch (type) {
            case 0:
                OrderAllListAct.type = 0;
                order_all.setChecked(true);
                onRefreshUp();
                break;
            case 1:
                OrderAllListAct.type = 1;
                order_paying.setChecked(true);
                break;
            case 2:
                OrderAllListAct.type = 2;
                order_receiving.setChecked(true);
                break;
            case 3:
                OrderAllListAct.type = 3;
                order_by_missing.setChecked(true);
                break;
            default:
                order_all.setChecked(true);
                break;
        }
    }

    /**
     * Resets to page 1 and empties the list before fetching. The list stays hidden until the
     * request ends.
     */
    public void onRefreshUp() {
        currentPage = 1;
        // Invalidates any request still pending, so its response cannot be appended to the emptied
        // list.
        requestGen++;
        listData.clear();
        list_order.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        getOrderList();
    }


    private void getOrderList() {
        tv_title.setText("我的订单");
        ApiClients apiClients = new ApiClients();
        // Captured before the network check and compared in the callbacks against the live
        // requestGen.
        final int gen = requestGen;
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.GetOrderList(currentPage, type, Utils.getVersion(this)), new OkHttpClientManager.ResultCallback<BaseBean<OrderResult>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // A superseded request returns here without touching currentPage, which the
                    // newer refresh has already reset to 1.
                    if (gen != requestGen) {
                        return;
                    }
                    // Example: pull-up raised the page to 3 and the load failed, so the page goes
                    // back to 2 and the next pull-up asks for 3 again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    // Undoes the hiding done by onRefreshUp.
                    list_order.setVisibility(View.VISIBLE);
                    ToastCheese(e.getMessage());
                }

                @Override
                public void onResponse(BaseBean<OrderResult> response) {
                    if (gen != requestGen) {
                        return;
                    }
                    list_order.setVisibility(View.VISIBLE);

                    // An error body counts as a failed page and is rolled back the same way as in
                    // onError.
                    if (response.isHasError()) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    // Null data or items changes nothing but still notifies. Page 1 appends to the
                    // list onRefreshUp already emptied, later pages append at the end, and an
                    // empty page 1 clears the list.
                    if (response.getData() != null && response.getData().getItems() != null) {
                        if (response.getData().getItems().size() > 0) {
                            if (currentPage == 1) {
                                listData.addAll(response.getData().getItems());
                            } else {
                                listData.addAll(listData.size(), response.getData().getItems());
                            }
                        } else {
                            if (currentPage == 1) {
                                listData.clear();
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                    list_order.onRefreshComplete();
                }
            });
        } else {
            // Without network no callback will run, so a first-page load empties the list, a later
            // page keeps it, and the pull indicator is stopped here.
            if (currentPage > 1) {
                currentPage--;
            } else {
                listData.clear();
                adapter.notifyDataSetChanged();
            }
            list_order.setVisibility(View.VISIBLE);
            list_order.onRefreshComplete();
        }
    }
}
