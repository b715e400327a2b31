/*
 * Shows the About page in a WebView under a title bar whose back button closes the screen. init
 * finds the views and loads the page with JavaScript enabled, load errors show a toast, and the
 * WebView is destroyed in onDestroy.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.constant.ApiConstants;

public class MyAboutWochuAct extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLl_back;
	private TextView tv_title;
	private TextView tv_control;
	private WebView webview;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_wochu);
		init();
		setListener();
	}

	private void setListener() {
		mLl_back.setOnClickListener(this);
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.about_wochu_tv);
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);

		webview = (WebView) findViewById(R.id.webview);
		uploadWebView();

	}

	private void uploadWebView() {
		/*初始化网络资源*/
		webview.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 the WebView blocks mixed content by default; compatibility mode lets a
			// secure page load some insecure resources.
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Registered through VdsAgent so the analytics SDK can observe the WebView; the progress
		// callback only passes through to the default.
		VdsAgent.setWebChromeClient(webview, new WebChromeClient() {
			@Override public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			// This older callback signature reports load errors; each call shows the error toast
			// without replacing the page.
			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				ToastCheese(getResources().getString(R.string.web_view_load_error));
			}
		});

		// The address comes from ApiConstants.host with the About page path appended.
		VdsAgent.loadUrl(webview, ApiConstants.host("https://mall.shop.example") + "/h5/setUp/aboutUS.html");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources when the screen closes.
		webview.destroy();
	}
}
