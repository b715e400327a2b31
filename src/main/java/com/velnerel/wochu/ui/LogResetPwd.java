/*
 * Lets the user choose a new password for the phone number passed in the Intent extra "phone",
 * then submits it. Two text watchers re-run checkBtnNext on every change. As a result, the finish
 * button is enabled only while the first field holds 6 to 8 characters and the second field
 * matches it exactly. A click, when baseHasNet allows, sends the phone and the first field's text
 * through ApiClient.ResetPwd. The Handler callback then hides the loading dialog and reacts to the
 * reply, and on success it clears the app's login flag and opens the main screen.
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
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.StringUtils;

/**
 * 类名称:LogResetPwd 重置密码
 */
public class LogResetPwd extends BaseActivity {

    /**
     * Both fields are read together by checkBtnNext, but only etPwd's text is sent, because the
     * button cannot be enabled unless etPwd2 equals it.
     */
    private EditText etPwd, etPwd2; // 输入框（密码，重复密码）
    private Button btnNext; // 完成按钮
    private TextView tvTitle;
    private String phone;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSystemBarOpen(true);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.log_reset_pwd);
        // phone is only used as the first argument of ResetPwd; a missing extra is passed on as
        // null.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwd2 = (EditText) findViewById(R.id.et_pwd_2);
        btnNext = (Button) findViewById(R.id.btn_green);

        tvTitle.setText(getString(R.string.set_pwd));
        btnNext.setText(getString(R.string.finish));
        // Starts disabled because both fields are empty, and empty text fails the 6-character
        // minimum in checkBtnNext.
        btnNext.setEnabled(false);

        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 事件监听
     */
    private void setListener() {

        etPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change to either field re-checks both fields, so editing one can enable or
                // disable the button.
                checkBtnNext();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                checkBtnNext();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When baseHasNet returns false, no request is sent and the loading dialog is not
                // shown.
                if (baseHasNet()) {//判断网络

                    String mPwd = etPwd.getText().toString();
                    ResetPwd(phone, mPwd);
                }
            }
        });
    }

    /**
     * 重置密码
     *
     * @param phone
     * @param mPwd
     */
    private void ResetPwd(String phone, String mPwd) {
        // The dialog is hidden only inside the callback, and not at all if the activity is already
        // finishing when the reply arrives.
        diaLoading.show();
        ApiClient.ResetPwd(phone, mPwd, new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Replies that arrive while the screen is finishing are consumed without touching
                // the dialog or showing toasts.
                if (LogResetPwd.this == null || LogResetPwd.this.isFinishing()) {
                    return true;
                }
                diaLoading.hide();

                switch (msg.what) {

                    case -2:
                        // For this code and for -1, msg.obj itself is shown as the toast text.
                        ToastMessage(msg.obj.toString());
                        break;
                    case 0:
                        // The reply text is converted to an int, with 0 passed as the fallback,
                        // and only the value 1 counts as success. For example, "1" succeeds, while
                        // "0" or non-numeric text shows the failure toast.
                        int code = StringUtils.toInt(msg.obj.toString(), 0);
                        if (1 == code) {
                            ToastMessage(getString(R.string.pwd_reset_success));
                            // 登出，进入首页
                            WochuApplication.getInstance().setLogin(false);
                            // Runs only after the login flag is cleared, so the main screen is
                            // opened with the user marked as logged out.
                            UIHelper.showMain(LogResetPwd.this, 0);
                        } else {
                            ToastMessage(getString(R.string.pwd_reset_fail));
                        }
                        break;
                    case -1:
                        ToastMessage(msg.obj.toString());
                        break;
                }
                return true;
            }
        }));
    }

    /**
     * 检测完成按钮是否可用
     */
    private void checkBtnNext() {
        String mPwd = etPwd.getText().toString();
        String mPwd2 = etPwd2.getText().toString();
        // Example: "abc123" in both fields enables the button. "abc12" (5 characters) or
        // "abcdefghi" (9 characters) disables it, as does any difference between the two fields.
        if (mPwd.length() >= 6 && mPwd.length() <= 8 && mPwd2.equals(mPwd)) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);

        }
    }

}
