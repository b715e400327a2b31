/*
 * Shows a bank web payment page in a WebView and ends with or without a success dialog. onCreate
 * reads the URL, order number, pay id and pay name from the intent extras, ties a progress bar to
 * load progress, and loads the URL. A finished page whose URL contains the success path calls
 * judgeCCBPaySuccess(true) directly. Leaving through the back row or the back key instead runs
 * isPayByOrderNo, which asks the server whether the order is paid. Both exit paths rely on
 * orderSn, mPayId and mPayName having been filled in onCreate.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.pay.WhetherPayByOrderNoInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayResultHandle;

import okhttp3.Request;

/**
 * Describe ： 建行（网页支付）
 */

public class CCBPayActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_back;
	private TextView title;
	private TextView tv_control;
	private ProgressBar bar;
	private WebView webView;
	private String orderSn;
	private int mPayId;
	private String  mPayName;
	public static final String CCB_PAY_URL = "ccb_pay_url";
	public static final String CCB_PAY_ORDER_SN = "ccb_pay_order_sn";
	public static final String CCB_PAY_PAY_ID = "ccb_pay_pay_id";
	public static final String CCB_PAY_PAY_NAME = "ccb_pay_pay_name";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ccb_pay);
		initView();
		Intent intent = getIntent();
		String url = intent.getStringExtra(CCB_PAY_URL);
		orderSn = intent.getStringExtra(CCB_PAY_ORDER_SN);
		// Falls back to 0 when the caller passed no pay id, and that 0 is then sent in the status
		// query.
		mPayId = intent.getIntExtra(CCB_PAY_PAY_ID, 0);
		mPayName = intent.getStringExtra(CCB_PAY_PAY_NAME);
		// 设置进度条
		VdsAgent.setWebChromeClient(webView,new WebChromeClient(
				) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
				// later navigation after a finished page still shows progress.
				if (newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and up, a page loaded over HTTPS may not pull in HTTP subresources.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				ToastCheese(getResources().getString(R.string.web_view_load_error));
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Success is recognised only by this URL substring. Any other finished page leaves
				// the activity open.
				if (url.contains("/CCBPaySuccess.aspx")) {
					//说明建行支付成功
					judgeCCBPaySuccess(true);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.i(url);
				// Returning false lets the WebView load SharePage links itself.
				if (url.contains("SharePage")) {
					return false;
				}

				// mbspay: links are always consumed by returning true, so the WebView never tries
				// to load them. The bank app opens through ACTION_VIEW only when a launch intent
				// exists for its package; otherwise the tap does nothing.
				if (url.startsWith("mbspay:")) {
					PackageManager packageManager = getPackageManager();
					Intent it = packageManager.getLaunchIntentForPackage("com.chinamworld.main");
					if (it != null) {
						// 存在
						// 直接跳转到建行应用；
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);

					}
					return true;
				}
				return false;
			}
		});
		// The app agent is put in front of the WebView default before the first load, so the first
		// request already carries it.
		webSettings.setUserAgentString(Utils.getUserAgent() + webSettings.getUserAgentString());
		VdsAgent.loadUrl(webView, url);

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		tv_control = (TextView) findViewById(R.id.tv_control);

		title.setText(getResources().getString(R.string.pay_way_CCB_all));
		//不显示文字类型
		tv_control.setVisibility(View.INVISIBLE);
		//后退响应事件
		ll_back.setOnClickListener(this);
		//进度条
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		//网页视图
		webView = (WebView) findViewById(R.id.myWebView);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Only ll_back is registered here, so this runs for the back row and checks payment status
		// instead of finishing at once.
		VdsAgent.onClick(this, v);
		//退出操作（应该得到支付结果，判断是否支付成功）
		isPayByOrderNo(orderSn);
	}

	/**
	 * 判断订单是否支付
	 *
	 * @param orderSn 订单id
	 */
	private void isPayByOrderNo(String orderSn) {
		// When offline, the activity finishes with no status check and no dialog.
		if (NetUtils.isConnected(this)) {
			String url = new ApiClients().isPayByOrderNoSuccess(orderSn, mPayId, mPayName);
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<WhetherPayByOrderNoInfo>>() {

				@Override
				public void onError(Request request, Exception e) {
					// A failed request finishes the activity the same way an unpaid order does.
					finish();
				}

				@Override
				public void onResponse(BaseBean<WhetherPayByOrderNoInfo> baseBean) {
					// A count of 0 means no payment record. Any other count shows the success
					// dialog. For example, count 1 calls judgeCCBPaySuccess(true).
					if (baseBean.getData().getCount() == 0) {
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

	/**
	 * 判断建行是否支付成功
	 *
	 * @param isSuccess 是否支付成功
	 */
	private void judgeCCBPaySuccess(Boolean isSuccess) {
		if (isSuccess) {
			// The dialog uses this activity as its context, and finish follows right away whether
			// or not it was shown.
			new PayResultHandle(CCBPayActivity.this).paySuccessDialog();
		}
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is released after the base teardown.
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; repeats from holding the key go to the default
		// handling. Returning true keeps the default back from closing the screen before the
		// status answer arrives.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			isPayByOrderNo(orderSn);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
