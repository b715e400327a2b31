/*
 * Redeems a recharge card from two text fields through an asynchronous GET request. A single
 * TextWatcher on both fields keeps the button enabled only while both hold text. onClick checks
 * the fields again, hides the keyboard and hashes the password before rechargeByCard sends it. The
 * request callback shows a loading dialog and disables the button while the request runs, then
 * restores the button from the current field contents. It reads success from the JSON answer and
 * clears both fields on success.
 */
package com.velnerel.wochu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.Md5Util;
import com.velnerel.wochu.utils.StringUtils;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 充值卡充值：redeems a recharge card (card number and password) into the member's account. The
 * password leaves the device only as MD5(MD5 string), as the recharge screen always sent it.
 */
public class RechargeCardFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_card_no;
    private EditText et_card_pwd;
    private Button btn_recharge_card;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_card, container, false);
        et_card_no = (EditText) view.findViewById(R.id.et_card_no);
        et_card_pwd = (EditText) view.findViewById(R.id.et_card_pwd);
        btn_recharge_card = (Button) view.findViewById(R.id.btn_recharge_card);
        btn_recharge_card.setOnClickListener(this);

        // One watcher instance is shared by both fields, because either change needs the same
        // recomputation of the button state.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButton();
            }
        };
        et_card_no.addTextChangedListener(watcher);
        et_card_pwd.addTextChangedListener(watcher);
        // Called once after the listeners are attached, so the button starts disabled while both
        // fields are empty.
        refreshButton();
        return view;
    }

    /**
     * The button is enabled only while both fields hold non-blank text.
     */
    private void refreshButton() {
        // The text is trimmed first, so a field holding only spaces still counts as empty.
        btn_recharge_card.setEnabled(!StringUtils.isEmpty(et_card_no.getText().toString().trim())
                && !StringUtils.isEmpty(et_card_pwd.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge_card:
                String cardNo = et_card_no.getText().toString().trim();
                String password = et_card_pwd.getText().toString().trim();
                // The same checks as refreshButton. They give a specific message should the click
                // arrive while a field is blank.
                if (StringUtils.isEmpty(cardNo)) {
                    ToastCheese("请输入卡号");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastCheese("请输入密码");
                    return;
                }
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(getActivity());
                }
                // The trimmed password goes through Md5Util.getMD5Str and then Md5Util.getMD5;
                // only that result is sent.
                rechargeByCard(cardNo, Md5Util.getMD5(Md5Util.getMD5Str(password)));
                break;
        }
    }

    /**
     * Success needs hasError false and data.count above 0; the fields are then cleared. Otherwise
     * the server's errorMessage (or a general failure text) is shown.
     */
    private void rechargeByCard(String cardNo, String md5Pwd) {
        // baseHasNet decides whether the request is sent at all; when it returns false, nothing
        // more happens here.
        if (!baseHasNet()) {
            return;
        }
        OkHttpClientManager.getAsyn(new ApiClients().RechargeCDKey(cardNo, md5Pwd), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
                // Disabled for the duration of the request, so a second tap cannot send the same
                // card again while it is pending.
                btn_recharge_card.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
                // onAfter re-enables the button through refreshButton, after the null check on the
                // button. After a success the fields are empty, so the button stays disabled.
                if (btn_recharge_card != null) {
                    refreshButton();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The toast is skipped once the fragment is no longer attached, since the answer
                // may arrive after the user has left.
                if (isAdded()) {
                    ToastCheese("充值失败，请重试");
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                    // An answer that is not valid JSON is treated like a failed request.
                    json = null;
                }
                if (json == null) {
                    ToastCheese("充值失败，请重试");
                    return;
                }
                if (json.optBoolean("hasError", false)) {
                    // The isNull check matters because optString turns an explicit JSON null into
                    // the text "null". Such a message is treated as empty, and the general failure
                    // text is shown instead.
                    String message = json.isNull("errorMessage") ? "" : json.optString("errorMessage", "");
                    ToastCheese(StringUtils.isEmpty(message) ? "充值失败" : message);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // Example: {"hasError":false,"data":{"count":1}} is a success. The same answer
                // with count 0, or with data missing, shows "充值失败".
                if (data != null && data.optInt("count", 0) > 0) {
                    ToastCheese("充值成功");
                    et_card_no.setText("");
                    et_card_pwd.setText("");
                } else {
                    ToastCheese("充值失败");
                }
            }
        });
    }
}
