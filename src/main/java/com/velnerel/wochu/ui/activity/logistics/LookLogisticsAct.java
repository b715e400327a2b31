/*
 * Shows the shipment-tracking screen for one order. onCreate reads the order number, shipping name
 * and payment name from the launching intent's extras. initView binds the views, and initData
 * fills the header and sends an asynchronous request for the order's status list. The response
 * callback fills the RecyclerView through LookLogisticsActAdapter and decides, from the first
 * status entry, whether the right-hand call button becomes active and which phone it dials. The
 * left button asks for confirmation before dialing a fixed number, and the back area closes the
 * screen.
 */
package com.velnerel.wochu.ui.activity.logistics;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.logistics.LookLogisticsActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.logistics.LogisticStatus;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.List;

import okhttp3.Request;

/**
 * mBut_right starts disabled in initData and can only be re-enabled later by the network response
 * callback.
 */
public class LookLogisticsAct extends BaseActivity implements View.OnClickListener {
    private Button mBut_left, mBut_right;
    private TextView mTv_title, mTv_control, mTv_payway, mTv_distribution_way, mTv_order_sn;
    private String orderSN,shippingName,payName;
    private RecyclerView mRecycler_view;
    private LinearLayout mLl_back;
    private LookLogisticsActAdapter mLookLogisticsActAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_look_logistics_layout);
        // The extras are read before initView and initData because initData puts these three
        // strings into text views and sends orderSN with the request.
        Bundle mBundle = getIntent().getExtras();
        orderSN = mBundle.getString("ORDER_SN");
        shippingName = mBundle.getString("ORDER_SHIPPING_NAME");
        payName = mBundle.getString("ORDER_PAY_NAME");
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mBut_left = (Button) findViewById(R.id.but_left);
        mBut_right = (Button) findViewById(R.id.but_right);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mTv_payway = (TextView) findViewById(R.id.tv_payway);
        mTv_distribution_way = (TextView) findViewById(R.id.tv_distribution_way);
        mTv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Only the layout manager is set here. The adapter is attached later, inside the response
        // callback.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        mRecycler_view.setLayoutManager(fullyLinearLayoutManager);

    }

    /**
     * NewApi is suppressed because the relative compound-drawable setter used below needs API 17.
     */
    @SuppressLint("NewApi")
    private void initData() {
        mLl_back.setOnClickListener(this);
        mBut_left.setOnClickListener(this);
        mBut_right.setText(getResources().getString(R.string.aft_shop_goods_contact_diliveryman));
        mBut_right.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.logistics_button_phone_default, 0, 0, 0);
        // The button starts greyed out and has no click listener. It stays inert if the request is
        // skipped, fails, or returns no entries.
        mBut_right.setEnabled(false);
        mBut_right.setTextColor(Color.parseColor("#DEDEDE"));
        mBut_left.setText(getResources().getString(R.string.aft_shop_goods_list_help));
        mTv_title.setText(getResources().getString(R.string.logistics_detail_title));
        mTv_control.setVisibility(View.INVISIBLE);
        mTv_payway.setText(payName);
        mTv_distribution_way.setText(shippingName);
        mTv_order_sn.setText(orderSN);
        // The request goes out last, after all static labels are filled.
        getLogisticInfo(orderSN);
    }

    /**
     * 物流状态信息获取
     * @param orderSn
     */
    private void getLogisticInfo(String orderSn) {
        // With no network, no request is made. No loading dialog appears and the RecyclerView
        // never gets an adapter.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getOrderLogisticsStatusList(orderSn),
                    new OkHttpClientManager.ResultCallback<BaseBean<List<LogisticStatus>>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The loading dialog shown here is hidden in onAfter.
                            showLoadingDialog("");
                        }
                        @Override
                        public void onError(Request request, Exception e) {
                            // An error is only printed, so the right button keeps the disabled
                            // look set in initData.
                            e.printStackTrace();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(BaseBean<List<LogisticStatus>> response) {
                            List<LogisticStatus> mList = response.getData();
                            // Only element 0 of the list decides the button's state. If it has
                            // status 4 and phone P, the button is enabled and dials P. If element
                            // 0 has any other status, the button stays disabled, even when a later
                            // entry has status 4.
                            if (null != mList&& !mList.isEmpty()) {
                                if (mList.get(0).getLogisticsStatus() == 4) {
                                    mBut_right.setEnabled(true);
                                    mBut_right.setTextColor(Color.parseColor("#000000"));
                                    // The phone is copied into a final local so the click listener
                                    // keeps the value from this particular response.
                                    final String courierPhoNum = mList.get(0).getPhone();
                                    mBut_right.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            Utils.dialPhoneNumber(courierPhoNum, LookLogisticsAct.this);
                                        }
                                    });
                                } else {
                                    // Restores the same disabled grey look that initData applies.
                                    mBut_right.setEnabled(false);
                                    mBut_right.setTextColor(Color.parseColor("#DEDEDE"));
                                }
                            }
                            // The adapter is built even when mList is null or empty, and it
                            // replaces any adapter set before.
                            mLookLogisticsActAdapter = new LookLogisticsActAdapter(LookLogisticsAct.this, mList);
                            mRecycler_view.setAdapter(mLookLogisticsActAdapter);
                        }
                    });
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.but_left:
                // Confirm dials the fixed service number; cancel just lets the dialog close.
                WochuDialog dialog = new WochuDialog(this, "提示", "确认要拨打客服电话吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        Utils.dialPhoneNumber("4001234567", LookLogisticsAct.this);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                // When the dialog is a Dialog it is shown through VdsAgent.showDialog; otherwise
                // show is called directly.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                break;
            // The right button is not handled here because the response callback gives it its own
            // listener.
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
