package com.velnerel.wochu.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

/**
 * 充值协议: shows the recharge agreement that RechargeOnLineFragment fetched from the server. The
 * text comes in the extra KEY_AGREEMENT and may hold HTML markup; links in it can be tapped.
 */
public class RechargeAgreementAct extends BaseActivity implements View.OnClickListener {

    /** Agreement text (plain or HTML), set by RechargeOnLineFragment. */
    public static final String KEY_AGREEMENT = "intent_recharge_agreement";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private TextView mTv_agreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge_agreement);
        initView();
        String agreement = getIntent().getStringExtra(KEY_AGREEMENT);
        if (TextUtils.isEmpty(agreement)) {
            mTv_agreement.setText("");
        } else {
            mTv_agreement.setText(Html.fromHtml(agreement));
        }
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mTv_agreement = (TextView) findViewById(R.id.tv_agreement);
        mLl_back.setOnClickListener(this);
        mTv_title.setText("充值协议");
        // INVISIBLE keeps the title centred, as on the other screens with this title bar.
        mTv_control.setVisibility(View.INVISIBLE);
        mTv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
