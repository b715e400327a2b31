/*
 * Lists coupons in a pull-to-refresh list with three tabs, loading them page by page from the
 * coupon endpoint. Each tab sets a type code and calls onRefresh, which resets to page 1, clears
 * the list and bumps refreshGen before fetching. Pulling up advances currentPage and fetches the
 * next page. Replies are appended to listData, the same list given to the CouponAdapter. The first
 * load happens in onResume rather than onCreate, so every return to the screen reloads page 1. The
 * activity also registers with EventBus, so a close_recharge_act event carrying 1 finishes it.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.os.Bundle;
import android.view.View;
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
import com.velnerel.wochu.adapter.CouponAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.coupon.Coupon;
import com.velnerel.wochu.beans.coupon.CouponResult;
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

public class CouponNewAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    private RadioGroup rg_order_tab;
    private RadioButton order_all;
    private RadioButton order_paying;
    private RadioButton order_receiving;
    private PullToRefreshListView list_order;
    private List<Coupon> listData;
    /**
     * This is the page of the next or in-flight request, starting at 1. A pull-up raises it, and a
     * failed pull-up request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Each onRefresh increments this. A callback whose captured value differs belongs to an older
     * load and is ignored.
     */
    private int refreshGen = 0;
    private CouponAdapter myCouponAdapter;
    /**
     * Type code sent with each request: 1 for order_all, 2 for order_receiving and 3 for
     * order_paying.
     */
    private int type = 1;

    private ApiClients apiClients = new ApiClients();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon_new_layout);
        EventBus.getDefault().register(this);

        initView();
        initData();

    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        ll_back.setOnClickListener(this);

        rg_order_tab = (RadioGroup) findViewById(R.id.rg_order_tab);
        order_all = (RadioButton) findViewById(R.id.order_all);
        order_paying = (RadioButton) findViewById(R.id.order_paying);
        order_receiving = (RadioButton) findViewById(R.id.order_receiving);
        list_order = (PullToRefreshListView) findViewById(R.id.list_order);

        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        list_order.setMode(PullToRefreshBase.Mode.BOTH);

        order_all.isChecked();
        rg_order_tab.setOnCheckedChangeListener(this);
    }

    private void initData() {
        tv_title.setText("优惠券");
        tv_control.setVisibility(View.INVISIBLE);
        listData = new ArrayList<>();
        myCouponAdapter = new CouponAdapter(this, listData);
        list_order.setAdapter(myCouponAdapter);
        //下拉刷新
        list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; a failed request steps it back.
                currentPage++;
                getPointsList();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            case R.id.order_all:
                type = 1;
                break;
            case R.id.order_receiving:
                type = 2;
                break;
            case R.id.order_paying:
                type = 3;
                break;
            default:
                break;
        }
        // This also runs when the checked id matches no case, reloading with the previous type.
        onRefresh();
    }

    /**
     * Clearing before the fetch empties the list on screen at once. The refreshGen bump makes any
     * reply still pending for the previous tab or page be dropped.
     */
    private void onRefresh() {
        currentPage = 1;
        refreshGen++;
        listData.clear();
        myCouponAdapter.notifyDataSetChanged();
        getPointsList();
    }

    private void getPointsList() {
        if (baseHasNet()) {
            // Generation and page are captured at send time so the callbacks can tell whether this
            // request is still current. Example: the user is on page 2 and pulls up (currentPage
            // 3), then taps another tab; refreshGen rises, so the page-3 reply is discarded
            // instead of being appended to the new tab's list.
            final int gen = refreshGen;
            final int requestPage = currentPage;
            OkHttpClientManager.getAsyn(apiClients.getCouponNewList(currentPage, type), new OkHttpClientManager.ResultCallback<BaseBean<CouponResult>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    if (gen != refreshGen) {
                        return;
                    }
                    // The page steps back only if no later pull-up has moved it on. Example:
                    // currentPage is 2 and a pull-up makes it 3; the request fails, currentPage is
                    // still 3, so it returns to 2 and the next pull-up retries page 3. A failed
                    // page-1 load keeps page 1.
                    if (requestPage > 1 && currentPage == requestPage) {
                        currentPage--;
                    }
                    ToastCheese("连接失败");
                }

                @Override
                public void onResponse(BaseBean<CouponResult> couponList) {
                    if (gen != refreshGen) {
                        return;
                    }

                    if (couponList.isHasError()) {
                        ToastCheese(couponList.getErrorMessage());
                        return;
                    }
                    if (couponList.getData() != null && couponList.getData().getItems() != null) {
                        if (couponList.getData().getItems().size() > 0) {
                            // Both branches append to the end, and on page 1 the list was already
                            // emptied by onRefresh. An empty page 1 clears the list, while an
                            // empty later page leaves it unchanged.
                            if (currentPage == 1) {
                                listData.addAll(couponList.getData().getItems());
                            } else {
                                listData.addAll(listData.size(), couponList.getData().getItems());
                            }
                        } else if (currentPage == 1) {
                            listData.clear();
                        }
                    }
                    myCouponAdapter.notifyDataSetChanged();
                }

                // This runs with no generation check, so even a stale reply hides the dialog and
                // ends the refresh animation.
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                    list_order.onRefreshComplete();
                }
            });

        } else {
            // Without a network the list is emptied and the pull animation is ended, so the
            // indicator does not stay in its refreshing state.
            listData.clear();
            myCouponAdapter.notifyDataSetChanged();
            list_order.onRefreshComplete();
        }
    }

    private void getIndividualCenter() {
        if (baseHasNet()) {
            // The reply is parsed and checked for hasError and data, but nothing from it is stored
            // or shown. Only a body that JSONUtil returns as null produces a toast.
            OkHttpClientManager.getAsyn(apiClients.getIndividualCenter(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jobj = JSONUtil.getJSONObject(s);
                        if (jobj == null) {
                            ToastCheese("连接失败");
                            return;
                        }
                        boolean hasError = jobj.getBoolean("hasError");
                        JSONObject data = JSONUtil.getJSONObject(jobj, "data");


                        if (hasError) {
                            return;
                        }
                        if (null == data) {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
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


    /**
     * This also runs on first start, so it is where the list is first loaded. Each later resume
     * again resets to page 1 and discards the list on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getIndividualCenter();
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events posted with this tag and the value 1 close the screen. It can receive them
     * between registering in onCreate and unregistering in onDestroy.
     */
    @Subscriber(tag = "close_recharge_act")
    private void closeMe(int type) {
        if (1 == type) {
            finish();
        }
    }
}
