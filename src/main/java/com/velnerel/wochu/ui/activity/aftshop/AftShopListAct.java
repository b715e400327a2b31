/*
 * Loads the user's after-sales service orders from the server and lists them, with each row
 * opening either the progress screen or the order details. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and while registered it reloads the list whenever an
 * event tagged after_sales_again_success carries 1. The list is fetched asynchronously; the
 * adapter and both row listeners are rebuilt on every successful response, and the help button
 * offers to dial customer service.
 */
package com.velnerel.wochu.ui.activity.aftshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.after.sales.AftShopSeaProActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.after.sales.RestoreGoodsInfo;
import com.velnerel.wochu.beans.after.RestoreGoodsItems;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.OrderDetailsAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.dialog.WochuDialog;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 售后服务单列表
 */
public class AftShopListAct extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycler_view;

    private AftShopSeaProActAdapter mAftShopSeaProActAdapter;


    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private Button mBut_left;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_list_layout);
        // Paired with the unregister in onDestroy; without that pairing the bus would keep a
        // reference to this finished activity.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mBut_left = (Button) findViewById(R.id.but_left);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);

        mTv_title.setText(getResources().getString(R.string.aft_shop_goods_list_title));
        mTv_control.setVisibility(View.INVISIBLE);

        mBut_left.setOnClickListener(this);
        mBut_left.setText(getResources().getString(R.string.aft_shop_goods_list_help));


        getAfterSalesList();

    }

    /**
     * Requests the restore goods list with argument 1 only when baseHasNet reports a connection;
     * offline, nothing is requested and no message is shown.
     */
    private void getAfterSalesList() {
        final ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.getRestoreGoodsList(1), new OkHttpClientManager.ResultCallback<BaseBean<RestoreGoodsInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog shown here is hidden again in onAfter.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Failures are only logged, so the list keeps whatever it showed before.
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<RestoreGoodsInfo> response) {
                    // The response must carry a data object; only its item list is checked for
                    // null or empty.
                    final List<RestoreGoodsItems> items = response.getData().getItems();
                    // A null or empty result returns early without touching the adapter, so on a
                    // refresh the previous rows stay visible.
                    if (items == null || items.isEmpty()) {
                        return;
                    }


                    // A fresh adapter is built per response and the listeners below close over
                    // this items list, so a tap always indexes the list that is currently
                    // displayed.
                    mAftShopSeaProActAdapter = new AftShopSeaProActAdapter(AftShopListAct.this, items);
                    mRecycler_view.setAdapter(mAftShopSeaProActAdapter);

                    mAftShopSeaProActAdapter.setmOnAftShopItemClickLitener(new AftShopSeaProActAdapter.OnAftShopItemClickLitener() {
                        @Override
                        public void onMyItemClick(View view, int position) {
                            // Only the search button inside a row is handled; any other child view
                            // reported here does nothing.
                            switch (view.getId()) {
                                case R.id.but_search:
                                    Intent intent = new Intent(AftShopListAct.this, AftShopProSearchAct.class);
                                    Bundle bundle = new Bundle();
                                    // The service order id and its type go to the progress screen,
                                    // which falls back to -1 for either if it is missing.
                                    bundle.putInt(AftShopProSearchAct.INTENT_AFT_SHOP_PRO_SEARCH_ACT, items.get(position).getId());
                                    bundle.putInt(AftShopProSearchAct.INTENT_AFT_SHOP_PRO_SEARCH_ACT_TYPE, items.get(position).getType());
                                    intent.putExtras(bundle);

                                    startActivity(intent);
                                    break;
                            }

                        }
                    });


                    mAftShopSeaProActAdapter.setmOnItemClickListener(new AftShopSeaProActAdapter.OnRecyclerViewCityItemClickListener() {
                        @Override
                        public void onRcItemClick(View view, int position) {
                            // Tapping the row itself opens the order details for that item's order
                            // id, adding the -1 marker extra.
                            Intent i = new Intent(AftShopListAct.this, OrderDetailsAct.class);
                            Bundle b = new Bundle();
                            b.putLong("orderId", items.get(position).getOrderId());
                            b.putInt("intent_order_from_after_shop_list", -1);
                            i.putExtras(b);
                            startActivity(i);
                        }
                    });

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                AftShopListAct.this.finish();
                break;
            case R.id.but_left:
                // Dialing happens only after the user confirms; the cancel callback is empty.
                final WochuDialog dialog = new WochuDialog(this, "提示", "确认要拨打客服电话吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        Utils.dialPhoneNumber("4000000000", AftShopListAct.this);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
                break;
        }
    }


    /**
     * 在申请状态下,货品重新编辑完成后,刷新售后服务单列表
     */
    @Subscriber(tag = "after_sales_again_success")
    private void updateTodayAddTimeByDefault(int event) {
        // Only the value 1 triggers a reload; any other value on this tag is ignored.
        if (event == 1) {
            getAfterSalesList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
