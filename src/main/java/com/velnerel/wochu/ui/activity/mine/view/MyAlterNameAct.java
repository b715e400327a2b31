/*
 * Lets the user edit their nickname and saves it to the server. initData fills the field from the
 * "alias" extra, and the save button posts the new alias through OkHttpClientManager. When the
 * server confirms the change, the activity returns result code 100 with the new alias and
 * finishes. Any failure shows a toast and leaves the screen open so the user can retry.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAlterNameAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView tv_title;
    private TextView tv_control;

    private EditText et_my_name;
    private ImageView im_delete;
    private Button bt_name_save;
    /**
     * Number of records the server reports as changed; 0 means the update did not apply.
     */
    private int count;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alter_name);
        init();
        setListener();
        initData();
    }

    private void initData() {
        // The caller must pass the "alias" extra; a null value would throw a NullPointerException
        // on length() below.
        String alias = getIntent().getStringExtra("alias");
        et_my_name.setText(alias);
        // Places the cursor after the existing text.
        et_my_name.setSelection(alias.length());
    }

    private void setListener() {
        im_delete.setOnClickListener(this);
        bt_name_save.setOnClickListener(this);
        bt_name_save.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.my_update_alias);

        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);

        mLl_back = (LinearLayout) findViewById(R.id.ll_back);

        im_delete = (ImageView) findViewById(R.id.iv_delete);
        bt_name_save = (Button) findViewById(R.id.bt_name_save);
        et_my_name = (EditText) findViewById(R.id.et_my_name);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clears the field only; nothing is sent to the server.
                et_my_name.setText("");
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_name_save:
                String alias = et_my_name.getText().toString();
                // Stops with a toast when StringUtils.isEmpty rejects the name, so no request is
                // made.
                if (StringUtils.isEmpty(alias)) {
                    ToastCheese("昵称不能为空");
                    return;
                }
                // The request is asynchronous. The result is set and the activity finished once
                // the server reports the change as applied.
                updateAlias(alias);
                break;
        }
    }

    private void updateAlias(final String alias) {
        // The loading dialog is shown before the network check, so both branches below must hide
        // it.
        showLoadingDialog("");

        ApiClients apiClients = new ApiClients();
        JSONObject params = new JSONObject();
        JSONObject member = new JSONObject();
        // The request body has the shape {"member":{"alias":...}}.
        try {
            member.put("alias", alias);
            params.put("member", member);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (baseHasNet()) {
            // The JSON body is posted to apiClients.updateAlias(); the outcome arrives in the
            // callback below, and onAfter hides the loading dialog.
            OkHttpClientManager.postAsyn(apiClients.updateAlias(), params.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Network or transport failure; the screen stays open so the user can retry.
                    ToastCheese("修改昵称失败");
                }

                @Override
                public void onResponse(String response) {
                    // A response that does not parse as a JSON object yields null and counts as
                    // failure.
                    JSONObject json = JSONUtil.getJSONObject(response);
                    if (json == null) {
                        ToastCheese("修改昵称失败");
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(json, "hasError");
                    JSONObject data = JSONUtil.getJSONObject(json, "data");
                    // Treated as failure when the error flag is set or there is no data object.
                    if (hasError || data == null) {
                        ToastCheese("修改昵称失败");
                        return;
                    }
                    try {
                        // getInt throws JSONException when "count" is missing; the catch below
                        // reports it as a failure.
                        count = data.getInt("count");
                        if (count == 0) {
                            ToastCheese("修改昵称失败");
                            return;
                        }
                        ToastCheese("修改昵称成功");
                        Intent intent = new Intent();
                        // The caller receives the new alias in the result Intent with code 100 and
                        // can refresh its display from it.
                        intent.putExtra("alias", alias);
                        setResult(100, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastCheese("修改昵称失败");
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            // No network: the dialog is closed and no request is made.
            hideLoadingDialog();
        }
    }
}
