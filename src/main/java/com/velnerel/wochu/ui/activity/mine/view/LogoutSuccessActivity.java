/*
 * Last screen of account cancellation. The back button and the home button both call toIndex,
 * which posts a refresh event and then opens MainAct.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutSuccessContract;
import com.velnerel.wochu.ui.activity.mine.presenter.LogoutSuccessPresenter;

import org.simple.eventbus.EventBus;

public class LogoutSuccessActivity extends BaseCommonActivity<LogoutSuccessPresenter> implements LogoutSuccessContract {
    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout_success);
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.tv_logout_title);
        TextView tvControl = (TextView) findViewById(R.id.tv_control);
        tvControl.setVisibility(View.GONE);

        //返回键
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                toIndex();
            }
        });
        //回到首页按钮
        findViewById(R.id.btn_go_home).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toIndex();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LogoutSuccessPresenter initPresent() {
        return new LogoutSuccessPresenter(this);
    }

    private void toIndex() {
        // Posts the value 1 under the tag "refreshIndex" through EventBus.getDefault(), before
        // MainAct is started.
        EventBus.getDefault().post(1, "refreshIndex");
        Intent intent = new Intent(this, MainAct.class);
        // Passes 1 under the key "currentPos" to MainAct. This activity is not finished after
        // startActivity.
        intent.putExtra("currentPos", 1);
        startActivity(intent);
    }
}
