/*
 * Shows a refund application screen for one item and lets the user step a quantity and browse an
 * image list. On creation it binds the views, inflates the title stub, sets the title text and
 * hides the control view. The image list is a RecyclerView with a CategoryGridAdapter and a touch
 * listener that opens the all-orders screen when any item is tapped. The subtract and add buttons
 * change a quantity that is kept only as text in tv_num_buy, which onClick reads and writes back.
 * The lifecycle overrides only forward to the superclass.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.CategoryGridAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;
import com.velnerel.wochu.view.widget.RecyclerItemClickListener;

/**
 * 售后申请界面
 */
public class RefundApplyAct extends BaseActivity implements View.OnClickListener{
    // views
    private TextView tv_title;//标题
    private TextView tv_control;//控制
    private ImageView iv_goods;//商品图片
    private TextView tv_goods;//商品名
    private TextView tv_goods_price;//商品价格
    private TextView tv_goods_num;//商品规格
    private TextView tv_after_sales_catagory;//售后商品
    private TextView tv_after_sales_way;//售后类型
    private TextView tv_apply_num;//申请数量
    private TextView tv_goods_num_tips;//申请数量提示
    private TextView tv_num_buy;//购买数量
    private Button btn_num_sub;//减购买数量
    private Button btn_num_add;//加购买数量
    private EditText et_goods_question;//商品描述
    private ImageView iv_add_img;//添加图片
    private RecyclerView rv_img;//图片列表
    private CategoryGridAdapter gridAdapter;
    private ViewStub vs_title;
    private ImageView iv_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refund);
        initView();
        initData();
    }

    private void initView() {
        // Setting a ViewStub visible inflates its layout into the view hierarchy, so this happens
        // before the lookups that follow.
        vs_title = (ViewStub) findViewById(R.id.vs_title);
        vs_title.setVisibility(View.VISIBLE);
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_after_sales_catagory = (TextView) findViewById(R.id.tv_after_sales_catagory);
        tv_after_sales_way = (TextView) findViewById(R.id.tv_after_sales_way);
        tv_apply_num = (TextView) findViewById(R.id.tv_apply_num);
        tv_goods_num_tips = (TextView) findViewById(R.id.tv_goods_num_tips);
        tv_num_buy = (TextView) findViewById(R.id.tv_num_buy);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        et_goods_question = (EditText) findViewById(R.id.et_goods_question);
        btn_num_sub = (Button) findViewById(R.id.btn_num_sub);
        btn_num_add = (Button) findViewById(R.id.btn_num_add);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // The activity itself is the click listener for all three views, and onClick tells them
        // apart by view id.
        btn_num_sub.setOnClickListener(this);
        btn_num_add.setOnClickListener(this);
        iv_logo.setOnClickListener(this);

        rv_img = (RecyclerView) findViewById(R.id.rv_img_list);
        FullyLinearLayoutManager fullListManager = new FullyLinearLayoutManager(this);
        rv_img.setLayoutManager(fullListManager);
        Utils.hideSoftInput(this);

    }

    private void initData() {
        tv_title.setText("退款申请");
        tv_control.setVisibility(View.INVISIBLE);
        gridAdapter = new CategoryGridAdapter(this, null);
        rv_img.setAdapter(gridAdapter);

        // rv_img is passed to RecyclerItemClickListener so it can map a touch to an item view and
        // position. The tap handler ignores the position because every item leads to the same
        // screen.
        rv_img.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_img, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击图片列表项时跳转到全部订单
                intentTo(RefundApplyAct.this,OrderAllListAct.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));



    }

    @Override
    public void onClick(View v) {
        // The quantity is read back from the label text, so the label must always hold a plain
        // integer, or Integer.parseInt throws NumberFormatException.
        int num = Integer.parseInt(tv_num_buy.getText().toString());
        switch (v.getId()) {
            case R.id.btn_num_sub:
                // Decrementing stops at 1: from 2 the label becomes 1, and at 1 the click does
                // nothing.
                if (num != 1) {
                    tv_num_buy.setText((num - 1) + "");
                }
                break;
            case R.id.btn_num_add:
                // The check is on the value before adding, so the ceiling is 10: 9 becomes 10, and
                // at 10 the click does nothing.
                if (num <= 9) {
                    tv_num_buy.setText((num + 1) + "");
                }
                break;
        }
    }
    /**
     * Each of these lifecycle overrides only calls the superclass.
     */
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
