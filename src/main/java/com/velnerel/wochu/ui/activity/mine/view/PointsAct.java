/*
 * Shows a points balance and a paginated list of points records split by three tabs. Every
 * onResume fetches the balance through getIndividualCenter and reloads the list from page 1
 * through onRefresh. Pull-down refreshes, pull-up fetches the next page, and a tab change sets
 * type and refreshes. refreshSeq, raised by each refresh, lets callbacks ignore responses of
 * superseded requests. The activity is registered with EventBus from onCreate to onDestroy, so a
 * close_recharge_act event with flag 1 finishes it, and the recharge button opens
 * WochuRechargeAct.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.PointListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.points.Points;
import com.velnerel.wochu.beans.points.PointsResult;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 积分页
 */
public class PointsAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "PointsAct";

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    private TextView tv_points;

    private RadioGroup rg_order_tab;
    private RadioButton order_all;
    private RadioButton order_paying;
    private RadioButton order_receiving;
    private PullToRefreshListView list_order;
    private PointListAdapter adapter;
    private List<Points> listData;

    private Button btn_recharge;

    /**
     * 1-based page; pull-up raises it before fetching and a network error on a current request
     * lowers it again.
     */
    private int currentPage = 1;
    /**
     * Raised by every onRefresh; a callback carrying an older value comes from a superseded
     * request.
     */
    private int refreshSeq = 0;
    /**
     * Filter sent with the list request: 0 for order_all, 2 for order_paying, 1 for
     * order_receiving.
     */
    private int type = 0;
    /**
     * One client object used by both the list request and the balance request.
     */
    private ApiClients apiClients = new ApiClients();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_points);
        // Registered here and unregistered in onDestroy, so closeMe receives tagged events for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);

        ll_back.setOnClickListener(this);

        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        tv_points = (TextView) findViewById(R.id.tv_points);

        rg_order_tab = (RadioGroup) findViewById(R.id.rg_order_tab);
        order_all = (RadioButton) findViewById(R.id.order_all);
        order_paying = (RadioButton) findViewById(R.id.order_paying);
        order_receiving = (RadioButton) findViewById(R.id.order_receiving);
        list_order = (PullToRefreshListView) findViewById(R.id.list_order);
        // BOTH enables pull-down refresh and pull-up paging, handled by the listener set in
        // initData.
        list_order.setMode(PullToRefreshBase.Mode.BOTH);

        order_all.isChecked();

        rg_order_tab.setOnCheckedChangeListener(this);
        btn_recharge.setOnClickListener(this);
        tv_points.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("积分");
        tv_control.setVisibility(View.INVISIBLE);

        // No request is made here; the first load comes from onResume.
        listData = new ArrayList<Points>();
        adapter = new PointListAdapter(this, listData);
        list_order.setAdapter(adapter);
        list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: on page 1, pull-up requests page 2; if that fails with a network error,
                // onError sets currentPage back to 1.
                ++currentPage;
                getPointsList();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_recharge:
                intentTo(PointsAct.this, WochuRechargeAct.class);
                break;
            case R.id.tv_points:
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // order_paying maps to 2 and order_receiving to 1. An unknown id keeps type and still
        // refreshes.
        switch (checkedId) {
            case R.id.order_all:
                type = 0;
                break;
            case R.id.order_paying:
                type = 2;
                break;
            case R.id.order_receiving:
                type = 1;
                break;
        }
        onRefresh();
    }

    /**
     * Resets to page 1, invalidates pending requests and empties the list before fetching, so the
     * new page 1 lands in an empty list.
     */
    private void onRefresh() {
        currentPage = 1;
        refreshSeq++;
        listData.clear();

        adapter.notifyDataSetChanged();
        getPointsList();
    }

    private void getPointsList() {
        if (baseHasNet()) {
            // Captured only when a request is actually sent.
            final int seq = refreshSeq;
            OkHttpClientManager.getAsyn(apiClients.GetPointsList(currentPage, type), new OkHttpClientManager.ResultCallback<BaseBean<PointsResult>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // Only a current request rolls the page back; a stale one leaves the counter
                    // the newer refresh already set to 1. The toast is shown either way.
                    if (seq == refreshSeq && currentPage > 1) {
                        currentPage--;
                    }
                    ToastCheese(e.getMessage());
                }

                @Override
                public void onResponse(BaseBean<PointsResult> response) {
                    if (seq != refreshSeq) {
                        return;
                    }
                    // An error body shows its message and leaves the list and currentPage as they
                    // are.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    // Page 1 appends to the list onRefresh emptied, later pages append at the end,
                    // and an empty page 1 clears the list; null data or items only notify.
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
                    // Runs for stale and current requests alike, stopping the pull indicator.
                    list_order.onRefreshComplete();
                }
            });
        } else {
            // Offline no callback runs, so the list is emptied whatever the page and the indicator
            // is stopped here.
            listData.clear();
            adapter.notifyDataSetChanged();
            list_order.onRefreshComplete();
        }
    }

    /**
     * 获取个人积分
     */
    private void getIndividualCenter() {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.getIndividualCenter(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // A response that cannot be parsed into an object shows a
                        // connection-failure toast.
                        JSONObject object = JSONUtil.getJSONObject(response);

                        if (object == null) {
                            ToastCheese("连接失败");
                            return;
                        }

                        boolean hasError = object.getBoolean("hasError");
                        JSONObject data = JSONUtil.getJSONObject(object, "data");
                        // 当 返回success且data为null时，为无关联关系
                        if (data != null) {
                            // 设置积分
                            int score = data.getInt("score");
                            // A JSONException, such as a missing or non-integer score, lands in
                            // the catch below and leaves the previous text shown.
                            tv_points.setText(score + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                // Network failures leave the balance text unchanged.
                @Override
                public void onError(Request request, Exception e) {
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, the first included, so the balance and the list are reloaded
        // after returning from WochuRechargeAct.
        getIndividualCenter();
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "close_recharge_act")
    private void closeMe(int flag) {
        // Any flag other than 1 is ignored.
        if (flag == 1) {
            finish();
        }
    }
}
