/*
 * Shows a titled, scrolling list of an order's goods taken from the launching intent, and closes
 * when the back area is tapped. onCreate inflates the layout, binds the views and only then fills
 * them, since the bound fields are null until ButterKnife.bind runs.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.order.OrderAllGoodsAdapter;
import com.velnerel.wochu.base.BaseActivity;

import java.util.List;

public class OrderGoodsListAct extends BaseActivity {

    /**
     * Class.toString() prefixes "class ", so the value is "class
     * com.velnerel.wochu.ui.activity.cart.view.OrderGoodsListAct", not the bare class name.
     */
    public static final String ORDERGOODS_FLAG = OrderGoodsListAct.class.toString();

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_itemList)
    RecyclerView rvItemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goodslist);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData(){
        tvTitle.setText("商品清单");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvControl.setVisibility(View.GONE);
        // Reads the list under key "orderinfo" from the intent extras as a raw List and hands it
        // to the adapter unchanged; the caller must put that key, and getExtras returns null when
        // the intent carries no extras at all.
        Bundle bundle=getIntent().getExtras();
        List orderDetailsInfoList=(List)bundle.get("orderinfo");
        rvItemList.setLayoutManager(new LinearLayoutManager(this));
        OrderAllGoodsAdapter orderAllGoodsAdapter=new OrderAllGoodsAdapter(this,orderDetailsInfoList);
        rvItemList.setAdapter(orderAllGoodsAdapter);
    }

    /**
     * Wired through OrderGoodsListAct_ViewBinding, which wraps this call in a debounced listener.
     */
    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
