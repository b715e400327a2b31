/*
 * Password-change screen with fields for the old password, the new password and the new password
 * again. init binds the views and hides the title bar's control text. setListener then registers
 * this activity for the back row, the three clear icons and the next-step button, and onClick
 * dispatches on the view id. Next step opens the success screen with a title and a message.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

/**
 * 修改密码
 */
public class MyAlterGetPwdAct extends BaseActivity implements View.OnClickListener {


    private LinearLayout mLl_back;
    private TextView tv_title;
    private TextView tv_control;
    private Button next_step;
    private Button my_validation;
    private Button bt_next_step;
    private EditText et_my_new_pwd;
    private EditText et_my_again_new_pwd;
    private ImageView iv_delete;
    private EditText et_my_name;
    private EditText et_my_past_pwd;
    private ImageView im_delete;
    private ImageView iv_delete_pwd;
    private ImageView iv_delete_again_pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_alter_get_pwd);

        init();
        setListener();
    }

    /**
     * Must run before setListener, which sets listeners on the views bound here. The title comes
     * from the my_alter_login_pwd resource.
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.my_alter_login_pwd);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        et_my_past_pwd = (EditText) findViewById(R.id.et_my_past_pwd);
        et_my_new_pwd = (EditText) findViewById(R.id.et_my_new_pwd);
        et_my_again_new_pwd = (EditText) findViewById(R.id.et_my_again_new_pwd);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete_pwd = (ImageView) findViewById(R.id.iv_delete_pwd);
        iv_delete_again_pwd = (ImageView) findViewById(R.id.iv_delete_again_pwd);
        bt_next_step = (Button) findViewById(R.id.bt_next_step);
    }

    private void setListener() {
        mLl_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_delete_pwd.setOnClickListener(this);
        iv_delete_again_pwd.setOnClickListener(this);
        bt_next_step.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching on the id.
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // iv_delete clears the old-password field; iv_delete_pwd and iv_delete_again_pwd clear
            // the new and repeated fields.
            case R.id.iv_delete:
                et_my_past_pwd.setText("");
                break;
            case R.id.bt_next_step:
                // Opens MyGetNewPwdAct with the extras title and content, which that screen shows
                // as its heading and message. finish is not called, so this screen stays on the
                // back stack.
                Intent intent = new Intent(MyAlterGetPwdAct.this, MyGetNewPwdAct.class);
                String title = (String) getText(R.string.my_alter_login_pwd);
                String content = (String) getText(R.string.new_pws_succeed);
                intent.putExtra("title",title);
                intent.putExtra("content",content);
                startActivity(intent);
                break;
            case R.id.iv_delete_pwd:
                et_my_new_pwd.setText("");
                break;
            case R.id.iv_delete_again_pwd:
                et_my_again_new_pwd.setText("");
                break;
        }
    }
}
