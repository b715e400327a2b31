/*
 * Account-closure verification screen: it shows the logged-in account masked, asks
 * LogoutVerifyPresenter to send a verification code to that account, and later asks it to verify
 * the entered code. The presenter calls back onSendSuccess, which starts a one-second countdown on
 * the code button, and onVerifySuccess, which opens LogoutChoiceReasonActivity. The account is
 * read once in initData and used for both requests, so no number is typed here. A single Timer
 * field serves every countdown and is cancelled in onDestroy.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutVerifyContract;
import com.velnerel.wochu.ui.activity.mine.presenter.LogoutVerifyPresenter;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <P>说明:     注销账号验证页面
 */

public class LogoutVerifyActivity extends BaseCommonActivity<LogoutVerifyPresenter> implements LogoutVerifyContract, View.OnClickListener {

    /**
     * Account of the logged-in user, loaded in initData; both the send and the verify requests use
     * it rather than any typed value.
     */
    String account;
    private EditText et_validation;
    private Button gain_validation;
    private TextView phoneNumber;
    private Button submit;
    private TimerTask task;
    /**
     * One Timer for the activity's lifetime; once onDestroy cancels it, it cannot schedule another
     * task.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left in the countdown; timeCheckcode resets it to 59 before each run, so this
     * initial 60 is never shown.
     */
    private int time = 60;

    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout_verify);
    }

    @Override
    protected void initView() {
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(R.string.tv_logout_title);

        TextView tv_control = (TextView) this.findViewById(R.id.tv_control);

        phoneNumber = (TextView) findViewById(R.id.et_phone_number);

        et_validation = (EditText) findViewById(R.id.et_validation);
        gain_validation = (Button) findViewById(R.id.gain_validation);
        gain_validation.setOnClickListener(this);
        submit = (Button) findViewById(R.id.bt_submit);
        tv_control.setVisibility(View.GONE);

        gain_validation.setEnabled(true);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);

        et_validation.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Submit is enabled only while the code field holds a non-whitespace character;
                // onClick still checks the untrimmed text.
                submit.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    @Override protected void initData() {
        account = WochuApplication.getInstance().getLoginInfo().getAccount();
        if (!StringUtils.isEmpty(account)) {
            // Masks the middle four characters, e.g. 13812345678 becomes 138****5678; the account
            // must have at least 11 characters or substring throws
            // StringIndexOutOfBoundsException.
            String substring = account.substring(0, 3);
            String substring2 = account.substring(7, 11);
            String telPhone = substring + "****" + substring2;
            phoneNumber.setText(telPhone);
        }
    }

    /**
     * 验证码倒计时
     */
    private void timeCheckcode() {

        // Disabled at once so the button cannot start a second countdown while this one runs.
        gain_validation.setEnabled(false);

        task = new TimerTask() {
            @Override public void run() {
                // A TimerTask runs on the Timer's background thread, and views may only be changed
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Ticks show 59 down to 1, one per second; the tick that finds 0 restores
                        // the button and cancels this task, so the wait is about 60 seconds. time
                        // still drops to -1 afterwards, and the next call resets it.
                        if (time <= 0) {
                            gain_validation.setEnabled(true);
                            gain_validation.setBackgroundResource(R.drawable.bg_orange_enable_true_small);
                            gain_validation.setText(getString(R.string.code_get));
                            if (task != null)
                                task.cancel();
                        } else {
                            gain_validation.setBackgroundResource(R.drawable.bg_orange_enable_false_small);
                            gain_validation.setText(getString(R.string.code_get_sec, time));
                        }
                        time--;
                    }
                });
            }
        };
        time = 59;
        // A delay of 0 makes the first tick, showing 59, run at once, then every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    @Override protected LogoutVerifyPresenter initPresent() {
        return new LogoutVerifyPresenter(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;

        case R.id.gain_validation:
            CommonUtil.hideSoftInput(this);
            // This local copy shadows the field, so the checks run on the account loaded in
            // initData.
            String account = this.account;
            // Checks run in order: empty, then format via CommonUtil.isMobileNO; only a valid
            // number reaches the presenter, and the countdown starts only after it reports
            // success.
            if (StringUtils.isEmpty(account)) {
                ToastCheese("请输入手机号！");
            } else if (!CommonUtil.isMobileNO(account)) {
                ToastCheese("手机格式不正确！");
            } else {
                mPresenter.sendCode(account);
            }
            break;
        case R.id.bt_submit:
            CommonUtil.hideSoftInput(this);
            String code = et_validation.getText().toString();
            // Checks the account, then the code, then the account format, stopping at the first
            // failure with a toast.
            if (StringUtils.isEmpty(this.account)) {
                ToastCheese("请输入手机号！");
            } else if (StringUtils.isEmpty(code)) {
                ToastCheese("请输入验证码！");
            } else if (!CommonUtil.isMobileNO(this.account)) {
                ToastCheese("手机格式不正确！");
            } else {
                mPresenter.verifyCode(this.account, code);
            }
            break;
        default:
            break;
        }
    }

    private void checkBtnNext() {
        if (CommonUtil.isMobileNO(account) && gain_validation.getText().length() <= 5) {
            gain_validation.setTextColor(Color.parseColor("#ffffff"));
            gain_validation.setEnabled(true);
            gain_validation.setBackgroundResource(R.drawable.rec_greendark_small);
        } else {
            gain_validation.setBackgroundResource(R.drawable.bottom_but_bg_gray);
            gain_validation.setTextColor(Color.parseColor("#ffffff"));
            gain_validation.setEnabled(false);
        }

    }

    @Override public void onVerifySuccess() {
        //验证成功，去选择注销原因
        intentTo(mContext, LogoutChoiceReasonActivity.class);
    }

    @Override public void onSendSuccess() {
        timeCheckcode();
    }

    @Override public void onDestroy() {
        // Stops any running countdown so no task touches the views after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

}
