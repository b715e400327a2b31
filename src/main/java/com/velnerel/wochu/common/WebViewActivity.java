/*
 * Shows a page in a WebView, with the title and URL taken from the WEBVIEW_TITLE and WEBVIEW_URL
 * extras and a back button that finishes the activity. The base Activity never calls
 * setContentView(), initWidget(), initEvent() or initData(), so they run only when invoked. The
 * order must be layout first, then widgets, because initEvent and initData dereference the views
 * that initWidget finds. Load errors show a toast, and the URL is loaded exactly as given, with
 * nothing appended.
 */
package com.velnerel.wochu.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.ViewFinder;

public class WebViewActivity extends Activity implements View.OnClickListener {
	private ImageView mImageView;
	private WebView mWebView;
	private TextView mTextView;
	public static final String WEBVIEW_TITLE = "webview_title";
	public static final String WEBVIEW_URL = "webview_url";
	private String webviewUrl;
	private ImageView shareImg;

	public void setContentView() {
		setContentView(R.layout.activity_web_view);

	}

	public void initWidget() {
		ViewFinder finder = new ViewFinder(this);
		mWebView = (WebView) finder.find(R.id.web_view);
		mTextView = (TextView) finder.find(R.id.title_bar_content);
		mImageView = (ImageView) finder.find(R.id.back_but);
	}

	public void initEvent() {
		mImageView.setOnClickListener(this);
		// The share listener is attached only when shareImg has been assigned.
		if (shareImg != null) {
			shareImg.setOnClickListener(this);
		}
	}

	public void initData() {
		Intent intent = getIntent();
		String webviewTitle = intent.getStringExtra(WEBVIEW_TITLE);

		webviewUrl = intent.getStringExtra(WEBVIEW_URL);
		mTextView.setText(webviewTitle);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.web_view_error));

			}
		});

		mWebView.loadUrl(webviewUrl);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_but:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an activity destroyed before initWidget found the WebView.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

}
