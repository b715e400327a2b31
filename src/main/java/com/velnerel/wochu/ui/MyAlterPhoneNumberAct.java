/*
 * First step of changing the phone number: the screen only collects a number, clears it on demand,
 * and opens MyAlterPhoneNumberValidation through BaseActivity.intentTo when the next-step button
 * is pressed. This class never reads the typed number, and the next screen is opened without
 * extras.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

/**
 * 修改手机号
 */
public class MyAlterPhoneNumberAct extends BaseActivity implements View.OnClickListener {


    private LinearLayout mLl_back;
    private TextView tv_title;
    private TextView tv_control;
    private ImageView iv_delete;
    private EditText et_my_phone_number;
    private Button bt_next_step;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alter_phone_number);
        init();
        setListener();
    }

    /**
     * Reuses the shared title bar by setting its title and hiding its right-hand control.
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.alter_phone_number);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        et_my_phone_number = (EditText) findViewById(R.id.et_my_phone_number);
        bt_next_step = (Button) findViewById(R.id.bt_next_step);
    }

    private void setListener() {
        mLl_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        bt_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                et_my_phone_number.setText("");
                break;

            // No extras are attached, and this class does not call finish() here.
            case R.id.bt_next_step:
                intentTo(MyAlterPhoneNumberAct.this,MyAlterPhoneNumberValidation.class);
                break;

            case R.id.ll_back:
                finish();
                break;
        }
    }
}
