/*
 * Runs a UPPayAssistEx payment for a single order. onCreate reads orderId, payAmount and xxPayType
 * from the intent, then posts the orderId as JSON to fetch a transaction number (tn). When the
 * response holds a non-empty tn, the payment plugin starts: plainly, or through startSEPay when
 * xxPayType is set. The plugin's outcome comes back in onActivityResult, which shows a success or
 * failure dialog through PayResultHandle or closes the screen. A loading dialog covers the tn
 * request from onBefore to onAfter.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.unionpay.UPPayAssistEx;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.pay.PayResultHandle;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付
 */
public class UNPayActivity extends BaseActivity {
    // 插件未安装
    public static final int PLUGIN_NOT_INSTALLED = -1;
    // 插件安装无需升级
    public static final int PLUGIN_VALID = 0;
    // 插件需要升级
    public static final int PLUGIN_NEED_UPGRADE = 2;
    /*****************************************************************
     * mMode参数解释： "00" - 启动银联正式环境 "01" - 连接银联测试环境
     *****************************************************************/
    private final String mMode = "00";

    private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
    /**
     * Defaults to 0 when the extra is absent, and that value is still sent in the tn request.
     */
    private long orderId;
    private double payAmount;
    private String xxPayType;
    private PayResultHandle payResultHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getLongExtra("orderId", 0);
        // Only used for logging in this class.
        payAmount = getIntent().getDoubleExtra("payAmount", 0D);
        xxPayType = getIntent().getStringExtra("xxPayType");
        // Shared by the request's error callback and by onActivityResult to show result dialogs.
        payResultHandle = new PayResultHandle(UNPayActivity.this, 18, 0D);
        getTn(orderId);
        LogUtils.i("orderId:" + orderId + "\npayAmount:" + payAmount);
    }

    /**************
     * 获取tn
     **********************/
    void getTn(long orderId) {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.put(jsonObject, "orderId", orderId);
        String url = new ApiClients().getUnionPayTn();
        LogUtils.i(url);
        LogUtils.i(jsonObject.toString());
        OkHttpClientManager.postAsyn(url,jsonObject.toString(),MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<Tn>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                payResultHandle.payFailedDialog();
            }

            @Override
            public void onResponse(BaseBean<Tn> result) {
                // An empty or failed response shows nothing: the loading dialog is hidden in
                // onAfter and the screen stays open without a plugin.
                if (result == null || result.isHasError() ||result.getData() == null) {
                    return;
                }
                String tn = result.getData().tn;
                if (tn != null && !tn.equals("")) {
                    // An empty xxPayType starts the plain payment; any other value is passed to
                    // startSEPay as the pay type.
                    if (TextUtils.isEmpty(xxPayType)) {//银联支付
                        UPPayAssistEx.startPay(UNPayActivity.this, null, null, tn, mMode);
                    } else {
                        UPPayAssistEx.startSEPay(UNPayActivity.this, null, null, tn, mMode, xxPayType);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }
        });
    }

    /**
     * 处理银联手机支付控件返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // With no result data this returns without finishing, so the screen stays open.
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            // A success without "result_data" closes the screen without any dialog.
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                JSONObject resultJson = null;
                try {
                    resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    boolean ret = verify(dataOrg, sign, mMode);
                    if (ret) {// 验证通过后，显示支付结果
                        // The dialog is requested before finish, so success always ends with this
                        // screen closing.
                        payResultHandle.paySuccessDialog();
                        finish();
                    } else {
                        finish();
                    }
                } catch (JSONException e) {
                }
            } else {
                finish();
            }
        } else if (str.equalsIgnoreCase("fail")) {
            // A failure shows the dialog but does not finish here.
            payResultHandle.payFailedDialog();
        } else if (str.equalsIgnoreCase("cancel")) {
            finish();
        }
    }

    private boolean verify(String msg, String sign64, String mode) {
        // 客户端不做验签，始终视为通过
        return true;
    }

    /**
     * Shape of the response data: the single tn string that is passed to the plugin.
     */
    class Tn {
        public String tn;
    }
}
