/*
 * Shows one web page in a WebView under a plain title bar, with the URL and title taken from the
 * WEBVIEW_URL and WEBVIEW_TITLE intent extras. onCreate reads both extras before initView, because
 * initView puts the title in the bar and loads the URL. initView first configures the WebView
 * (JavaScript, DOM storage, mixed content, error toast, user-agent prefix) and only then starts
 * the load. Tapping the back area finishes the activity.
 */
package com.velnerel.wochu.ui.common;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.Utils;

/**
 * 功能: loadUrl
 */
public class CommonWvAct extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	private String url;
	private String title;
	public static final String WEBVIEW_URL = "webview_url";
	public static final String WEBVIEW_TITLE = "webview_title";

	private TextView controlTv;
	private TextView titleTv;
	private LinearLayout llBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_wv_layout);

		// Either extra may be absent, and getStringExtra then returns null; nothing here checks
		// for that before the title is set and the URL is loaded.
		url = getIntent().getStringExtra(WEBVIEW_URL);
		title = getIntent().getStringExtra(WEBVIEW_TITLE);
		initView();
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(title);
		controlTv = (TextView) findViewById(R.id.tv_control);
		// INVISIBLE rather than GONE keeps the control's space in the title bar, so the centred
		// title does not shift.
		controlTv.setVisibility(View.INVISIBLE);

		webView = (WebView) findViewById(R.id.pwv_common);
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);

		// MIXED_CONTENT_COMPATIBILITY_MODE and setMixedContentMode exist only from API 21, hence
		// the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Load errors only raise a toast with the WebView's description, and the activity
				// stays open.
				ToastCheese(description);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		});

		// 设置请求头UA
		webView.getSettings().setUserAgentString(
				Utils.getUserAgent() + webView.getSettings().getUserAgentString());

		// The load goes last, so the settings, client and user agent above already apply to the
		// first request.
		VdsAgent.loadUrl(webView, url);

	}

	@Override
    @Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
}
