/*
 * Registers a new account from a phone number, a password and an SMS code, then logs the user in
 * and syncs the cart before closing. Tapping "get code" runs checkNameExist, then getCode, then
 * sendSMSNew. Depending on the server code, that either starts the countdown in timeCheckcode or
 * opens an image-captcha dialog, whose answer goes through checkImageCode. Submitting builds the
 * member JSON in CreateUser; a returned guid leads to login, which stores the token and calls
 * syncCart, whose onAfter posts EventBus events and finishes the page. One Timer runs both a
 * once-per-second task that enables submit and the countdown task, and veriCodeImgs is shared by
 * the captcha fetch, refresh, update and dialog listeners. An SMS receiver registered in onStart
 * fills the code field, and onDestroy unregisters it and cancels the timer.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.meituan.android.walle.WalleChannelReader;
import com.reyun.tracking.sdk.Tracking;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.ad.GetVeriImgCodeBean;
import com.velnerel.wochu.beans.group.SendCodeBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.UserAgreementAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Md5Util;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.SMSBroadcastReceiver;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.channel.ChannelUtils;
import com.velnerel.wochu.utils.mw.WMUtils;
import com.velnerel.wochu.view.PasswordET;
import com.velnerel.wochu.view.PhoneEdittext;
import com.velnerel.wochu.view.dialognew.WCCodeDialog;
import com.lorvirex.TrackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * function:注册
 * <p/>
 * 同时兼具验证码页面功能
 */
public class MyRegisterAct extends BaseActivity implements View.OnClickListener {

    private String codeSMS = "123456";//验证码

    //输入手机号
    private PhoneEdittext phoneNumber;
    //输入密码
    private PasswordET pwd;

    //动态验证码
    private EditText et_validation;
    private EditText et_invitationCode;//邀请码

    /**
     * Countdown seconds. timeCheckcode resets it to 59 before each countdown, and every tick of
     * the countdown task decrements it on the UI thread.
     */
    private int time = 60;
    /**
     * Shared by the submit-state poll scheduled in init and by each countdown task. onDestroy
     * cancels it and sets it to null, so nothing is scheduled after that.
     */
    private Timer timer = new Timer();

    private Button gain_validation;// 获取验证码
    private Button submit;
    private LinearLayout mLl_back;
    private TextView tv_control;
    private ImageView clear_phone;//删除手机号
    private ImageView clear_password;
    private RelativeLayout rl_service_contract;

    /**
     * Kept in a field so the countdown can cancel itself when it reaches zero, and so onDestroy
     * can cancel a countdown that is still running.
     */
    private TimerTask task;
    private Context context = this;
    /**
     * True while the password is masked. Each click on iv_disturb switches the transformation
     * method and then flips this flag.
     */
    private boolean isDisturb = true;
    private ImageView iv_disturb;
    private ApiClients apiClients = new ApiClients();
    private boolean isUuid = true;
    private String deviceId;
    private TextView tv_pwd_show;
    /**
     * Buffer of captcha image entries. The dialog opens, or its adapter refreshes, only when this
     * list's size equals the number of images in the response, so it must be empty before a new
     * batch is added. That is why the dialog's result and dismiss listeners and refreshImage clear
     * it.
     */
    private List<GetVeriImgCodeBean> veriCodeImgs = new ArrayList<>();
    private TextView tv_title;
    /**
     * Set to true when the captcha dialog is opened from sendSMSNew (codes 1001 or 1002), and to
     * false when it is opened again after checkImageCode gets 1001. The value is passed to
     * WCCodeDialog.
     */
    private boolean isFirstSendMsg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_register);
        // init must run first, because setListener and the button calls below use the views it
        // looks up.
        init();

        Utils.hideSoftInput(this);
        setListener();
        // 获取验证码按钮默认不可用
        gain_validation.setEnabled(false);

        // Read once here and sent as phoneIdentifier in the CreateUser request body.
        deviceId = ChannelUtils.getDeviceId(this);
    }

    /**
     * 过滤空格
     */
    private String stringFilter(String str) {
        // Removes only the plain space character; trim then drops any other leading or trailing
        // whitespace. For example, " ab c\t" becomes "abc\t" after replaceAll and "abc" after
        // trim.
        Pattern pattern = Pattern.compile(" ");
        Matcher matcher = pattern.matcher(str);
        String result = matcher.replaceAll("");
        return result.trim();
    }

    private void setListener() {
        mLl_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        gain_validation.setOnClickListener(this);
        clear_phone.setOnClickListener(this);
        rl_service_contract.setOnClickListener(this);
        iv_disturb.setOnClickListener(this);

        // Strips spaces from the password as the user types. Calling setText fires onTextChanged
        // again, but on that pass the text equals its filtered form, so the rewrite does not
        // repeat.
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = pwd.getText().toString();
                //正则检测空格
                String str = stringFilter(editable);
                // The field is rewritten only when filtering changed the text. After setText the
                // cursor is put back at the end of the shorter string.
                if (!editable.equals(str)) {
                    pwd.setText(str);
                    //设置新的光标所在位置
                    pwd.setSelection(str.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Re-evaluates the get-code button whenever the phone field reports that entry is
        // complete.
        phoneNumber.setPhoneEnterListenner(new PhoneEdittext.PhoneEnterDoneListenner() {
            @Override
            public void onPhoneDoneEnter() {
                checkBtnNext();
            }

        });

    }

    private void init() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.my_register);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        phoneNumber = (PhoneEdittext) findViewById(R.id.et_phone_number);
        pwd = (PasswordET) findViewById(R.id.et_pwd);
        et_validation = (EditText) findViewById(R.id.et_validation);
        et_invitationCode = (EditText) findViewById(R.id.et_invitationCode);
        submit = (Button) findViewById(R.id.bt_submit);
        gain_validation = (Button) findViewById(R.id.gain_validation);
        clear_phone = (ImageView) findViewById(R.id.iv_clear_phone);
        rl_service_contract = (RelativeLayout) findViewById(R.id.rl_service_contract);
        iv_disturb = (ImageView) findViewById(R.id.iv_disturb);
        tv_pwd_show = (TextView) findViewById(R.id.tv_pwd_show);
        pwd.addTextChangedListener(passwordWatcher);
        // Polls the three input fields because no watcher is attached to the phone or code fields
        // for this purpose. The body runs through runOnUiThread because TimerTask.run executes on
        // the Timer's own thread, not the UI thread.
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Submit is enabled only when the password, the phone and the code field
                        // are all non-empty. An SMS code filled in by the receiver is therefore
                        // picked up within about a second.
                        if (pwd.isEmpty() || phoneNumber.isEmpty() || et_validation.getText().toString() == null
                                || et_validation.getText().toString().length() == 0) {
                            submit.setEnabled(false);
                        } else {
                            submit.setEnabled(true);
                        }
                    }
                });
            }
        };
        // First run at delay 0, then every 1000 ms, until onDestroy cancels the timer.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回
            case R.id.ll_back:
                finish();
                break;

            // 确定
            case R.id.bt_submit:
                CommonUtil.hideSoftInput(this);
                String userName = phoneNumber.getPhoneNumber();
                String password = pwd.getText().toString().trim();
                String userCode = et_validation.getText().toString();
                String invitationCode = et_invitationCode.getText().toString();

                // Checks run in this order: empty phone, empty password, empty code, phone format,
                // then password length. The first check that fails shows a toast and stops the
                // submit.
                if (StringUtils.isEmpty(userName)) {
                    ToastCheese("请输入手机号！");
                    return;
                }

                if (StringUtils.isEmpty(password)) {
                    ToastCheese("请输入密码！");
                    return;
                }
                if (StringUtils.isEmpty(userCode)) {
                    ToastCheese("请输入验证码！");
                    return;
                }

                if (!CommonUtil.isMobileNO(userName)) {
                    ToastCheese("手机格式不正确！");
                    return;
                }
                // A 5-character password is rejected here; a password of 6 or more characters
                // passes this check.
                if (password.length() < 6) {
                    ToastCheese("密码不符合规则，必须由6-20位字符组成！");
                    return;
                }

                if (StringUtils.isEmpty(invitationCode)) {
                    invitationCode = "";
                }

                // The password is hashed twice, first with getMD5Str and then with getMD5 on that
                // result. This hashed value is what CreateUser sends and what login later uses, so
                // the plain text is not passed on from this method.
                String passwordMd5 = Md5Util.getMD5(Md5Util.getMD5Str(password));
                password = passwordMd5;

                // Without a network, nothing is sent from this branch.
                if (baseHasNet()) {
                    if (isUuid) {
                        // "1" is passed as the registrationChannel field of the request body.
                        CreateUser(userName, password, userCode, "1", invitationCode);
                    } else {
                        CreateUser(userName, password, userCode, "1", invitationCode);
                    }
                }
                break;

            // 获取验证码
            case R.id.gain_validation:
                CommonUtil.hideSoftInput(this);
                // Uses the same emptiness and format checks as submit before any request is made.
                String mPhone = phoneNumber.getPhoneNumber();
                if (StringUtils.isEmpty(mPhone)) {
                    ToastCheese("请输入手机号！");
                    return;
                }
                if (!CommonUtil.isMobileNO(mPhone)) {
                    ToastCheese("手机格式不正确！");
                    return;
                }

                // Starts the code chain. getCode is reached only when the server reports a count
                // of 0 for this number.
                checkNameExist(mPhone);
                break;

            // 清除手机号码
            case R.id.iv_clear_phone:
                phoneNumber.setText("");
                break;

            // 是否隐藏密码
            case R.id.iv_disturb:
                // On the masked state, shows the text with HideReturnsTransformationMethod;
                // otherwise masks it again with PasswordTransformationMethod. The label and the
                // icon change to match.
                if (isDisturb) {// 显示密码
                    iv_disturb.setImageResource(R.drawable.button_open);
                    tv_pwd_show.setText(R.string.tv_pwd_show);
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {// 隐藏密码
                    iv_disturb.setImageResource(R.drawable.button_close);
                    tv_pwd_show.setText(R.string.tv_pwd_hide);
                    pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isDisturb = !isDisturb;

                pwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = pwd.getText();
                // Selection can only move the cursor on a Spannable, hence the instanceof guard.
                // This puts the cursor back at the end after the display mode changes.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;

            // 服务协议
            case R.id.rl_service_contract:
                goComWB();
                break;
            default:
                break;
        }
    }

    /**
     * function: 跳转服务协议页面
     */
    private void goComWB() {
        // An empty Bundle is attached, so UserAgreementAct receives no values from this screen.
        Intent intent = new Intent(this, UserAgreementAct.class);
        Bundle bundle = new Bundle();

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * function:创建用户
     */
    private void CreateUser(String userName, String pswd, String userCode, String registrationChannel, String mInvitationCode) {
        // The request body has the shape {"member":{...}}. The outer object gets "member" only
        // after every inner field has been put.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("account", userName);
            jsonObject1.put("password", pswd);
            jsonObject1.put("code", userCode);
            jsonObject1.put("registrationChannel", registrationChannel);
            jsonObject1.put("invitationCode", mInvitationCode);

            // When no channel can be read from the installed APK, the fixed value "wochu_pi" is
            // sent; otherwise the name from ChannelUtils is sent.
            if (TextUtils.isEmpty(WalleChannelReader.getChannel(this.getApplicationContext()))) {
                jsonObject1.put("pi", "wochu_pi");
            } else {
                jsonObject1.put("pi", ChannelUtils.getChannelName(this));
            }
            // campaign comes from ChannelUtils only when channel info exists and carries extra
            // info; otherwise the fixed "wochu_campaign" is used.
            if (WalleChannelReader.getChannelInfo(this.getApplicationContext()) != null && WalleChannelReader.getChannelInfo(this.getApplicationContext()).getExtraInfo() != null) {
                jsonObject1.put("campaign", ChannelUtils.getCampaignName(this));
            } else {
                jsonObject1.put("campaign", "wochu_campaign");
            }

            // phoneModel joins brand and model with a hyphen, for example BRAND "abc" and MODEL
            // "x1" give "abc-x1".
            jsonObject1.put("phoneModel", android.os.Build.BRAND + "-" + android.os.Build.MODEL);
            jsonObject1.put("systemVersion", android.os.Build.VERSION.RELEASE);
            jsonObject1.put("phoneIdentifier", deviceId);
            jsonObject1.put("mac", getMacAddr());
            jsonObject.put("member", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (baseHasNet()) {

            // Posted as an application/json body. The loading dialog is shown in onBefore and
            // hidden in onAfter, around the request.
            OkHttpClientManager.postAsyn(apiClients.CreateUser(), jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese("注册失败");
                }

                @Override
                public void onResponse(String response) {
                    // A null or unparseable response and any server-side error both end in a
                    // toast, and no login is attempted.
                    JSONObject resultObj = JSONUtil.getJSONObject(response);
                    if (resultObj == null) {
                        ToastCheese("注册失败");
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(resultObj, "hasError");
                    String message = JSONUtil.getString(resultObj, "errorMessage");
                    if (!hasError) {
                        try {
                            JSONObject dataObj = JSONUtil.getJSONObject(resultObj, "data");
                            if (dataObj != null) {
                                // getString throws JSONException when guid is missing; the catch
                                // below prints it, so no login or tracking happens in that case.
                                String guid = dataObj.getString("guid");
                                if (guid != null) {
                                    // Login uses the same account and the already hashed password,
                                    // with grant_type "password". The tracking calls below run
                                    // right away and do not wait for the login response.
                                    login(userName, pswd, "password");
                                    // The custom register event is sent only when WMUtils reports
                                    // its flag for this app.
                                    if (WMUtils.isMwFlag(MyRegisterAct.this.getApplicationContext())) {
                                        mwRegister(guid);
                                    }
                                    TalkingDataAppCpa.onRegister(guid);
                                    Tracking.setRegisterWithAccountID(guid);
                                } else {
                                    int errorCode = JSONUtil.getInt(resultObj, "errorCode");
                                    ToastCheese(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastCheese(message);
                    }
                }
            });
        }
    }

    /**
     * function:GrowingIO-id
     */
    void growingId() {
        // Reads the guid from the saved login info, so it must run after login has called
        // saveLoginInfo; that is why it is only called from login's onResponse.
        GrowingIO geIO = GrowingIO.getInstance();
        JSONObject attrs = new JSONObject();
        geIO.setCS1("user_id", WochuApplication.getInstance().getLoginInfo().getGuid());

    }

    /**
     * function:注册成功后上报统计事件
     */
    void mwRegister(String guid) {
        // Sends one custom "register" event whose only attribute is userId set to the new guid.
        HashMap<String, String> keyValueList = new HashMap<String, String>();
        keyValueList.put("userId", guid);
        TrackAgent.currentEvent().customEvent("register", keyValueList);
    }


    /**
     * Sends form parameters rather than JSON. The loading dialog wraps the request the same way
     * CreateUser does.
     */
    private void login(final String username, final String password, final String grant_type) {
        Map<String, String> params = new HashMap<>();
        params.put("UserName", username);
        params.put("password", password);
        params.put("grant_type", grant_type);
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.login(), params, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese("登录失败");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // Removes a dot that directly follows a quote, so a key such as ".expires"
                        // becomes "expires" before Gson maps the JSON onto UserInfo.
                        String replace = response.replace("\".", "\"");
                        UserInfo userInfo = new Gson().fromJson(replace, UserInfo.class);
                        // A response without an access token counts as a failed login. A Gson
                        // parse error or a null result lands in the catch below and only prints a
                        // stack trace, with no toast.
                        if (null == userInfo.getAccess_token()) {
                            ToastCheese("登录失败");
                            return;
                        }
                        //保存, 用于其他位置判断是否登录
                        WochuApplication.getInstance().saveLoginInfo(userInfo);
                        // Runs after the login info has been saved, so the user_id it sets comes
                        // from the new account.
                        growingId();

                        ToastCheese( "注册成功并登录");
                        //广播
                        EventBus.getDefault().post(1, "register_success");
                        // Called last. The page closes from syncCart's onAfter, not from here.
                        syncCart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * function:同步购物车
     */
    private void syncCart() {
        ApiClients client = new ApiClients();
        if (baseHasNet()) {
            // Syncs the cart keyed by the device id. onResponse and onError are empty, and all
            // follow-up work happens in onAfter.
            OkHttpClientManager.getAsyn(client.syncCart(Utils.getDeviceId(context)), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    //注册成功且同步购物成功后发送广播更新用户名
                    EventBus.getDefault().post(1, "getCartCnt");
                    EventBus.getDefault().post(1, "login_success");
                    //重新为home页面赋值
                    EventBus.getDefault().post(1, "login_success_new_group");
                    //退出页面
                    EventBus.getDefault().post(1, "exit_account_success");
                    //设置webview
                    EventBus.getDefault().post(1, "login_webview_success");
                    //返回
                    setResult(RESULT_OK);
                    // Returns RESULT_OK to the caller just before closing, after the EventBus
                    // notifications above have been posted.
                    finish();
                }
            });
        }
    }

    /**
     * function:发送验证码
     */
    private void sendSMS(String phone) {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.SendSMS(phone), new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean hasError = JSONUtil.getBoolean(object, "hasError");
                        JSONObject dataObj = JSONUtil.getJSONObject(object, "data");
                        if (hasError && dataObj == null) {
                            ToastCheese("验证码发送失败");
                            return;
                        }

                        int code = dataObj.getInt("code");
                        String message = dataObj.getString("message");

                        switch (code) {
                            case -1:
                                ToastCheese("" + message);
                                break;
                            default:
                                ToastCheese("" + message);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * function:校验图形验证码
     */
    private void getCaptchaCode(String uuId, String uuCode, final String mPhone) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("uuId", uuId);
            jsonObject1.put("uuCode", uuCode);
            jsonObject.put("member", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (baseHasNet()) {

            OkHttpClientManager.postAsyn(apiClients.getCaptchaCode(), jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    JSONObject resultObj = JSONUtil.getJSONObject(response);
                    if (resultObj == null) {
                        ToastCheese("图片验证码错误");
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(resultObj, "hasError");
                    String message = JSONUtil.getString(resultObj, "errorMessage");
                    if (!hasError) {
                        try {
                            JSONObject dataObj = JSONUtil.getJSONObject(resultObj, "data");
                            if (dataObj != null) {
                                int count = JSONUtil.getInt(dataObj, "count");
                                if (count > 0) {
                                    //继续检测用户名并发送验证码
                                    checkNameExist(mPhone);
                                } else {
                                    gain_validation.setEnabled(false);
                                    gain_validation.setBackgroundResource(
                                            R.drawable.bottom_but_bg_gray
                                    );
                                    ToastCheese(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastCheese(message);
                        gain_validation.setEnabled(false);
                        gain_validation.setBackgroundResource(
                                R.drawable.bottom_but_bg_gray
                        );
                    }
                }
            });
        }
    }

    /**
     * 检查下一步按钮状态
     */
    private void checkBtnNext() {
        // The button is enabled only for a valid phone number and a label of at most 5 characters.
        // A longer label keeps it disabled and grey even when the number is valid.
        if (CommonUtil.isMobileNO(phoneNumber.getPhoneNumber()) && gain_validation.getText().length() <= 5) {
            gain_validation.setTextColor(Color.parseColor("#ffffff"));
            gain_validation.setEnabled(true);
            gain_validation.setBackgroundResource(
                    R.drawable.rec_greendark_small
            );
        } else {
            gain_validation.setBackgroundResource(
                    R.drawable.bottom_but_bg_gray
            );
            gain_validation.setTextColor(Color.parseColor("#cccccc"));
            gain_validation.setEnabled(false);
        }
    }

    /**
     * 验证码倒计时
     */
    private void timeCheckcode() {
        // Disabled at once so a second tap cannot start another countdown before the first tick
        // runs.
        gain_validation.setEnabled(false);
        task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // UI thread
                        if (time <= 0) {
                            // When the counter reaches 0, the button is re-enabled, its label is
                            // restored and the task cancels itself. The shared Timer keeps running
                            // the submit poll.
                            gain_validation.setEnabled(true);
                            gain_validation.setBackgroundResource(
                                    R.drawable.rec_greendark_small
                            );
                            gain_validation.setText(getString(R.string.code_get));
                            if (task != null) {
                                task.cancel();
                            }
                        } else {
                            gain_validation.setBackgroundResource(
                                    R.drawable.bottom_but_bg_gray
                            );
                            // Shows the remaining seconds through the code_get_sec format string,
                            // then decrements. Starting from 59, the ticks show 59 down to 1, and
                            // the tick after that (about 59 s in) sees 0 and ends the countdown.
                            gain_validation.setText(getString(R.string.code_get_sec, time));
                        }
                        time--;
                    }
                });
            }
        };
        // Reset before scheduling so every countdown starts fresh, even after an earlier one ran
        // down to -1.
        time = 59;
        timer.schedule(task, 0, 1 * 1000);
    }

    private void getCode(String phone) {
        if (!NetUtils.isConnected(this)) {
            ToastCheese("请检查网络连接!");
        } else {
            sendSMSNew(phone);
        }
        // The label is reset to the plain "get code" text whether or not a request was sent.
        gain_validation.setText(getString(R.string.code_get));
    }

    private void sendSMSNew(final String mPhone) {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.sendVerificationCode(mPhone, false), new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> response) {
                    // Error code "1005" opens the customer-service dialog and, unlike other
                    // errors, does not return, so any data in the response is still processed.
                    if (response.isHasError()) {
                        if (!response.getErrorCode().equals("1005")) {
                            ToastCheese(response.getErrorMessage());
                            return;
                        } else {
                            showKefuDialog(response.getErrorMessage());
                        }
                    }

                    if (response.getData() != null) {
                        if (response.getData().isImplemented()) {
                            String code = response.getData().getCode();
                            List<SendCodeBean.ImagesEntity> images = response.getData().getImages();
                            // Codes 1001 and 1002 open the image captcha with isFirstSendMsg set
                            // to true, and 1000 starts the countdown. Any code other than 1001 or
                            // 1002 also shows the server's tips text.
                            if (code.equals("1001") || code.equals("1002")) {
                                isFirstSendMsg = true;
                                fetchVeriCodeImgs(images, mPhone);
                            } else if (code.equals("1000")) {
                                timeCheckcode();
                            }

                            if (!code.equals("1001") && !code.equals("1002")) {
                                ToastCheese(response.getData().getTips());
                            }
                        } else {
                            // When the server reports isImplemented as false, the countdown starts
                            // directly without any captcha.
                            timeCheckcode();
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }


    /**
     * 提示用户客服
     */
    private void showKefuDialog(String message) {
        // The confirm button opens the dialer with the number prefilled. ACTION_DIAL does not
        // place the call itself.
        WochuDialog dialog = new WochuDialog(MyRegisterAct.this, "提示", message, "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                //拨打客服电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    /**
     * 获取图形验证码图片
     */
    private  void fetchVeriCodeImgs(List<SendCodeBean.ImagesEntity> images, final String mPhone) {
        // Null or empty image lists open no dialog.
        if (images == null || images.size() == 0) {
            return;
        }
        if (baseHasNet()) {
            for (SendCodeBean.ImagesEntity entity : images) {
                String imgUrl = getImgUrlById(entity.getId(), mPhone);
                veriCodeImgs.add(new GetVeriImgCodeBean(imgUrl, entity.getId()));
                // The size check runs inside the loop, so with an empty buffer at the start it
                // matches once, on the last entry, and the dialog opens once with every image.
                if (veriCodeImgs != null && veriCodeImgs.size() == images.size()) {
                    //图片全部加入后显示验证码弹窗
                    showCodeImages(mPhone,isFirstSendMsg,veriCodeImgs);
                }
            }
        } else {
            ToastCheese(getString(R.string.net_no));

        }

    }
    /**
     * Builds each image URL through ApiClients from the image id and the phone number.
     */
    private String getImgUrlById(String id, String mPhone) {
        ApiClients ac = new ApiClients();
        return ac.getImgById(id, mPhone);
    }


    /**
     * 显示验证码
     */
    private void showCodeImages(final String mPhone, boolean isFirstSendMsg, List<GetVeriImgCodeBean> list) {
        LogUtils.i(list);
        // The dialog receives the shared veriCodeImgs list itself, so clearing the list later also
        // empties what the dialog was given.
        final WCCodeDialog codeDialog = new WCCodeDialog(MyRegisterAct.this, getString(R.string.get_one_img), list, isFirstSendMsg);
        codeDialog.show();

        codeDialog.setOnImageCodeListener(new WCCodeDialog.OnImageCodeListener() {
            @Override
            public void onResult(String data) {
                // Sends the user's answer for checking, then clears the buffer so the next batch
                // of images can reach the size match in fetchVeriCodeImgs.
                checkImageCode(data, mPhone);
                if (veriCodeImgs != null && veriCodeImgs.size() > 0) {
                    veriCodeImgs.clear();
                }
            }
        });
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without answering also clears the buffer, for the same reason.
                if (veriCodeImgs != null && veriCodeImgs.size() > 0) {
                    veriCodeImgs.clear();
                }
            }
        });
        codeDialog.setOnRefreshImageListener(new WCCodeDialog.OnRefreshImageListener() {
            @Override
            public void onRefresh() {
                refreshImage(mPhone);
            }
        });


    }

    /**
     * 刷新验证码
     *
     */
    private void refreshImage(String mPhone) {
        if (baseHasNet()) {
            ApiClients ac = new ApiClients();
            // Calls the same endpoint as sendSMSNew but with true as the second argument, and only
            // reads back the new image list from the response.
            OkHttpClientManager.getAsyn(ac.sendVerificationCode(mPhone, true), new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> response) {
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }

                    SendCodeBean data = response.getData();
                    if (data != null) {
                        List<SendCodeBean.ImagesEntity> images = data.getImages();
                        if (images != null && images.size() > 0) {
                            // Cleared before updateVeriCodeImgs adds the new batch, so the size
                            // match there can be reached.
                            if (veriCodeImgs != null && veriCodeImgs.size() > 0) {
                                veriCodeImgs.clear();
                            }
                            updateVeriCodeImgs(images, mPhone);
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }

    }

    /**
     * 更新验证码图片
     */
    private void updateVeriCodeImgs(List<SendCodeBean.ImagesEntity> images, final String mPhone) {
        // A separate copy is passed to the static WCCodeDialog.updateAdapter. veriCodeImgs itself
        // keeps the entries until the dialog's listeners clear it.
        final List<GetVeriImgCodeBean> list = new ArrayList<>();
        if (images == null || images.size() == 0) {
            return;
        }
        for (SendCodeBean.ImagesEntity entity : images) {
            final String imgUrl = getImgUrlById(entity.getId(), mPhone);
            veriCodeImgs.add(new GetVeriImgCodeBean(imgUrl, entity.getId()));
            if (veriCodeImgs != null && veriCodeImgs.size() == images.size()) {
                //图片全部加入后刷新弹窗列表
                list.addAll(veriCodeImgs);
                WCCodeDialog.updateAdapter(list);
            }
        }
    }
    /**
     * 验证图形验证码
     */
    private void checkImageCode(String mCode, String mPhone) {
        if (baseHasNet()) {
            ApiClients ac = new ApiClients();
            OkHttpClientManager.getAsyn(ac.getCheckInfo(mPhone, mCode), new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> response) {
                    // Handles errors the same way sendSMSNew does: "1005" opens the service dialog
                    // and processing continues, while other errors show a toast and return.
                    if (response.isHasError()) {
                        if (!response.getErrorCode().equals("1005")) {
                            ToastCheese(response.getErrorMessage());
                            return;
                        } else {
                            showKefuDialog(response.getErrorMessage());
                        }
                    }

                    if (response.getData() != null) {
                        String code = response.getData().getCode();
                        List<SendCodeBean.ImagesEntity> images = response.getData().getImages();
                        // A result of 1001 fetches a new image batch and reopens the dialog with
                        // isFirstSendMsg false. A result of 1000 shows a success toast and starts
                        // the SMS countdown.
                        if (code.equals("1001")) {
                            isFirstSendMsg = false;
                            fetchVeriCodeImgs(images, mPhone);
                        } else if (code.equals("1000")) {
                            ToastCheese(getString(R.string.errcode_success));
                            timeCheckcode();
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }

    }

    /**
     * 检测用户名是否已存在
     */
    private void checkNameExist(final String phone) {
        // A count above 0 in data means the number is already registered, so no code is sent. If
        // data is not a JSON object, nothing happens and no toast is shown.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.checkNameExist(phone), new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    JSONObject object;
                    try {
                        object = new JSONObject(response);
                        Object object2 = object.get("data");
                        if (object2 instanceof JSONObject) {
                            JSONObject object3 = (JSONObject) object2;
                            int count = object3.getInt("count");
                            if (count > 0) {
                                ToastCheese("用户已存在!");
                            } else {
                                //获取验证码
                                getCode(phone);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 只注册一次，onDestroy 中注销
        if (mSMSBroadcastReceiver == null) {
            registerBoradcastReceiver();
        }
    }

    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * 注册广播 -> 获取验证码
     */
    private void registerBoradcastReceiver() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Integer.MAX_VALUE asks for the highest priority among ordered receivers of incoming SMS.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // 短信服务返回的内容
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            public void onReceived(String message) {
                //提取目标短信
                String numbers = Utils.getNumbers(message);
                et_validation.setText(numbers);
            }
        });
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        private boolean isNull = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(s)) {
                if(!isNull) {
                    isNull = true;
                }

            } else {
                if(isNull){
                    isNull = false;
                }
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onStart.
        this.unregisterReceiver(mSMSBroadcastReceiver);
        if(task != null){
            task.cancel();
            task = null;}

        if(timer != null){
            // Cancelling the Timer stops both the submit poll and any countdown still scheduled on
            // it.
            timer.cancel();
            timer = null;}
    }
}
