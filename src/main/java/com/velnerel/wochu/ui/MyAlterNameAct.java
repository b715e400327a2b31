/*
 * Edits the user's nickname. The screen is prefilled from the "alias" extra, and saving posts
 * {"member":{"alias":...}} as JSON to the update endpoint. A response counts as success only when
 * hasError is false and the data object has a non-zero count. On success the new alias goes back
 * to the caller with result code 100 and the screen closes. A network error, an unparsable body or
 * a zero count shows a failure toast and leaves the screen open.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */

public class MyAlterNameAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView tv_title;
    private TextView tv_control;
    private ImageView im_delete;
    private Button bt_name_save;
    private EditText et_my_name;

    /**
     * Value of data.count from the last response; zero is treated as failure.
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

    /**
     * Expects the caller to pass an "alias" extra, since its length is read to put the cursor at
     * the end.
     */
    private void initData() {
        String alias=getIntent().getStringExtra("alias");
        et_my_name.setText(alias);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                et_my_name.setText("");
                break;

            case R.id.bt_name_save:
                // The result is set and the screen closes once the server reports the change as
                // applied.
                String alias = et_my_name.getText().toString();
                // The text is not trimmed here, so what counts as empty is decided by
                // StringUtils.isEmpty.
                if (!StringUtils.isEmpty(alias)) {
                    updateAlias(alias);
                } else {
                    ToastCheese("昵称不能为空");
                }
                break;

            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     *  修改昵称
     * @param alias 新昵称
     */
    private void updateAlias(final String alias) {
        // The loading dialog is shown before the network check, so the offline branch below must
        // hide it.
        showLoadingDialog("");
        ApiClients apiClients = new ApiClients();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("alias", alias);
            jsonObject.put("member", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no connection nothing is sent and no message is shown.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.updateAlias(), jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese("修改昵称失败");
                }

                @Override
                public void onResponse(String response) {

                    JSONObject jsonObject = JSONUtil.getJSONObject(response);
                    if (jsonObject == null) {
                        ToastCheese("修改昵称失败");
                    } else {
                        boolean hasError = JSONUtil.getBoolean(jsonObject, "hasError");
                        JSONObject jsonObj = JSONUtil.getJSONObject(jsonObject, "data");
                        if (!hasError && jsonObj != null) {
                            try {
                                // getInt throws if count is missing or not numeric, and the catch
                                // turns that into the failure toast.
                                count = jsonObj.getInt("count");
                                if (count == 0) {
                                    ToastCheese("修改昵称失败");
                                } else {
                                    ToastCheese("修改昵称成功");
                                    Intent intent=new Intent();
                                    intent.putExtra("alias",alias);
                                    // The caller receives result code 100 with the "alias" extra;
                                    // RESULT_OK is not used.
                                    setResult(100,intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastCheese("修改昵称失败");
                            }
                        } else {
                            ToastCheese("修改昵称失败");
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
            hideLoadingDialog();
        }
    }
}
