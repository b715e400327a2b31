/*
 * Lets a user sign in with a phone number and an SMS verification code. Text watchers on the two
 * inputs repaint the send-code button and enable or disable the login button as the user types.
 * All clicks go through onViewClicked, which hands the phone number and code to the presenter or
 * opens another screen. The ILogin callbacks bring results back to the screen; timeCheckcode
 * starts a once-per-second countdown on the shared timer that locks the send-code button.
 * onDestroyView unbinds the views and cancels the timer, so the countdown null-checks the activity
 * and the button before each tick.
 */
package com.velnerel.wochu.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseCommonFragment;
import com.velnerel.wochu.beans.login.DataEntity;
import com.velnerel.wochu.beans.login.RegisterPictureBean;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.common.AdAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.view.PhoneEdittext;
import com.velnerel.wochu.view.login.WCPasswordErrorDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe： 快速登录界面
 */

public class QuickLoginFragment extends BaseCommonFragment<LoginPresenter> implements ILogin {

    /**
     * Read once in onCreateView from the host activity's "myfragment" extra (0 when absent) and
     * passed on unchanged to the register screen and to loginTask.
     */
    private int FRAGMENT_FROM_TYPE;

    //忘记密码提示框
    private static final int DIALOG_TYPE_FORGET_PASSWORD = 0;
    //联系客服提示框
    private static final int DIALOG_TYPE_CONTACT_SERVICE = 1;

    private Unbinder mUnbinder;

    @BindView(R.id.et_my_name)
    PhoneEdittext etMyName;
    @BindView(R.id.et_validation)
    EditText etValidation;
    @BindView(R.id.gain_validation)
    Button gainValidation;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    /**
     * Countdown state: task is the current tick job, time is the number of seconds shown on the
     * send-code button, and timer runs the ticks on its own background thread.
     */
    private TimerTask task;
    private int time = 60;
    private Timer timer = new Timer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quick_login_layout, container, false);
        // Binding must come before initView, which uses the bound fields straight away.
        mUnbinder = ButterKnife.bind(this, rootView);
        FRAGMENT_FROM_TYPE = getActivity().getIntent().getIntExtra("myfragment", 0);
        initView();
        return rootView;
    }


    @Override
    protected void initView() {
        // The send-code button starts grey; handleSendCodeBtn turns it green once a valid mobile
        // number is typed.
        gainValidation.setBackgroundResource(R.drawable.rec_greendark_new_small_gray);
        etMyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone change affects both buttons, while a change to the code field only
                // affects the login button.
                handleSendCodeBtn();
                handleQuickLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etValidation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleQuickLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line sets it again.
        tvUserProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserProtocol.getPaint().setAntiAlias(true);
    }

    @Override
    protected LoginPresenter initPresent() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void toQuickLoginFragment(String phoneNumber) {

    }

    /**
     * Two-button prompt with the given message; confirm opens the dialer with the service number
     * filled in (ACTION_DIAL only shows it, it places no call), and cancel does nothing.
     */
    @Override
    public void showKefuDialog(String message) {
        WochuDialog wcDialog = new WochuDialog(getActivity(), "提示", message, "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
        if (!(wcDialog instanceof Dialog)) {
            wcDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wcDialog);
        }
    }

    @Override
    public void timeCheckcode() {
        // The button stays disabled until the countdown reaches zero. Starting from 59, the ticks
        // at 0 to 58 s show 59 down to 1, and the tick at 59 s sees 0, re-enables the button and
        // cancels the task.
        gainValidation.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // The timer thread can fire after the fragment is detached, when getActivity() is
                // null, and views may only be touched on the UI thread, so the update is posted
                // there.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks already posted before onDestroyView can still run after unbinding
                        // has nulled the field.
                        if (gainValidation == null) {
                            return;
                        }
                        if (time <= 0) {
                            gainValidation.setEnabled(true);
                            gainValidation.setBackgroundResource(R.drawable.rec_greendark_small);
                            gainValidation.setText(getString(R.string.code_get));
                            task.cancel();
                        } else {
                            if (gainValidation == null) {
                                return;
                            }
                            gainValidation.setBackgroundResource(R.drawable.rec_greendark_new_small_gray);
                            gainValidation.setText(getString(R.string.code_get_sec, time));
                        }
                        // The decrement runs on both branches, so time ends at -1 after
                        // re-enabling; the next call resets it.
                        time--;
                    }
                });
            }
        };
        // Set after the task is built but before it is scheduled; the task reads the field on each
        // tick, so any leftover value from an earlier countdown is replaced.
        time = 59;
        timer.schedule(task, 0, 1000);
    }

    /**
     * Assumes the host activity is MyLoginAct; any other host makes this cast throw
     * ClassCastException.
     */
    @Override
    public void showRegisterSuccessDialog(RegisterPictureBean bean) {
        ((MyLoginAct) getActivity()).showRegisterImage(bean);
    }



    @Override
    public void showResetPwDialog(String message) {

    }

    @Override
    public void onDestroyView() {
        // unbind nulls the view fields, and cancelling the timer and task stops further ticks from
        // being scheduled.
        super.onDestroyView();
        mUnbinder.unbind();
        timer.cancel();
        if (task != null) {
            task.cancel();
        }

    }

    /**
     * 统一处理点击事件
     *
     * @param view
     */
    @OnClick({R.id.gain_validation, R.id.btn_login, R.id.tv_register, R.id.tv_user_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_protocol:
                // Opens the protocol page in AdAct, passing its address and title as the
                // "webview_url" and "webview_title" extras.
                Intent intent = new Intent(getContext(), AdAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", ApiConstants.host("https://mall.example") + "/h5/setUp/serviceProtocol.html");
                bundle.putString("webview_title", getString(R.string.str_user_protocol));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //获取验证码
            case R.id.gain_validation:
                String phoneNumber = etMyName.getPhoneNumber();
                // Rejects the tap with a prompt when the button is disabled (countdown running),
                // the number is empty, or it fails the mobile-number check.
                if (!gainValidation.isEnabled() || StringUtils.isEmpty(phoneNumber) || !CommonUtil.isMobileNO(phoneNumber)) {
                    ToastCheese(getString(R.string.str_please_input_correct_phone_number));
                } else {
                    // Only asks the presenter to check the number; the countdown starts later,
                    // when timeCheckcode is called.
                    mPresenter.checkNameExist(etMyName.getPhoneNumber());
                }
                break;
            //立即注册
            case R.id.tv_register:
                Intent intent1 = new Intent(getContext(), MyRegisterNewActivity.class);
                intent1.putExtra("myfragment", FRAGMENT_FROM_TYPE);
                startActivity(intent1);
                break;
            //登录
            case R.id.btn_login:
                // The button is enabled only when handleQuickLoginBtn's checks pass, so phone and
                // trimmed code are normally non-empty here.
                String phone = etMyName.getPhoneNumber();
                String validation = etValidation.getText().toString().trim();
                mPresenter.loginTask(phone, validation, FRAGMENT_FROM_TYPE);
                break;
            default:
                break;
        }
    }


    /**
     * Maps a status code to a reaction: "0" completes the login through the presenter, "m001" asks
     * the user to register again, "m002" shows the text of data, and "m003" opens the
     * contact-service dialog. Any other code, or an empty status or data, does nothing.
     */
    private void showHandleInfo(String status, final String data, DataEntity result) {
        if (TextUtils.isEmpty(status) || TextUtils.isEmpty(data)) {
            return;
        }
        if (status.equals("0")) {
            mPresenter.loginSuccess(result);
        } else if (status.equals("m001")) {
            ToastCheese(getString(R.string.str_register_again));
        } else if (status.equals("m002")) {
            ToastCheese(data);
        } else if (status.equals("m003")) {
            showReminderDialog(DIALOG_TYPE_CONTACT_SERVICE, getString(R.string.str_request_nore),
                    getString(R.string.str_request_nore_hint), getString(R.string.str_request_nore_btn));
        }
    }

    /**
     * Single-button dialog whose confirm action depends on dialogType: CONTACT_SERVICE opens the
     * dialer and FORGET_PASSWORD opens the find-password screen; any other value does nothing.
     */
    private void showReminderDialog(final int dialogType, String title, String content, String buttonText) {
        WCPasswordErrorDialog wcDialog = new WCPasswordErrorDialog(getActivity(), title, content, buttonText,
                new WCPasswordErrorDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        switch (dialogType) {
                            case DIALOG_TYPE_CONTACT_SERVICE:
                                //联系客服
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "4000000000");
                                intent.setData(data);
                                startActivity(intent);
                                break;
                            case DIALOG_TYPE_FORGET_PASSWORD:
                                //跳转至找回密码
                                intentTo(getActivity(), MyFindPwdAct.class);
                                break;
                        }
                    }
                });
        if (!(wcDialog instanceof Dialog)) {
            wcDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wcDialog);
        }
    }

    /**
     * Changes only the colour, not the enabled state. While a countdown runs, each tick repaints
     * the button grey again within a second.
     */
    private void handleSendCodeBtn() {
        String phoneNumber = etMyName.getPhoneNumber();
        if (StringUtils.isEmpty(phoneNumber) || !CommonUtil.isMobileNO(phoneNumber)) {
            gainValidation.setBackgroundResource(R.drawable.rec_greendark_new_small_gray);
        } else {
            gainValidation.setBackgroundResource(R.drawable.rec_greendark_small);
        }
    }

    /**
     * The code is trimmed first, so "  " counts as empty and keeps login disabled.
     */
    private void handleQuickLoginBtn() {
        String phoneNumber = etMyName.getPhoneNumber();
        String validation = etValidation.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNumber) || !CommonUtil.isMobileNO(phoneNumber) || StringUtils.isEmpty(validation)) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

}
