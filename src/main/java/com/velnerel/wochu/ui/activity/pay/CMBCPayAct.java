/*
 * Hosts a bank web payment form in a WebView set up by a third-party keyboard helper and
 * WebViewUtil, on top of FatherOfAllActivity. onCreate stores the intent's HTML form data and
 * opens the private preferences file. findView later reads both of these to decide between
 * rendering that HTML and loading a stored URL. The back row finishes at once, while the back key
 * first walks the WebView history.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cmbcpay.ThirtyPartInit;

import com.growingio.android.sdk.agent.VdsAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.cmbc.FatherOfAllActivity;
import com.velnerel.wochu.view.cmbc.WebViewUtil;

/**
 * 民生银行支付页面（网页支付）
 */
public class CMBCPayAct extends FatherOfAllActivity {

	public static final String INTENT_CMBCPAY_FORMDATA = "intent_cmbcpay_formdata";
	private LinearLayout mLl_back;
	private TextView mTv_title;
	private TextView mTv_control;
	private WebView mywebView;
	// 用来存放url的sharedPreferences对象
	private SharedPreferences urlPrefs = null;
	private ThirtyPartInit keyBoardInit = null;
	private String url;
	private RelativeLayout titleVisible;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra(INTENT_CMBCPAY_FORMDATA);
		// These preferences hold a saved page URL under the key webViewUrl. findView reads it with
		// an empty default.
		urlPrefs = getSharedPreferences("webViewUrl", Context.MODE_PRIVATE);
		/*
		 * 设置activity的显示形式
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewactivity_layout);

	}

	@Override
	protected void initData() {
		titleStr = "页";

	}

	@Override
	protected void findView() {
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		mLl_back.setOnClickListener(this);
		mTv_title = (TextView) findViewById(R.id.tv_title);
		mTv_title.setText(getString(R.string.str_cmbcpay_title));

		mTv_control = (TextView) findViewById(R.id.tv_control);
		mTv_control.setVisibility(View.INVISIBLE);
		/* 获取第三方键盘控件的webView */
		mywebView = (WebView) findViewById(R.id.mywebView);
		/*  以下实例化第三方键盘类 */
		keyBoardInit = ThirtyPartInit.getInstance();
		/* 第三方键盘初始化方法，传入activity和控件webView */
		keyBoardInit.initThirtyPartMethord(this, mywebView);
		/* 获得浏览器webView的适配方法 */
		WebViewUtil.getInstance().initWebView(this, mywebView);
		titleVisible = (RelativeLayout) findViewById(R.id.titleVisible);
		/*获取本地存放位置的url*/

		String webviewurl = urlPrefs.getString("webViewUrl", "");
		// With no stored URL, the form markup from the intent is rendered directly. With a stored
		// URL, that URL is loaded, and only on this branch is the app agent prefixed.
		if (webviewurl.equals("")) {
			mywebView.loadData(url, "text/html", "UTF-8");
		} else {
			mywebView.getSettings().setUserAgentString(Utils.getUserAgent() + mywebView.getSettings().getUserAgentString());
			VdsAgent.loadUrl(mywebView, webviewurl);
		}
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void click(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				// Finishing here does not query the payment state.
				finish();
				break;
		}
	}

	/**
	 * 点击返回上一页面而不是退出浏览器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back steps one page back. On the first page the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mywebView.canGoBack()) {
			mywebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
