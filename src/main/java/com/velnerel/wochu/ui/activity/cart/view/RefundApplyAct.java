/*
 * Shows a refund application form: it binds the layout views, a quantity stepper kept between 1
 * and 10, and an image list whose item taps all open the order list screen. onCreate runs initView
 * before initData, because initData writes to the title views and the image list found in
 * initView. The lifecycle overrides only forward to the superclass.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.CategoryGridAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;
import com.velnerel.wochu.view.widget.RecyclerItemClickListener;

public class RefundApplyAct extends BaseActivity implements View.OnClickListener{

    private ImageView iv_logo;
    private TextView tv_title;// 标题
    private TextView tv_control;
    private TextView tv_goods_num;
    private TextView tv_goods_price;
    private TextView tv_goods;
    private TextView tv_goods_num_tips;
    private TextView tv_apply_num;// 申请数量
    private TextView tv_num_buy;// 数量
    private Button btn_num_sub;// 减
    private Button btn_num_add;// 加
    private ImageView iv_goods;
    private TextView tv_after_sales_catagory;
    private TextView tv_after_sales_way;
    private EditText et_goods_question;
    private RecyclerView rv_img;
    private ViewStub vs_title;
    private ImageView iv_add_img;
    private CategoryGridAdapter gridAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refund);
        initView();
        initData();
    }

    /**
     * 得到view
     */
    private void initView() {
        vs_title =  (ViewStub) findViewById(R.id.vs_title);
        // Making the stub visible inflates it; the lookups below come after it so views from its
        // layout can be found.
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

        btn_num_sub = (Button) findViewById(R.id.btn_num_sub);//减
        btn_num_add = (Button) findViewById(R.id.btn_num_add);//加
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // 点击事件
        btn_num_sub.setOnClickListener(this);
        btn_num_add.setOnClickListener(this);
        iv_logo.setOnClickListener(this);


        rv_img = (RecyclerView) findViewById(R.id.rv_img_list);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        rv_img.setLayoutManager(layoutManager);

        Utils.hideSoftInput(this);
    }

    /**
     * 加载数据
     */
    private void initData() {
        tv_title.setText("退款申请");
        tv_control.setVisibility(View.INVISIBLE);
        gridAdapter = new CategoryGridAdapter(this,null);
        rv_img.setAdapter(gridAdapter);
        // Every item tap opens the order list whatever its position; long presses do nothing.
        rv_img.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_img, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
               intentTo(RefundApplyAct.this, OrderAllListAct.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        // The displayed quantity is the only record of the count. Its text must parse as an int or
        // NumberFormatException is thrown, and the parse runs for every click, including the logo,
        // before the switch.
        int buyNum = Integer.parseInt(tv_num_buy.getText().toString());// 显示的数量
        switch (view.getId()) {
            case R.id.btn_num_add:
                // Caps the quantity at 10: from 10 nothing changes, from 9 it becomes 10.
                if (buyNum > 9) {
                    return;
                } else {
                    tv_num_buy.setText(buyNum + 1 + "");
                }
                break;
            case R.id.btn_num_sub:
                // Keeps the quantity at or above 1: from 1 nothing changes, from 2 it becomes 1.
                if (buyNum == 1) {
                    return;
                } else {
                    tv_num_buy.setText(buyNum - 1 + "");
                }
                break;
            // The logo is registered with this listener but has no case, so its tap only reaches
            // the VdsAgent call and the parse above.
            default:
                break;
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
