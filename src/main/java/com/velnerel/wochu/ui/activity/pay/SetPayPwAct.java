/*
 * Opens a URL-decoded set-payment-password page in a WebView, sending the logged-in user's token
 * as a cookie, and reacts to markers in finished URLs. onCreate binds the view with ButterKnife,
 * decodes the intent URL, then initWv configures the WebView, sets the cookie and loads the page.
 * A URL containing #backcentersetup closes the screen, and one containing #needToken opens the
 * login screen. The binder is released in onDestroy.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Describe :设置支付密码
 */

public class SetPayPwAct extends BaseActivity {
	@BindView(R.id.web_view) ProgressWebView webView;
	private String setPayPwUrl;
	private Unbinder mUnbinder;
	public static final String INTENT_SET_PAY_PW_URL = "intent_set_pay_pw_url";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_spdbpay_layout);
		mUnbinder = ButterKnife.bind(this);
		try {
			// If decoding fails, setPayPwUrl stays null and initWv loads nothing.
			setPayPwUrl= URLDecoder.decode(getIntent().getStringExtra(INTENT_SET_PAY_PW_URL),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		initWv();
	}

	private void addTokenToWv(String url) {
		String token = WochuApplication.getInstance().getLoginInfo().getAccess_token();
		// With no token, no cookie is set and the page loads without one.
		if (!TextUtils.isEmpty(token)) {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true); // 允许接受 cookies;
			// Existing session cookies are dropped before the token cookie is added.
			cookieManager.removeSessionCookie();
			String value = "UserToken=" + token + ";Domain=.grocer.example";
			try {
				String host = new URL(url).getHost();
				// The token cookie is written only for the configured domain or its subdomains. A
				// host that merely ends with the same letters, without the leading dot, is
				// rejected.
				if (!isTokenCookieHost(host)) {
					return;
				}
				cookieManager.setCookie(host, value);
				// The cookie is persisted with sync below API 21 and with flush from API 21 on.
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					CookieSyncManager.getInstance().sync();
				} else {
					CookieManager.getInstance().flush();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isTokenCookieHost(String host) {
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		// Lowercasing with Locale.ROOT makes the match ignore case without locale-specific letter
		// mapping.
		String h = host.toLowerCase(Locale.ROOT);
		return h.equals("grocer.example") || h.endsWith(".grocer.example");
	}

	private void initWv() {
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		set.setSaveFormData(false);
		set.setSavePassword(false);
		set.setSupportZoom(false);
		set.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtils.i(url);
				handleUrl(url);
			}
		});
		// When the URL is empty or null, nothing is loaded.
		if (!TextUtils.isEmpty(setPayPwUrl)) {
			webView.getSettings().setUserAgentString(Utils.getUserAgent() + webView.getSettings().getUserAgentString());
			// The cookie is set before loadUrl, so the first request already carries the token.
			addTokenToWv(setPayPwUrl);
			VdsAgent.loadUrl(webView, setPayPwUrl);
		}
	}

	private void handleUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// #backcentersetup is checked first. On #needToken the login screen opens on top, and
			// this activity stays.
			if (url.contains("#backcentersetup")) {
				finish();
			} else if (url.contains("#needToken")) {
				intentTo(this, MyLoginAct.class);
			}
		}
	}


	@Override public void onDestroy() {
		super.onDestroy();
		// Unbinding nulls the webView field through the generated binding.
		mUnbinder.unbind();
	}
}
