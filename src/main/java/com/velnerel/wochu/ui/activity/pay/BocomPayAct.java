/*
 * Renders bank payment HTML passed in the intent inside a WebView and routes the user onward once
 * a finished page URL contains payResult. For payType 1 it opens the main screen at position 4.
 * Otherwise it posts a bocom_pay_success event, opens the full order list and closes. Cookies are
 * cleared both before the HTML is loaded and in onDestroy, and the activity stays registered with
 * the EventBus from onCreate until onDestroy.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.content.Intent;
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

import com.apkfuns.logutils.LogUtils;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.view.ProgressWebView;

import org.simple.eventbus.EventBus;

public class BocomPayAct extends BaseActivity implements View.OnClickListener {
    /**
     * FORMDATA holds HTML markup rather than a URL; PAYTYPE_CHARGE selects where a finished
     * payment leads, with 1 choosing the main screen.
     */
    public static final String INTENT_BOCOMPAY_FORMDATA = "intent_bocompay_formdata";
    public static final String INTENT_PAYTYPE_CHARGE = "intent_paytype_charge";
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private ProgressWebView mWeb_view;
    private String formData;
    /**
     * 0 when the extra is absent, which sends a finished payment to the order list.
     */
    private int payType ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bocompay_layout);
        // Matched by unregister in onDestroy so the bus drops this instance once it is gone.
        EventBus.getDefault().register(this);
        formData = getIntent().getStringExtra(INTENT_BOCOMPAY_FORMDATA);
        payType = getIntent().getIntExtra(INTENT_PAYTYPE_CHARGE, 0);
        LogUtils.i(payType);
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
        mTv_title.setText(getString(R.string.str_bocompay_title));
        mTv_control.setVisibility(View.INVISIBLE);
        WebSettings webSettings = mWeb_view.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        // Wide viewport plus overview mode lays the page out at its own width and zooms out to fit
        // the screen, with user zoom turned off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        loadData();
        mWeb_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handleUrl(url);
            }
        });
    }

    private void loadData() {
        try {
            // Clears cookies left by earlier sessions before the form is rendered; any exception
            // is swallowed so loading still goes ahead.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e){

        }
        // The string is rendered as the page content itself rather than fetched, and no base URL
        // is given for it.
        mWeb_view.loadData(formData, "text/html", "UTF-8");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are cleared again on exit, and the view is left with JavaScript off and no
        // clients attached.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        mWeb_view.setWebChromeClient(null);
        mWeb_view.setWebViewClient(null);
        mWeb_view.getSettings().setJavaScriptEnabled(false);
        mWeb_view.clearCache(true);
        EventBus.getDefault().unregister(this);
    }

    /** 支付成功跳转处理 */
    private void handleUrl(String url) {
        // Only URLs containing payResult trigger navigation; every other finished page is left
        // alone.
        if (!url.isEmpty() && url.contains("payResult")) {
            if (payType == 1) {
                toIndex();
            } else {
                intentToAllOrder();
            }
        }
    }

    private void intentToPersonCenter() {
        EventBus.getDefault().post(1, "bocom_charge_pay_success");
        Intent intent = new Intent(this, MainAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("currentPos", 4);
        startActivity(intent);
        finish();
    }

    /** 通知订单列表刷新，并跳转 */
    private void intentToAllOrder() {
        // Posts value 1 tagged bocom_pay_success to EventBus subscribers. It then opens the list
        // at category 0 in a new task and closes this page.
        EventBus.getDefault().post(1, "bocom_pay_success");
        Intent intent = new Intent(this, OrderAllListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ORDER_CATEGORY", 0);
        startActivity(intent);
        finish();
    }
    private void toIndex(){
        // Opens MainAct with currentPos 4; unlike intentToAllOrder it posts no event and does not
        // call finish.
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("currentPos", 4);
        startActivity(intent);
    }
}
