/*
 * Shows the goods of one order as a list and sends each tapped item into the after-sales flow.
 * onCreate reads the goods list and the order number from the launching Intent. initView then
 * looks up the title bar and list views, and initData wires them, so initView must run first. A
 * tap on an item with no restore id opens the refund form for that item, while an item that
 * already has one opens the after-sales list; either way this screen finishes.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.after.AftShopGoodsListActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：售后-退换货列表页面
 */
public class AftShopGoodsListAct extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the serializable List of OrderGoods that the caller must supply; onCreate
     * casts the extra straight to that list type.
     */
    public static final String INTENT_AFTSHOPGOODSLISTACT = "intent_AftShopGoodsListAct";
    /**
     * Intent key for the order number string, which is passed on unchanged to the refund screen.
     */
    public static final String INTENT_ORDER_SN = "intent_order_sn";
    private RecyclerView mRecycler_view;
    /**
     * Kept so the click listener indexes the same list the adapter displays, by the position it is
     * given.
     */
    private List<OrderGoods> goods;
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private AftShopGoodsListActAdapter mAftShopGoodsListActAdapter;
    private String orderSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_title_bar_recycler_view);
        goods = (List<OrderGoods>) this.getIntent()
                .getSerializableExtra(AftShopGoodsListAct.INTENT_AFTSHOPGOODSLISTACT);
        orderSn = this.getIntent().getStringExtra(AftShopGoodsListAct.INTENT_ORDER_SN);
        initView();
        initData();
    }

    private void initView() {
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.sales_return_list_title));
        // The right-side control of the shared title bar has no use here; INVISIBLE keeps its
        // space so the title stays where it is.
        mTv_control.setVisibility(View.INVISIBLE);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this,
                1));
        mAftShopGoodsListActAdapter = new AftShopGoodsListActAdapter(this, goods);
        mRecycler_view.setAdapter(mAftShopGoodsListActAdapter);
        mAftShopGoodsListActAdapter.setmOnMyItemClickLitener(new AftShopGoodsListActAdapter.OnMyItemClickLitener() {
            @Override
            public void onMyItemClick(View view, int position) {
                // no restore record yet: start a new refund, otherwise show the after-sales list
                if (goods.get(position).getRestoreId() == null
                        || "".equals(goods.get(position).getRestoreId())) {
                    // A null restore id and an empty one both count as no record, so an item whose
                    // restore id is "" also goes to the refund form.
                    Intent intent = new Intent(AftShopGoodsListAct.this, AftShopRefundAct.class);
                    Bundle bundle = new Bundle();
                    // The refund screen receives the literal keys "intent_AftShopRefundAct" and
                    // "intent_order_sn"; the second has the same text as INTENT_ORDER_SN.
                    bundle.putSerializable("intent_AftShopRefundAct",
                            (Serializable) goods.get(position));
                    bundle.putString("intent_order_sn", orderSn);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing removes this list from the back stack, so Back from the next
                    // screen does not return here.
                    AftShopGoodsListAct.this.finish();
                } else {
                    AftShopGoodsListAct.this.intentTo(AftShopGoodsListAct.this,
                            AftShopListAct.class);
                    AftShopGoodsListAct.this.finish();
                }

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        }
    }
}
