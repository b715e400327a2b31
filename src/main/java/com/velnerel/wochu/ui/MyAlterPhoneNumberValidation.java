/*
 * Shows the change-phone-number code entry screen. onCreate inflates the layout, init binds the
 * views and sets the title, and setListener routes the back button, clear icon, code button and
 * next button to the one onClick handler. The next button opens MyGetNewPwdAct with a title and a
 * result message taken from string resources; it does not send or check the typed code.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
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
 * 功能描述:修改手机号输入验证码界面
 */
public class MyAlterPhoneNumberValidation extends BaseActivity implements
        View.OnClickListener {

    private Button my_validation;// 获取验证码
    private LinearLayout mLl_back;// 返回 按钮
    private ImageView iv_delete;// 删除输入框内容
    private TextView tv_control;// 前面字段
    private TextView tv_title;// 标题
    private EditText et_my_input_validation;// 验证码
    private Button next_step;// 下一步

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_alter_phone_number_validation);
        // init must run before setListener, because setListener calls methods on the view fields
        // that init assigns, and those fields are null until then.
        init();
        setListener();
    }

    /**
     * 初始化
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.alter_phone_number);
        tv_control = (TextView) findViewById(R.id.tv_control);
        // The header's right-hand control is not used on this screen, so it is hidden.
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        et_my_input_validation = (EditText) findViewById(R.id.et_my_input_validation);
        my_validation = (Button) findViewById(R.id.my_validation);
        next_step = (Button) findViewById(R.id.next_step);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mLl_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        my_validation.setOnClickListener(this);
        next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:// 返回
            finish();
            break;
        case R.id.iv_delete:// 删除输入框内容
            et_my_input_validation.setText("");
            break;
        case R.id.next_step:// 下一步
            // The title and content extras carry this screen's wording to MyGetNewPwdAct; the text
            // typed into et_my_input_validation is neither read nor passed along.
            Intent mIntent = new Intent(MyAlterPhoneNumberValidation.this,
                    MyGetNewPwdAct.class);
            String mTitle = (String) getText(R.string.alter_phone_number);
            String mContent = (String) getText(R.string.new_phone_number_alter_succeed);
            mIntent.putExtra("title", mTitle);
            mIntent.putExtra("content", mContent);
            startActivity(mIntent);
            break;
        default:
            break;
        }
    }

}
