/*
 * Opens a web page with the user service agreement from ApiConstants.URL_USER_PROTOCOL inside a
 * WebView, under the common title bar, whose back area closes the screen.
 */
package com.velnerel.wochu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.constant.ApiConstants;

/**
 * 服务协议: shows the user service agreement page (ApiConstants.URL_USER_PROTOCOL), opened from the
 * register screen.
 */
public class UserAgreementAct extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_wv_layout);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_user_protocol);
        findViewById(R.id.tv_control).setVisibility(View.INVISIBLE);
        WebView webView = (WebView) findViewById(R.id.pwv_common);
        // JavaScript is switched on for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps links tapped in the page inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded through the GrowingIO agent's loadUrl wrapper rather than
        // webView.loadUrl directly.
        VdsAgent.loadUrl(webView, ApiConstants.URL_USER_PROTOCOL);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
