/*
 * Shows the goods of one order in a vertical list so the user can pick the item to return. The
 * goods list and order number arrive as intent extras under the two public keys. Tapping a row
 * either jumps to the after-sales list, when that item carries a restore id, or forwards the item
 * and order number to the refund screen. Either way this screen finishes, so back navigation skips
 * it.
 */
package com.velnerel.wochu.ui.activity.aftshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.after.sales.AftShopGoodsListActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.List;

/**
 * 选择批量商品
 */
public class AftShopGoodsListAct extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycler_view;


    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;



    /**
     * Deserialized from the intent and shared with the adapter; row positions index straight into
     * it, so it must not be reordered after the adapter is built.
     */
    private List<OrderGoods> goods;
    private String orderSn;
    private AftShopGoodsListActAdapter mAftShopGoodsListActAdapter;
    public static final String INTENT_AFTSHOPGOODSLISTACT = "intent_AftShopGoodsListAct";
    public static final String INTENT_ORDER_SN = "intent_order_sn";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_title_bar_recycler_view);

        // The extra is expected to be a serializable list of OrderGoods; the cast is unchecked, so
        // a wrong element type surfaces only when an element is read.
        goods = (List<OrderGoods>) getIntent().getSerializableExtra(INTENT_AFTSHOPGOODSLISTACT);
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);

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
        mTv_control.setVisibility(View.INVISIBLE);


        //设置布局管理器
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAftShopGoodsListActAdapter = new AftShopGoodsListActAdapter(this, goods);
        mRecycler_view.setAdapter(mAftShopGoodsListActAdapter);

        mAftShopGoodsListActAdapter.setmOnMyItemClickLitener(new AftShopGoodsListActAdapter.OnMyItemClickLitener() {
            @Override
            public void onMyItemClick(View view, int position) {
                // An item carrying a non-null, non-empty restore id goes to the after-sales list
                // instead of the refund form.
                if (goods.get(position).getRestoreId() != null && !"".equals(goods.get(position).getRestoreId())) {
                    intentTo(AftShopGoodsListAct.this, AftShopListAct.class);
                    AftShopGoodsListAct.this.finish();
                    return;
                }
                Intent intent = new Intent(AftShopGoodsListAct.this, AftShopRefundAct.class);
                Bundle bundle = new Bundle();
                // The refund screen receives the item under this literal key, not under one of the
                // constants above.
                bundle.putSerializable("intent_AftShopRefundAct", (Serializable) goods.get(position));
                bundle.putString(INTENT_ORDER_SN, orderSn);
                intent.putExtras(bundle);
                startActivity(intent);
                AftShopGoodsListAct.this.finish();

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The back row simply finishes; no result is returned to the caller.
                AftShopGoodsListAct.this.finish();
                break;
        }
    }

}
