/*
 * Shows the user's coupons in a pull-to-refresh list, filtered by a three-button radio group, and
 * pages through them with ApiClient.getCouponList. initView wires the tabs and the pull gestures,
 * then calls onRefreshUp, which resets to page 1, empties couponList and asks initData for that
 * page. initData's Handler callback parses the JSON reply into CouponListInfo and either replaces
 * or extends couponList, which the adapter displays. It then keeps pull-up loading on only while
 * totalSize exceeds the loaded count. currentPage is moved forward before a pull-up request and
 * stepped back when that request fails or there is no network.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.adapter.MyCouponAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.coupon.Coupon;
import com.pellevo.wochu.bean.CouponListInfo;
import com.pellevo.wochu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MyCoupon.java
 * @Package com.velnerel.wochu.ui
 * @Description: 我的优惠券
 */
public class MyCoupon extends BaseActivity {

    private TextView tvTitle;
    private RadioGroup rgCoupon;
    private RadioButton rbEnable, rbHasBeenUsed, rbOverDue;
    private MyCouponAdapter myCouponAdapter;
    private PullToRefreshListView listCoupon;
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * The same list instance is handed to MyCouponAdapter, so it is only changed in place with
     * clear and addAll and never reassigned; notifyDataSetChanged must follow each change for the
     * list to redraw.
     */
    private List<Coupon> couponList = new ArrayList<Coupon>();

    private TextView emptyView;
    /**
     * Type code sent with each request; it stays null until a tab is checked, so the first load
     * from initView passes null.
     */
    private String type;
    /**
     * currentPage is the 1-based page last requested, pageSize the items asked for per page, and
     * totalSize the total count from the last accepted reply.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private int totalSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSystemBarOpen(true);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(1); // 左边缘滑动返回
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.my_coupon);
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.my_coupon));
        emptyView = (TextView) findViewById(R.id.tv_coupon_no);
        rgCoupon = (RadioGroup) findViewById(R.id.coupon_list_select);
        rbEnable = (RadioButton) findViewById(R.id.coupon_enable_btn);
        rbHasBeenUsed = (RadioButton) findViewById(R.id.coupon_has_been_used_btn);
        rbOverDue = (RadioButton) findViewById(R.id.coupon_overdue_btn);
        myCouponAdapter = new MyCouponAdapter(this, couponList);
        listCoupon = (PullToRefreshListView) findViewById(R.id.list_my_coupon);

        // BOTH enables pull-down refresh and pull-up paging at the start; the reply handler later
        // narrows this to PULL_FROM_START once everything is loaded.
        listCoupon.setMode(PullToRefreshBase.Mode.BOTH);
        listCoupon.setAdapter(myCouponAdapter);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(1); // 左边缘滑动返回

        rgCoupon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab sets its type code and resets paging; an id outside these three cases
                // leaves type unchanged but still triggers a refresh.
                switch (checkedId) {
                    case R.id.coupon_enable_btn:
                        type = "U";
                        currentPage = 1;
                        break;
                    case R.id.coupon_has_been_used_btn:
                        type = "H";
                        currentPage = 1;
                        break;
                    case R.id.coupon_overdue_btn:
                        type = "B";
                        currentPage = 1;
                        break;
                }
                onRefreshUp();
            }
        });

        listCoupon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshUp();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent, so a failed reply or missing
                // network steps it back; for example, a failed request for page 3 returns
                // currentPage to 2.
                currentPage = currentPage + 1;
                initData(type, currentPage);
            }
        });
        onRefreshUp();
    }

    /**
     * @param type 优惠券类型
     * @param currentPage 页码
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData(String type, int currentPage) {
        // Hides the empty-state text before every request; it is shown again only when page 1
        // comes back empty.
        viewOrderDataStatus(false);
        // Final copies capture the page and type this request was made for, because the fields may
        // change before the reply arrives.
        final int mcurrentPage = currentPage;
        final String mType = type;
        if (baseHasNet()) {
            ApiClient.getCouponList(currentPage, pageSize, type, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (this != null && !isFinishing()) {
                        diaLoading.hide();
                        switch (msg.what) {
                            case 0: // 成功
                                // Null-safe check that drops a reply whose type no longer matches
                                // the selected tab, so a slow reply for an old tab cannot fill the
                                // new tab's list. The code after the switch still runs for a
                                // dropped reply.
                                if (mType == null ? MyCoupon.this.type != null : !mType.equals(MyCoupon.this.type)) {
                                    break;
                                }
                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<CouponListInfo>() {
                                }.getType();
                                CouponListInfo info = gson.fromJson(msg.obj.toString(), type);
                                totalSize = info.getTotalCount(); // 从返回结果中获取总条数
                                List<Coupon> list = info.getUsercouponcodelist();
                                // Page 1 replaces the whole list and later pages append at the
                                // end; an empty later page leaves the list as it is.
                                if (list.size() > 0) {
                                    if (mcurrentPage == 1) {
                                        couponList.clear();
                                        couponList.addAll(list);
                                    } else {
                                        couponList.addAll(couponList.size(), list);
                                    }
                                } else {
                                    if (mcurrentPage == 1) {
                                        couponList.clear();
                                        viewOrderDataStatus(true);
                                    }
                                }
                                break;
                            case -1:
                            case -2:
                                // Rolls back only if currentPage still equals the failed page, so
                                // a refresh that has since reset it to 1 is not undone; page 1
                                // itself is never rolled back.
                                if (mcurrentPage > 1 && MyCoupon.this.currentPage == mcurrentPage) {
                                    MyCoupon.this.currentPage = mcurrentPage - 1;
                                }
                                ToastMessage(msg.obj.toString());
                                break;
                        }
                        myCouponAdapter.notifyDataSetChanged();
                        listCoupon.onRefreshComplete();
                        // 如果其他页还有剩余优惠券，则加载更多模式有效
                        if (totalSize > couponList.size()) {
                            listCoupon.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listCoupon.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    return true;
                }

            }));
        } else {
            // With no network no request is sent; the page increment is undone and the refresh
            // spinner stopped, leaving whatever onRefreshUp has already cleared.
            if (currentPage > 1) {
                MyCoupon.this.currentPage = currentPage - 1;
            }
            listCoupon.onRefreshComplete();
        }
    }

    /**
     * 刷新，从第一页重新加载
     */
    private void onRefreshUp() {
        currentPage = 1;
        // Clearing and notifying before the request empties the screen while page 1 loads.
        couponList.clear();
        myCouponAdapter.notifyDataSetChanged();
        initData(type, currentPage);
    }

    /**
     * 当清空数据时显示emptytext
     */
    private void viewOrderDataStatus(boolean b) {
        // True shows the no-coupon text and false removes it from the layout.
        emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

}
