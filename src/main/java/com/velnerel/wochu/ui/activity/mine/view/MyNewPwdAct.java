/*
 * Lets the user type a new password twice, checks it locally, then posts it to the reset-password
 * endpoint together with the phone number and verification code it received as intent extras. The
 * `title` extra sets the heading, and after a successful reset it also decides which MainAct tab
 * to open. The click handler runs three checks in order: empty, then too short, then mismatched.
 * The first check that fails shows a toast and stops. Only input that passes all three reaches
 * resetPassword, whose callback calls nextIntent.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.view.ContainsEmojiEditText;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: [找回密码]
 */
public class MyNewPwdAct extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_control;
    private LinearLayout mLl_back;
    ///////////////////////////////////////////////////////////////////////////
    // the following are view instance necessary to the Activity
    ///////////////////////////////////////////////////////////////////////////
    private ContainsEmojiEditText et_new_pwd;
    private ContainsEmojiEditText et_new_pwd_two;
    private Button bt_submit;
    /**
     * Holds the `title` extra; nextIntent compares it against two exact strings to choose where to
     * go.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_new_pwd);
        initView();
        setListener();
    }


    private void setListener() {
        mLl_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // If the extra is absent, title is null, the heading shows empty and nextIntent later
        // starts nothing.
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        et_new_pwd = (ContainsEmojiEditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_two = (ContainsEmojiEditText) findViewById(R.id.et_new_pwd_two);
        bt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_submit:
                //简单的输入密码验证
                CommonUtil.hideSoftInput(this);
                // Both entries are trimmed before any check, so "  12345 " counts as 5 characters
                // and fails the length rule.
                String newPwd = et_new_pwd.getText().toString().trim();
                String newPwdTwo = et_new_pwd_two.getText().toString().trim();

                if (StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(newPwdTwo)) {
                    ToastCheese("请输入密码！");
                    return;
                }
                // Six is the minimum after trimming: "abcde" is rejected, "abcdef" passes.
                if (newPwd.length() < 6 || newPwdTwo.length() < 6) {
                    ToastCheese("密码长度太短!");
                    return;
                }

                // Passes only when both trimmed entries are identical, character for character.
                if (!newPwd.equals(newPwdTwo) || !newPwdTwo.equals(newPwd)) {
                    ToastCheese("两次密码输入不一致!");
                    return;
                }

                //输入密码符合条件发送接口
                Intent intent = getIntent();
                // Phone and code are not checked here; if an extra is missing, JSONObject.put with
                // a null value drops that key from the body.
                String mPhone = intent.getStringExtra("mPhone");
                String validation = intent.getStringExtra("validation");
                resetPassword(mPhone, validation, newPwd);
                break;
        }
    }

    /**
     * Builds a body shaped {"member":{"account":…,"code":…,"password":…}} and posts it as
     * text/json.
     */
    private void resetPassword(String mPhone, String validation, String newPwd) {
        ApiClients apiClients = new ApiClients();
        JSONObject mainO = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            result.put("account", mPhone);
            result.put("code", validation);
            result.put("password", newPwd);
            mainO.put("member", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a network, as judged by baseHasNet, no request is sent and nothing further
        // happens in this method.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.resetPassword(), mainO.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String strResult) {
                    try {
                        JSONObject rootJson = new JSONObject(strResult);
                        boolean hasError = JSONUtil.getBoolean(rootJson, "hasError");
                        JSONObject dataJson = JSONUtil.getJSONObject(rootJson, "data");
                        // A reply with no `data` object is treated as a failure.
                        if (dataJson == null) {
                            ToastCheese("修改密码失败");
                        } else {
                            // getInt and getString throw if `code` or `message` is missing; the
                            // catch below only logs this, so the user sees no toast.
                            int code = dataJson.getInt("code");
                            String message = dataJson.getString("message");
                            //成功则跳到首页
                            if (code == -1 || code == -2) {
                                ToastCheese(message);
                            } else {
                                nextIntent();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Covers request failures; the same text is used for a missing `data` object.
                    ToastCheese("修改密码失败");
                }
            });
        }
    }


    /**
     * "找回密码" opens MainAct at currentPos 4, and "修改密码" opens it at currentPos 1. Any other title
     * does nothing. In every case this activity is not finished.
     */
    private void nextIntent() {
        if ("找回密码".equals(title)) {
            Intent intent_login = new Intent(this, MainAct.class);
            intent_login.putExtra("currentPos", 4);
            startActivity(intent_login);
            ToastCheese("找回密码成功");
        } else if ("修改密码".equals(title)) {
            Intent intent_pager = new Intent(this, MainAct.class);
            intent_pager.putExtra("currentPos", 1);
            startActivity(intent_pager);
            ToastCheese(getString(R.string.new_pws_succeed));
        }
    }
}
