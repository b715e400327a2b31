/*
 * Opens a payment URL from the intent in a WebView and reads the result from the resultCode value
 * in the URL of each finished page. A value of -1 shows the shared success dialog and closes, 1 or
 * 0 close without it, and any other page leaves the view as it is. onDestroy clears WebView
 * cookies and cache and detaches the client.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayResultHandle;
import com.velnerel.wochu.view.ProgressWebView;

public class BestPayAct extends BaseActivity {

    /**
     * FORMDATA carries the URL loaded by initData.
     */
    public static final String INTENT_BESTPAY_FORMDATA = "intent_bestpay_formdata";
    public static final String INTENT_BESTPAY_ORDERSN = "intent_bestpay_ordersn";
    private ProgressWebView mWeb_view;
    private String bestPayUrl;
    private String orderSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initData, which starts loading bestPayUrl at once.
        bestPayUrl = getIntent().getStringExtra(INTENT_BESTPAY_FORMDATA);
        orderSn = getIntent().getStringExtra(INTENT_BESTPAY_ORDERSN);
        setContentView(R.layout.act_bestpay_layout);
        initView();
        initData();

    }

    private void initView() {
        mWeb_view = (ProgressWebView) findViewById(R.id.web_view);
    }

    private void initData() {
        WebSettings webSettings = mWeb_view.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        mWeb_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page is checked, including intermediate ones, so the parser has
                // to ignore URLs that carry no result.
                judgePaySuccess(url);
            }
        });
        webSettings.setUserAgentString(Utils.getUserAgent() + webSettings.getUserAgentString());
        mWeb_view.loadUrl(bestPayUrl);
    }

    /** 根据回调地址中的resultCode判断支付结果 */
    private void judgePaySuccess(String url) {
        // Both markers must be present; the +11 skips the ten letters of resultCode and the
        // character after it, e.g. in ?resultCode=-1&result=ok start lands on the minus sign and
        // end on the ampersand, giving -1.
        if (url.contains("resultCode") && url.contains("&result")) {
            int start = url.indexOf("resultCode") + 11;
            int end = url.indexOf("&result", start);
            // end is -1 when no &result follows the code, and such URLs are ignored.
            if (end < start) {
                return;
            }
            String resultCode = url.substring(start, end);
            // -1 is treated as paid and 1 as not paid, while 0 closes directly; any other value
            // leaves the page open.
            if (resultCode.equals("-1")) {
                judgeBestPaySuccess(true);
            } else if (resultCode.equals("1")) {
                judgeBestPaySuccess(false);
            }else if (resultCode.equals("0")) {
                finish();
            }
        }

    }

    /** 支付是否成功*/
    private void judgeBestPaySuccess(boolean paySuccess) {
        if (paySuccess) {
            new PayResultHandle(this).paySuccessDialog();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        mWeb_view.setWebChromeClient(null);
        mWeb_view.setWebViewClient(null);
        mWeb_view.getSettings().setJavaScriptEnabled(false);
        mWeb_view.clearCache(true);

    }

}
