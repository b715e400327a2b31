/*
 * Displays a static progress-query detail screen whose only behaviour is its title bar. onCreate
 * sets the layout, then initView finds the back button, title and control views. initData sets the
 * title, hides the control and makes the back button finish the activity.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

/**
 * 文件描述：【退、换、补】进度查询【详情页面】
 */
public class AftShopSeaProAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_sea_pro_layout);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources()
                .getString(R.string.aft_shop_goods_list_search_progress));
        // INVISIBLE hides the control but keeps its space in the title bar.
        mTv_control.setVisibility(View.INVISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs before the back button is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        }
    }
}
