/*
 * Renders a bank HTML payment form passed in the intent inside a ProgressWebView and closes when
 * the result shows up in a URL. onCreate reads the form data before initView and initData, because
 * initData loads it straight away. Bank keyboard URLs go to CMBKeyboardFunc. Each finished URL is
 * checked for a payResult flag: Y shows the success dialog and finishes, N just finishes. Cookies
 * are cleared before loading and again in onDestroy.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.pay.PayResultHandle;
import com.velnerel.wochu.view.ProgressWebView;

/**
 * 招商银行支付页面
 */
public class CMBPayAct extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_CMBPAY_FORMDATA = "intent_cmbpay_formdata";
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private ProgressWebView mWeb_view;
    private String formData;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cmbpay_layout);
        // This must be read before initData runs, or loadData would render null.
        formData = getIntent().getStringExtra(INTENT_CMBPAY_FORMDATA);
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
        mTv_title.setText(getString(R.string.str_cmbpay_title));
        mTv_control.setVisibility(View.INVISIBLE);
        WebSettings set = mWeb_view.getSettings();
        set.setJavaScriptEnabled(true);
        // Form data and passwords typed into the bank page are not stored by the WebView.
        set.setSaveFormData(false);
        set.setSavePassword(false);
        set.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, HTTP subresources may load inside an HTTPS page.
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        loadData();

        mWeb_view.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                // A new keyboard helper is built for each intercepted URL. If it handles the URL,
                // true stops the WebView from loading it; otherwise default loading applies.
                CMBKeyboardFunc func = new CMBKeyboardFunc(CMBPayAct.this);
                ret = func.HandleUrlCall(mWeb_view, url);
                if (ret) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The WebView's raw error description is shown to the user as is.
                ToastCheese(description);
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handleUrl(url);
            }
        });
    }

    private void handleUrl(String url) {
        if (!url.isEmpty()) {
            // Y is tested first. A finished URL carrying neither flag leaves the page open.
            if (url.contains("payResult=Y")) {
                new PayResultHandle(CMBPayAct.this).paySuccessDialog();
                CMBPayAct.this.finish();
            } else if (url.contains("payResult=N")) {
                CMBPayAct.this.finish();
            }
        }
    }

    private void loadData() {
        // Failures while clearing cookies are swallowed, so the form still loads.
        try {
            // CookieSyncManager.getInstance throws unless createInstance was called first, which
            // is why the order matters here and in onDestroy.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();// 移除
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
        // The form markup itself is rendered as an HTML document, not fetched from a URL.
        mWeb_view.loadData(formData, "text/html", "UTF-8");
    }

    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clears cookies again on exit, this time with no try/catch around it.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();// 移除
        CookieSyncManager.getInstance().sync();

        // Detaching both clients keeps late page callbacks from reaching the finished activity.
        VdsAgent.setWebChromeClient(mWeb_view,null);
        mWeb_view.setWebViewClient(null);
        mWeb_view.getSettings().setJavaScriptEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWeb_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Passing true removes the disk cache files as well as the memory cache.
        mWeb_view.clearCache(true);
    }
}
