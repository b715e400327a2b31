/*
 * Lists the user's return, exchange and resend requests and links each one to its progress detail
 * or to its order. onCreate registers with EventBus, sets up the title bar and two bottom buttons,
 * then calls getAfterSalesList. That method loads the list asynchronously and builds a fresh
 * adapter with its click handlers. The same loader runs again when an event tagged
 * after_sales_again_success arrives with type 1, so the list refreshes after a request is
 * resubmitted. The register call in onCreate is paired with unregister in onDestroy.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.after.AftShopSeaProActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.after.RestoreGoodsInfo;
import com.velnerel.wochu.beans.after.RestoreGoodsItems;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetailsAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.utils.Utils;

import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 文件描述：售后列表【退、换、补】
 */
public class AftShopListAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private Button mBut_left;
    private Button mBut_Right;
    private RecyclerView mRecycler_view;
    /**
     * Replaced by a new instance on each successful load rather than updated in place.
     */
    private AftShopSeaProActAdapter mAftShopSeaProActAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_list_layout);
        // Registration must happen before a refresh event can be delivered to this screen; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mBut_left = (Button) findViewById(R.id.bottom_left);
        mBut_Right = (Button) findViewById(R.id.bottom_right);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The layout manager is set once here, so each reload only swaps the adapter.
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.aft_shop_goods_list_title));
        // Here the title bar control is a visible link to AftShopShowAct, unlike the other
        // after-sales screens here, which hide it.
        mTv_control.setText(getString(R.string.after_guide));
        mTv_control.setOnClickListener(this);

        mBut_left.setOnClickListener(this);
        mBut_left.setText(getResources().getString(R.string.after_one_key));
        mBut_left.setBackgroundResource(R.drawable.btn_red_new_normal);
        mBut_Right.setOnClickListener(this);
        mBut_Right.setText(getResources().getString(R.string.aft_shop_goods_list_help));
        mBut_Right.setBackgroundResource(R.drawable.btn_red_normal);

        getAfterSalesList();
    }

    /**
     * 获取【退，换，补】列表
     */
    private void getAfterSalesList() {
        ApiClients mApiClients = new ApiClients();
        // With no network the method returns before any request, so no loading dialog appears and
        // the list keeps whatever adapter it already had.
        if (!baseHasNet()) {
            return;
        }
        OkHttpClientManager.getAsyn(mApiClients.getRestoreGoodsList(1),
                new OkHttpClientManager.ResultCallback<BaseBean<RestoreGoodsInfo>>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // onBefore and onAfter bracket the request, so the loading dialog shown
                        // here is hidden again in onAfter.
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Failures are only printed; the user sees no message and the current list
                        // stays on screen.
                        e.printStackTrace();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<RestoreGoodsInfo> response) {
                        // The list is final so the listeners below can capture it; the positions
                        // they receive index this exact list.
                        final List<RestoreGoodsItems> list = response.getData().getItems();
                        // A null or empty list skips the whole block, so a refresh that returns
                        // nothing leaves the previous adapter and rows in place.
                        if (null != list && !list.isEmpty()) {
                            mAftShopSeaProActAdapter = new AftShopSeaProActAdapter(AftShopListAct.this, list);
                            mRecycler_view.setAdapter(mAftShopSeaProActAdapter);
                            mAftShopSeaProActAdapter.setmOnAftShopItemClickLitener(new AftShopSeaProActAdapter.OnAftShopItemClickLitener() {
                                @Override
                                public void onMyItemClick(View view, int position) {
                                    // The item listener can fire for child views; only the view
                                    // with id but_search opens the progress detail.
                                    if (view.getId() == R.id.but_search) {
                                        Intent intent = new Intent(AftShopListAct.this, AftShopProSearchAct.class);
                                        Bundle bundle = new Bundle();
                                        // The detail screen gets both the record id and its type;
                                        // it fetches the record with them and hides its resubmit
                                        // button when the type is 1.
                                        bundle.putInt(AftShopProSearchAct.INTENT_AFT_SHOP_PRO_SEARCH_ACT, list.get(position).getId());
                                        bundle.putInt(AftShopProSearchAct.INTENT_AFT_SHOP_PRO_SEARCH_ACT_TYPE, list.get(position).getType());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });
                            // Taps on the row itself go to the order details screen instead.
                            mAftShopSeaProActAdapter.setmOnItemClickListener(new AftShopSeaProActAdapter.OnRecyclerViewCityItemClickListener() {
                                @Override
                                public void onRcItemClick(View view, int position) {
                                    Intent intent = new Intent(AftShopListAct.this, OrderDetailsAct.class);
                                    Bundle bundle = new Bundle();
                                    // The order id goes in as a long under "orderId", and
                                    // "intent_order_from_after_shop_list" is set to -1.
                                    bundle.putLong("orderId", list.get(position).getOrderId());
                                    bundle.putInt("intent_order_from_after_shop_list", -1);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                        }

                    }
                });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics hook runs first, then the click is dispatched by view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.ll_back:
            finish();
            break;
        case R.id.tv_control:
            intentTo(this, AftShopShowAct.class);
            break;
        case R.id.bottom_left:
            oneKeyAfterSale();
            break;
        case R.id.bottom_right:
            contactCustomerService();
            break;
        }
    }

    /**
     * 刷新退换货列表
     * 
     * @param type
     */
    @Subscriber(tag = "after_sales_again_success")
    private void updateTodayAddTimeByDefault(int type) {
        // Handler for the EventBus tag "after_sales_again_success": only type 1 triggers a reload,
        // and any other value is ignored.
        if (type == 1) {
            getAfterSalesList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 一键售后
     */
    private void oneKeyAfterSale() {
        Intent intent = new Intent(this, OrderAllListAct.class);
        // One-key after-sales has no logic of its own here; it only opens the order list with
        // ORDER_CATEGORY set to 3.
        intent.putExtra("ORDER_CATEGORY", 3);
        startActivity(intent);
    }

    /**
     * 联系客服
     */
    private void contactCustomerService() {
        // The service number is dialled only from confirm(); cancel() has an empty body.
        WochuDialog dialog = new WochuDialog(this, "提示", "确认要拨打客服电话吗？", "取消", "确认",
                new WochuDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        Utils.dialPhoneNumber("4001234567", AftShopListAct.this);
                    }

                    @Override
                    public void cancel() {

                    }
                });
        // When WochuDialog is a Dialog, it is shown through VdsAgent.showDialog; otherwise its own
        // show() is called.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

}
