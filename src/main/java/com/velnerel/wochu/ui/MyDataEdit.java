/*
 * Lets the user edit nickname and email and sends them with ApiClient.Update. switchTitle
 * pre-fills both fields from the login info and sets the save button's state. The TextWatcher
 * callback repeats that check on every keystroke, so saving is possible only while both fields are
 * non-empty and the email passes CommonUtil.isEmail. When the reply body parses to 1, the values
 * are stored as the application properties user.name and user.email and the screen closes.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.UserInfo;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;

/**
 * @Title: MyDataEdit.java
 * @Package com.velnerel.wochu.ui
 * @Description: 更改用户信息
 */
public class MyDataEdit extends BaseActivity implements TextWatcher {

    private TextView tvTitle;
    private Button btnSave;
    private EditText etNickName, etEmail;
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
        setContentView(R.layout.my_data_edit);
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etNickName = (EditText) findViewById(R.id.et_nick_name);
        etEmail = (EditText) findViewById(R.id.et_email);
        btnSave = (Button) findViewById(R.id.btn_green);
        btnSave.setText(getString(R.string.save));
        tvTitle.setText(getString(R.string.edit_data));
        switchTitle();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {
        // One watcher serves both fields, so onTextChanged rereads both rather than relying on its
        // CharSequence argument.
        etNickName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click does nothing here, and no request or loading dialog
                // is started.
                if (baseHasNet()) {
                    String mNickName = etNickName.getText().toString();
                    String mEmail = etEmail.getText().toString();
                    Edit(mNickName, mEmail);
                }
            }
        });
    }

    /**
     * @Title: Edit
     * @Description: 发送请求更改用户数据
     */
    protected void Edit(String mNickName, String mEmail) {
        // The loading dialog is hidden in the reply handler only while the activity is not
        // finishing.
        diaLoading.show();
        ApiClient.Update(mNickName, mEmail, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (this != null && !isFinishing()) {
                    diaLoading.hide();
                    switch (msg.what) {
                        case 0: // 成功
                            // 判断字符串中的值是不是1 ,如果是的话就是成功，修改后退出此页，
                            int code = StringUtils.toInt(msg.obj.toString(), 0);
                            if (1 == code) {
                                ToastMessage(getString(R.string.update_success));
                                // The stored values are read from the fields when the reply
                                // arrives, not taken from the arguments that were sent.
                                String nickName = etNickName.getText().toString();
                                WochuApplication.getInstance().setProperty("user.name", nickName);
                                String email = etEmail.getText().toString();
                                WochuApplication.getInstance().setProperty("user.email", email);
                                finish();
                            } else {
                                ToastMessage(getString(R.string.update_fail));
                            }
                            break;
                        // Codes -1 and -2 carry a message in msg.obj that is shown as a toast; any
                        // other what value shows nothing.
                        case -1:
                        case -2:
                            ToastMessage(msg.obj.toString());
                            break;
                    }
                }
                return true;
            }

        }));
    }

    /**
     * @Title: switchTitle
     * @Description: 页面开始加载时填入用户信息，并设置保存按钮是否可用
     */
    protected void switchTitle() {
        UserInfo user = WochuApplication.getInstance().getLoginInfo();
        // Fields are filled only with non-empty stored values; otherwise they keep their layout
        // content.
        if (!StringUtils.isEmpty(user.getName())) {
            etNickName.setText(user.getName());
        }
        if (!(StringUtils.isEmpty(user.getEmail()))) {
            etEmail.setText(user.getEmail());
        }

        String mNickName = etNickName.getText().toString();
        String mEmail = etEmail.getText().toString();

        // Same rule as onTextChanged, applied once so the button state is correct before any
        // typing.
        if (StringUtils.isEmpty(mNickName) || StringUtils.isEmpty(mEmail) || (!CommonUtil.isEmail(mEmail))) {
            btnSave.setEnabled(false);
        } else {
            btnSave.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String mNickName = etNickName.getText().toString();
        String mEmail = etEmail.getText().toString();

        if (StringUtils.isEmpty(mNickName) || StringUtils.isEmpty(mEmail) || (!CommonUtil.isEmail(mEmail))) {
            btnSave.setEnabled(false);
        } else {
            btnSave.setEnabled(true);
        }
    }

}
