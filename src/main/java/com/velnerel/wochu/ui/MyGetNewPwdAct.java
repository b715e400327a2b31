/*
 * Result screen that shows the title and content strings passed as intent extras, such as those
 * MyAlterGetPwdAct sends. Its back row closes it.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

public class MyGetNewPwdAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView tv_title;
    private TextView tv_control;
    private TextView alter_succeed_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_get_new_pwd);

        init();
        setListener();
    }

    private void setListener() {
        mLl_back.setOnClickListener(this);
    }

    /**
     * Must run before setListener, which uses mLl_back. The title bar's control text is hidden
     * because this screen offers no action.
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        alter_succeed_content = (TextView) findViewById(R.id.alter_succeed_content);
        // Both extras are read without defaults. A missing key gives null, which the TextView
        // shows as empty text.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        tv_title.setText(title);
        alter_succeed_content.setText(content);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }
    }
}
