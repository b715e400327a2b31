/*
 * Gender-change screen. It marks the current gender from the intent, and a tap on the male or
 * female row sends that gender to the server. updateGender builds the JSON body, posts it when the
 * network is available, and picks a toast from the reply's hasError flag and data.count. A
 * non-zero count closes the screen. Here 1 stands for male and 0 for female.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新设置性别
 */
public class MyAlterSexAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView tv_title;
    private TextView tv_control;
    private TextView tv_man;
    private TextView tv_woman;
    private ImageView iv_man;
    private ImageView iv_woman;
    private RelativeLayout rl_man;
    private RelativeLayout rl_woman;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alter_sex);

        init();
        setListener();
        initData();
    }
    private void initData() {
        String alias = getIntent().getStringExtra("alias");
    }

    private void setListener() {
        mLl_back.setOnClickListener(this);
        rl_man.setOnClickListener(this);
        rl_woman.setOnClickListener(this);
    }

    /**
     * Must run before setListener, which uses the rows bound here. The title text is set directly,
     * not from a resource.
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改性别");
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_woman = (TextView) findViewById(R.id.tv_woman);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        iv_woman = (ImageView) findViewById(R.id.iv_woman);
        rl_man = (RelativeLayout) findViewById(R.id.rl_man);
        rl_woman = (RelativeLayout) findViewById(R.id.rl_woman);
        // The gender extra defaults to 0 when it is absent, so a missing extra marks the female
        // row. A value other than 0 or 1 leaves both rows unmarked.
        int gender = getIntent().getIntExtra("gender",0);
        if( gender == 1 ){
            iv_man.setImageResource(R.drawable.ic_dg);
        }else if( gender == 0){
            iv_woman.setImageResource(R.drawable.ic_dg);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching on the id.
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            // The rows send the same codes that init reads: male sends 1, female sends 0.
            case R.id.rl_man:
                updateGender(1);
                break;

            case R.id.rl_woman:
                updateGender(0);
                break;
        }
    }

    /**
     * Posts {"member":{"gender":gender}}, e.g. {"member":{"gender":1}} for male. The request is sent
     * only when baseHasNet() is true.
     */
    private void updateGender(int gender) {
        // The loading dialog opens here, before the network check, and onAfter hides it.
        showLoadingDialog("");

        ApiClients apiClients = new ApiClients();

        JSONObject rootObj = new JSONObject();
        JSONObject childObj = new JSONObject();
        try {
            childObj.put("gender", gender);
            rootObj.put("member", childObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.updateGender(), rootObj.toString(), MediaType
                    .parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception exception) {

                }

                @Override
                public void onResponse(String response) {
                    // A body that does not parse as a JSON object gives the failure toast.
                    JSONObject rootObj = JSONUtil.getJSONObject(response);
                    if (rootObj == null) {
                        ToastCheese("修改性别失败");
                        return;
                    }

                    boolean hasError = JSONUtil.getBoolean(rootObj, "hasError");
                    JSONObject childObj = JSONUtil.getJSONObject(rootObj, "data");
                    // When hasError is true and data is absent, the failure toast shows. When data
                    // is present, the count check runs even if hasError is true.
                    if (hasError) {
                        if (childObj == null) {
                            ToastCheese("修改性别失败");
                            return;
                        }
                    }

                    // A count of 0 gives the cannot-modify toast; any other count shows success
                    // and closes the screen. If data is null and hasError is false, getInt throws
                    // inside the try and is only printed, so no toast appears.
                    try {
                        int count = childObj.getInt("count");
                        if (count == 0) {
                            ToastCheese("性别无法进行修改");
                        } else {
                            ToastCheese("修改性别成功");
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAfter() {
                    // Closes the loading dialog opened for this request.
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }
}
