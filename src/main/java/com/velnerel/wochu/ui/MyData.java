/*
 * Shows the logged-in user's profile, read from WochuApplication's login info, and links to the
 * password, address and profile edit screens. initView binds the views, attaches listeners and
 * sets whether the quit button is visible. onResume refills the four text fields each time the
 * activity comes to the front, so values are reread after returning from an edit screen. The quit
 * button clears the stored login, sends a broadcast with action "_refreshLogin_" and closes the
 * screen.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;

/**
 * @Title: MyData.java
 * @Package com.velnerel.wochu.ui
 * @Description: 我的资料
 */
public class MyData extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvLoginName, tvNickName, tvPhoneNum, tvEmail;
    private Button userPwdBtn, recieveBtn, dataChangeBtn;
    private Button btnQuit;
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSystemBarOpen(true);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(1); // 左边缘滑动返回
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.my_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        initViewData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.personal_data));
        tvLoginName = (TextView) findViewById(R.id.tv_account_info);
        tvNickName = (TextView) findViewById(R.id.tv_nickname);
        tvPhoneNum = (TextView) findViewById(R.id.tv_account_phone);
        tvEmail = (TextView) findViewById(R.id.tv_account_email);
        userPwdBtn = (Button) findViewById(R.id.account_pwd_btn);
        recieveBtn = (Button) findViewById(R.id.recieve_address_btn);
        btnQuit = (Button) findViewById(R.id.btn_red);
        dataChangeBtn = (Button) findViewById(R.id.btn_data_change);
        btnQuit.setText(getString(R.string.quit));
        setListeners();
        checkStatusLogin(); // 判断是否登录
    }

    /**
     * @Title: initViewData
     * @Description: 为控件设置值
     */
    private void initViewData() {
        // The login name is shown inside square brackets, for example "[user01]"; the other three
        // fields are shown as returned.
        tvLoginName.setText("[" + WochuApplication.getInstance().getLoginInfo().getLoginName() + "]");
        tvNickName.setText(WochuApplication.getInstance().getLoginInfo().getName());
        tvPhoneNum.setText(WochuApplication.getInstance().getLoginInfo().getPhone());
        tvEmail.setText(WochuApplication.getInstance().getLoginInfo().getEmail());
    }

    /**
     * 添加监听器
     */
    private void setListeners() {
        userPwdBtn.setOnClickListener(this);
        recieveBtn.setOnClickListener(this);
        // The login info is cleared before the broadcast is sent, so any receiver that reads the
        // login state finds it already cleared.
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WochuApplication.getInstance().cleanLoginInfo();
                Intent intent = new Intent("_refreshLogin_");
                sendBroadcast(intent);
                finish();
            }
        });
        // Opens MyDataEdit without finishing this screen, so the onResume refill runs when the
        // user comes back.
        dataChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyData.this, MyDataEdit.class);
                startActivity(intent);
            }
        });
    }

    /****
     * 根据登录状态显示或隐藏退出按钮
     * @Title: checkStatusLogin
     */
    private void checkStatusLogin() {
        // Runs only from initView, so the quit button's visibility is not rechecked on later
        // resumes.
        if (WochuApplication.getInstance().isLogin()) {
            btnQuit.setVisibility(View.VISIBLE);
        } else {
            btnQuit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the password and address buttons; the quit and edit buttons have their own
        // listeners, and any other id does nothing.
        switch (v.getId()) {
            case R.id.account_pwd_btn:
                Intent intent = new Intent(this, MyDataEditPwd.class);
                startActivity(intent);
                break;
            case R.id.recieve_address_btn:
                UIHelper.showAddrMgr(this);
                break;
        }
    }

}
