/*
 * Runs the phone-number registration screen. The user must first tick the service agreement, and
 * the tick is set only when the protocol page opened from llUserProtocol returns an acceptance.
 * Only then can the user request an SMS code or submit registration through LoginPresenter. Text
 * watchers on the phone and code fields keep the send-code background and the register button's
 * enabled state in step with the input, while timeCheckcode runs a once-per-second Timer countdown
 * that owns the send-code button's enabled state. After registration succeeds,
 * showRegisterSuccessDialog shows a full-screen image, and tapping it routes onward by the
 * "myfragment" extra read in initData.
 */
package com.velnerel.wochu.ui.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.beans.login.DataEntity;
import com.velnerel.wochu.beans.login.RegisterPictureBean;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.utils.ScreenUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.PhoneEdittext;
import com.velnerel.wochu.view.login.WCPasswordErrorDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class MyRegisterNewActivity extends BaseCommonActivity<LoginPresenter> implements ILogin, View.OnClickListener {

    /**
     * Dialog types for showReminderDialog: confirming opens password recovery for type 0 and the
     * phone dialer for type 1.
     */
    private static final int DIALOG_TYPE_FORGET_PASSWORD = 0;

    private static final int DIALOG_TYPE_CONTACT_SERVICE = 1;
    private ImageView ivClose;
    private PhoneEdittext etMyName;
    private EditText etValidation;
    private Button gainValidation, btnLogin;
    /**
     * Seconds left in the send-code countdown. timeCheckcode resets it to 59 before each run, so
     * the initial 60 is never shown.
     */
    private int time = 60;
    /**
     * The running countdown task. It stays null until the first timeCheckcode call and is replaced
     * on each later call.
     */
    private TimerTask task;
    /**
     * One Timer for the activity's lifetime. Once onDestroy cancels it, it cannot schedule tasks
     * again.
     */
    private Timer timer = new Timer();
    private LottieAnimationView backGoundPic;
    private LinearLayout llUserProtocol;
    private ImageView ivOk;
    /**
     * Request code that links onActivityResult to the protocol page started from llUserProtocol.
     */
    private int REQUEST_CODE = 1001;
    //从哪里登录
    private int FRAGMENT_FROM_TYPE;
    /**
     * Full-screen image that is shown only after registration succeeds; tapping it leads to
     * finish1.
     */
    private ImageView iv;

    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        Utils.hideSoftInput(this);
    }

    @Override
    protected void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        etMyName = (PhoneEdittext) findViewById(R.id.et_my_name);
        TextView tvUserProtocol = (TextView) findViewById(R.id.tv_user_protocol);
        etValidation = (EditText) findViewById(R.id.et_validation);
        gainValidation = (Button) findViewById(R.id.gain_validation);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        backGoundPic = (LottieAnimationView) findViewById(R.id.backGound_pic);
        llUserProtocol = (LinearLayout) findViewById(R.id.ll_user_protocol);
        ivOk = (ImageView) findViewById(R.id.iv_ok);
        // The agreement starts unticked, and only onActivityResult can tick it. Both the send-code
        // and the register clicks stop with a toast while it is unticked.
        ivOk.setSelected(false);
        llUserProtocol.setOnClickListener(this);
        iv = (ImageView) findViewById(R.id.iv);

        // 关闭按钮
        ivClose.setOnClickListener(this);
        gainValidation.setOnClickListener(this);
        // Starts with the gray background because the phone field is empty; handleSendCodeBtn
        // swaps it as the number changes.
        gainValidation.setBackgroundResource(R.drawable.rec_greendark_new_small_gray);
        etMyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For the send-code button only the background follows the number's validity. Its
                // enabled state belongs to the countdown in timeCheckcode.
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
                // Login enabling is recomputed when the code or phone field changes.
                handleQuickLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvUserProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUserProtocol.getPaint().setAntiAlias(true);//抗锯齿

        // The background animation plays once, without looping, at 1.3x speed. The asset itself is
        // loaded and started in onResume.
        backGoundPic.setPerformanceTrackingEnabled(true);
        backGoundPic.loop(false);
        backGoundPic.setSpeed(1.3f);
    }


    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent. finish1 uses this value to choose where to go
        // after registration.
        FRAGMENT_FROM_TYPE = getIntent().getIntExtra("myfragment", 0);
    }

    @Override
    protected LoginPresenter initPresent() {
        return new LoginPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because looping is off, the Lottie JSON and its image folder are reloaded and replayed
        // from the start each time the screen returns to the foreground.
        backGoundPic.setAnimation("loginanime.json");
        backGoundPic.setImageAssetsFolder("images");
        backGoundPic.playAnimation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // task is null until a countdown has started, so there is no task to cancel before then.
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing starts a fresh MyLoginAct and finishes this screen, rather than just
                // popping back.
                startActivity(new Intent(this, MyLoginAct.class));
                finish();
                break;
            case R.id.gain_validation: // 发送验证码
                //判断用户是否已经勾选当前框
                if (!ivOk.isSelected()) {
                    ToastCheese("请先阅读并同意《示例服务协议及隐私政策》");
                    return;
                }
                String phone = etMyName.getPhoneNumber();

                // While the countdown runs the button is disabled, so this check refuses a repeat
                // request. An empty or non-mobile number gets the same toast.
                if (!gainValidation.isEnabled() || StringUtils.isEmpty(phone) || !CommonUtil.isMobileNO(phone)) {
                    ToastCheese(getString(R.string.str_please_input_correct_phone_number));
                } else {
                    // Nothing here starts the countdown; only timeCheckcode disables the button
                    // and counts down.
                    mPresenter.sendSMSNewForRegister(etMyName.getPhoneNumber());
                }
                break;
            case R.id.btn_login: // 注册
                //判断用户是否已经勾选当前框
                if (!ivOk.isSelected()) {
                    ToastCheese("请先阅读并同意《示例服务协议及隐私政策》");
                    return;
                }
                String phoneNumber = etMyName.getPhoneNumber();
                // Only the code is trimmed. No validity check is made here; the click relies on
                // handleQuickLoginBtn having enabled the button for a valid phone and a non-empty
                // code.
                String checkCode = etValidation.getText().toString().trim();
                mPresenter.register(phoneNumber, checkCode, FRAGMENT_FROM_TYPE);
                break;
            case R.id.ll_user_protocol://用户协议
                Intent intent = new Intent(this, UserProtocolActivity.class);
                Bundle bundle = new Bundle();
                // The agreement page receives its URL, title and TYPE_REGISTER as extras. It is
                // started for a result so that onActivityResult can set or clear the tick.
                bundle.putString("webview_url", ApiConstants.host("https://shop.example") + "/h5/setUp/serviceProtocol.html");
                bundle.putString("webview_title", getString(R.string.str_user_protocol));
                bundle.putInt("key_protocol_type", UserProtocolActivity.TYPE_REGISTER);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }


    /**
     * 登录返回码
     *
     * @param code
     * @param msg
     * @param dataBean
     */
    private void showHandleInfo(String code, String msg, DataEntity dataBean) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(msg)) {
            return;
        }
        if (code.equals("0")) /* 返回码- 成功 */ {
            mPresenter.loginSuccess(dataBean);
        } else if (code.equals("m001")) /* 返回码- 再次注册 */ {
            ToastCheese(getString(R.string.str_register_again));
        } else if (code.equals("m002")) /* 返回码- 提示服务端消息 */ {
            ToastCheese(msg);
        } else if (code.equals("m003")) /* 返回码- 联系客服 */ {
            showReminderDialog(DIALOG_TYPE_CONTACT_SERVICE,
                    getString(R.string.str_request_nore),
                    getString(R.string.str_request_nore_hint),
                    getString(R.string.str_request_nore_btn));
        }
    }

    /**
     * 联系客服弹窗
     */
    private void showReminderDialog(int dialog_type, String title, String message, String btnStr) {
        WCPasswordErrorDialog passwordErrorDialog = new WCPasswordErrorDialog(this,
                title, message, btnStr, new WCPasswordErrorDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                // dialog_type picks the confirm action. Values other than the two constants do
                // nothing.
                switch (dialog_type) {
                    case DIALOG_TYPE_FORGET_PASSWORD:
                        intentTo(MyRegisterNewActivity.this, MyFindPwdAct.class);
                        break;
                    case DIALOG_TYPE_CONTACT_SERVICE:
                        // ACTION_DIAL only fills the number into the dialer; the user still has to
                        // place the call.
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse("tel:4000000000"));
                        startActivity(phoneIntent);
                        break;
                }
            }
        });
        VdsAgent.showDialog(passwordErrorDialog);
    }


    /**
     * 请输入手机号-发送验证码按钮状态改变
     */
    private void handleSendCodeBtn() {
        // Gray background for an empty number or one that isMobileNO rejects, green otherwise. For
        // example, deleting a digit from an accepted number turns the button gray again if
        // isMobileNO rejects the shorter number.
        if (StringUtils.isEmpty(etMyName.getPhoneNumber()) || !CommonUtil.isMobileNO(etMyName.getPhoneNumber())) {
            gainValidation.setBackgroundResource(R.drawable.rec_greendark_new_small_gray);
        } else {
            gainValidation.setBackgroundResource(R.drawable.rec_greendark_small);
        }
    }

    /**
     * 请输入验证码-登录按钮状态
     */
    private void handleQuickLoginBtn() {
        String phoneNumber = etMyName.getPhoneNumber();
        String checkCode = etValidation.getText().toString().trim();
        // The button is enabled only when the phone is non-empty and passes isMobileNO and the
        // trimmed code is non-empty. A code made only of spaces keeps it disabled.
        if (StringUtils.isEmpty(phoneNumber) || !CommonUtil.isMobileNO(phoneNumber)
                || StringUtils.isEmpty(checkCode)) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }


    /**
     * 超过次数锁死，联系客服
     *
     * @param msg
     */
    @Override
    public void showKefuDialog(final String msg) {
        // Cancel does nothing, and confirm opens the dialer with the number filled in.
        WochuDialog dialog = new WochuDialog(this, "提示"
            , msg, "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
        VdsAgent.showDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other resultCode, such as backing out of the page, leaves the tick as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // Anything but RESULT_CODE_OK counts as not agreeing and clears the tick.
            int resulttYpe = data.getIntExtra("key_protocol_result", UserProtocolActivity.RESULT_CODE_REFUSE);
            if (resulttYpe == UserProtocolActivity.RESULT_CODE_OK) {
                //用户同意用户协议
                ivOk.setSelected(true);
            } else {
                //用户选择不同意用户协议
                ivOk.setSelected(false);
            }
        }
    }

    @Override
    public void showResetPwDialog(String msg) {
    }

    @Override
    public void timeCheckcode() {
        // Disabling first means a click during the countdown hits the isEnabled check in onClick
        // and only shows a toast.
        gainValidation.setEnabled(false);
        task = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's background thread, so every view update is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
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
                        // time is decremented after every tick, including the final one, so it
                        // ends at -1 until the next timeCheckcode resets it.
                        time--;
                    }
                });
            }
        };
        // Trace: time starts at 59 and the first tick runs at once, showing 59; each later tick
        // shows one less. The tick after showing 1 sees 0, re-enables the button, restores the
        // green background and the label, and cancels the task, about 59 seconds after the start.
        time = 59;
        // No delay and a 1000 ms period: one tick per second, starting immediately.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void showRegisterSuccessDialog(RegisterPictureBean registerPictureBean) {
        // AppManager is asked to finish MyLoginAct before the result image is shown.
        AppManager.getAppManager().finishActivity(MyLoginAct.class);
        showRegisterImage(registerPictureBean);

    }

    void showRegisterImage(RegisterPictureBean registerPictureBean) {
        iv.setVisibility(View.VISIBLE);
        // 高宽比大于 1.86 的屏幕用长图
        if (MathUtil.divide(ScreenUtils.getScreenHeight(this), ScreenUtils.getScreenWidth(this), 2) > 1.86) {
            GlideUtil.setImgFromNetGiftOrImage(this, registerPictureBean.getAndroid189(), iv);
        } else {
            GlideUtil.setImgFromNetGiftOrImage(this, registerPictureBean.getAndroid169(), iv);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish1();
            }
        });
    }

    public void finish1() {
        // A value of 1 opens MainAct with currentPos 4 and a value of 2 opens it with currentPos
        // 3. Any other source, including the default 0, just goes back.
        if (FRAGMENT_FROM_TYPE == 1) {
            Intent intent = new Intent(this, MainAct.class);
            intent.putExtra("currentPos", 4);
            startActivity(intent);
        } else if (FRAGMENT_FROM_TYPE == 2) {
            Intent intent = new Intent(this, MainAct.class);
            intent.putExtra("currentPos", 3);
            startActivity(intent);
        } else {
            onBackPressed();
        }
    }


    @Override
    public void toQuickLoginFragment(String phoneNumber) {
    }


}
