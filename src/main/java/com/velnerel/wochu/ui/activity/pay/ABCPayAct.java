/*
 * Loads a payment page URL passed in the intent into a WebView and turns its outcome into either a
 * success dialog or a plain close. Success is detected in two ways. One is a finished page whose
 * URL contains ABCSuccess.aspx. The other applies when the user leaves by the title-bar back
 * control or the hardware back key: the server is asked about the order serial number and reports
 * a nonzero count. Both routes meet in judgeCCBPaySuccess, which always finishes the activity, and
 * onDestroy then clears the WebView cookies and cache before destroying the view.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.pay.WhetherPayByOrderNoInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayResultHandle;
import com.velnerel.wochu.view.ProgressWebView;

import okhttp3.Request;

/**
 * 农业银行
 */
public class ABCPayAct extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys the launcher fills: FORMDATA holds the URL that initData loads, while
     * ORDERSN, PAY_ID and PAY_NAME feed the payment query run on back.
     */
    public static final String INTENT_ABCPAY_FORMDATA = "intent_abcpay_formdata";
    public static final String INTENT_ABCPAY_ORDERID = "intent_abcpay_orderid";
    public static final String INTENT_ABCPAY_ORDERSN = "intent_abcpay_ordersn";
    public static final String INTENT_ABCPAY_PAY_ID = "intent_abcpay_pay_id";
    public static final String INTENT_ABCPAY_PAY_NAME = "intent_abcpay_pay_name";
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private ProgressWebView mWeb_view;
    private String formData;
    private long orderId;
    private String orderSn;
    private int mPayId;
    private String mPayName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_abcpay_layout);
        // Extras are read before initView and initData because initData loads formData straight
        // away; missing numeric extras default to 0.
        formData = getIntent().getStringExtra(INTENT_ABCPAY_FORMDATA);
        orderId = getIntent().getLongExtra(INTENT_ABCPAY_ORDERID, 0);
        orderSn = getIntent().getStringExtra(INTENT_ABCPAY_ORDERSN);
        mPayId = getIntent().getIntExtra(INTENT_ABCPAY_PAY_ID, 0);
        mPayName = getIntent().getStringExtra(INTENT_ABCPAY_PAY_NAME);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mWeb_view = (ProgressWebView) findViewById(R.id.web_view);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getString(R.string.str_abcpay_title));
        mTv_control.setVisibility(View.INVISIBLE);
        WebSettings webSettings = mWeb_view.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        // Form and password saving are off so details typed into the bank page are not kept by the
        // WebView.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        // Mixed-content mode exists only from Lollipop on; there, HTTP resources inside an HTTPS
        // page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWeb_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reaching a page whose URL contains ABCSuccess.aspx counts as a confirmed
                // payment, so the dialog is shown without asking the server; every other page is
                // ignored.
                if (url.contains("ABCSuccess.aspx"))
                    judgeCCBPaySuccess(true);
            }
        });
        // Prepends the app's own user-agent text to the WebView default with no separator added
        // here.
        webSettings.setUserAgentString(Utils.getUserAgent() + webSettings.getUserAgentString());
        mWeb_view.loadUrl(formData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Leaving is not immediate: the server is asked first and the activity finishes
                // from the callback.
                isPayByOrderNo(orderSn);
                break;
        }
    }

    /** 判断支付是否成功 */
    private void isPayByOrderNo(final String orderNo) {
        // With no connection, or on a request error, the activity just closes with no dialog, the
        // same as an unpaid order.
        if (NetUtils.isConnected(ABCPayAct.this)) {
            ApiClients client = new ApiClients();
            OkHttpClientManager.getAsyn(client.isPayByOrderNoSuccess(orderNo, mPayId,
                    mPayName), new OkHttpClientManager.ResultCallback<BaseBean<WhetherPayByOrderNoInfo>>() {
                @Override
                public void onError(Request request, Exception e) {
                    finish();
                }

                @Override
                public void onResponse(BaseBean<WhetherPayByOrderNoInfo> data) {
                    // A count of 0 for the order means no payment was recorded, so the page closes
                    // silently; any other count, e.g. 1, shows the success dialog first.
                    if (data.getData().getCount() == 0) {
                        judgeCCBPaySuccess(false);
                    } else {
                        judgeCCBPaySuccess(true);
                    }
                }
            });
        } else {
            finish();
        }
    }

    /** 支付是否成功 */
    private void judgeCCBPaySuccess(boolean paySuccess) {
        // Shared exit point for both the page-URL check and the server query; finish runs whether
        // or not the dialog was shown.
        if (paySuccess) {
            new PayResultHandle(this).paySuccessDialog();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CookieManager is shared by every WebView in the process, so this wipe also removes
        // cookies set by other pages in the app; the sync call pushes the removal to storage.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript turned off before destroy so no page callback
        // reaches this finished activity.
        mWeb_view.setWebChromeClient(null);
        mWeb_view.setWebViewClient(null);
        mWeb_view.getSettings().setJavaScriptEnabled(false);
        mWeb_view.clearCache(true);
        mWeb_view.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key is handled, so one press starts one server query;
        // returning true consumes it so the default back handling does not close the page before
        // the answer arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isPayByOrderNo(orderSn);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
