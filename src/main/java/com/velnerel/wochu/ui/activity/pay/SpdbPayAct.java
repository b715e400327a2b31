/*
 * Hosts a payment web page in a WebView and reacts to marker strings in the URLs it finishes
 * loading. onCreate decodes the URL passed under INTENT_URL, then initWv configures the view,
 * prepends the app's user agent, stores the login token as a cookie and loads the page. After
 * every finished page, handleUrl matches a marker and closes the screen, opens login, returns to
 * MainAct, or on payment success fetches a gift share link. That fetch opens SendGiftAct and
 * finishes both this screen and PayAct. The ButterKnife binding made in onCreate is released in
 * onDestroy.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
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
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.share.SendGiftWinXinInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.SendGiftAct;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import okhttp3.Request;

/**
 * 浦发支付
 */
public class SpdbPayAct extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate and set back to null by unbind in onDestroy.
     */
    @BindView(R.id.web_view)
    ProgressWebView webView;

    /**
     * Intent extra key; its value is expected to be URL-encoded, since onCreate decodes it as
     * UTF-8 before use.
     */
    public static final String INTENT_URL = "intent_url";
    private Unbinder mUnbinder;

    private String spdbUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spdbpay_layout);
        // Binding has to follow setContentView so that R.id.web_view exists, and it has to precede
        // initWv, which uses webView straight away.
        mUnbinder = ButterKnife.bind(this);

        try {
            // If decoding throws, spdbUrl stays null and initWv loads nothing.
            spdbUrl = URLDecoder.decode(getIntent().getStringExtra(INTENT_URL), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs after decoding because initWv reads spdbUrl to decide whether to load.
        initWv();
        //键盘弹出时调整布局，初始隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    //为webview添加cookie
    private void addTokenToWv(String url) {
        // When the token is null or empty no cookie is written, but the page still loads without
        // it.
        String token = WochuApplication.getInstance().getLoginInfo().getAccess_token();
        if (!TextUtils.isEmpty(token)) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clears session cookies first so that a token left from an earlier session does not
            // stay alongside the new one.
            cookieManager.removeSessionCookie();
            try {
                URL url1=new URL(url);
                String host=url1.getHost();
                // The cookie is set against the page's host, and its Domain attribute widens it to
                // that parent domain.
                String value="UserToken=" + token + ";" + "Domain=.vendor.example";
                cookieManager.setCookie(host, value);
                // Before Lollipop, CookieSyncManager persists cookies; from Lollipop on,
                // CookieManager.flush does it instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            } catch (MalformedURLException e){
                e.printStackTrace();
            }
        }
    }

    private void initWv() {
        WebSettings webviewSetting = webView.getSettings();
        // Scripts and DOM storage are on, while form data and passwords are not saved in the
        // WebView.
        webviewSetting.setJavaScriptEnabled(true);
        webviewSetting.setSaveFormData(false);
        webviewSetting.setSavePassword(false);
        webviewSetting.setSupportZoom(false);
        webviewSetting.setNeedInitialFocus(true);
        webviewSetting.setDomStorageEnabled(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // From Lollipop on, mixed content is blocked by default; this setting lets HTTP
            // resources load inside an HTTPS page.
            webviewSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i(url);
                // Runs for every page that finishes, redirects included, so a marker is acted on
                // as soon as a page carrying it completes.
                handleUrl(url);
            }


        });
        // With an empty URL the WebView is left blank and no cookie is set.
        if (!TextUtils.isEmpty(spdbUrl)) {
            // The app's agent string goes in front of the WebView default and is set before the
            // load, so the first request already carries it.
            webView.getSettings().setUserAgentString(Utils.getUserAgent() + webView.getSettings().getUserAgentString());
            // The cookie is written before loading so that the first request sends the token.
            addTokenToWv(spdbUrl);
            VdsAgent.loadUrl(webView, spdbUrl);
            webView.requestFocusFromTouch();
        }
    }

    /**
     * Markers are tested in order and only the first match acts; a URL with both "#backpaylist"
     * and "#paySuccess" only finishes the screen.
     */
    private void handleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("#backpaylist")) {
                finish();
            } else if (url.contains("#needToken")) {
                // Login opens on top of this screen, which stays open underneath.
                intentTo(this, MyLoginAct.class);
            } else if (url.contains("#backcentersetup")) {
                Intent intent = new Intent(SpdbPayAct.this, MainAct.class);
                // MainAct receives position 4 through the "currentPos" extra.
                intent.putExtra("currentPos", 4);
                startActivity(intent);
            } else if (url.contains("#paySuccess")) {
                getSendGiftUrl();
            }
        }
    }

    private void getSendGiftUrl() {
        // Without a network only a toast is shown; request errors are ignored in onError, so the
        // screen simply stays open.
        if (baseHasNet())
            OkHttpClientManager.getAsyn(new ApiClients().getGiftShareUrl(), new OkHttpClientManager.ResultCallback<BaseBean<SendGiftWinXinInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<SendGiftWinXinInfo> result) {
                    if (result.isHasError()) {
                        // When the server reports an error its message is shown and the screen
                        // stays open.
                        ToastCheese(result.getErrorMessage());
                        return;
                    }
                    if (result == null || result.getData() == null) {
                        return;
                    }
                    Intent intent = new Intent(SpdbPayAct.this, SendGiftAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Intent_Send_Gift_Act", result.getData());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing both this screen and PayAct means going back from SendGiftAct does
                    // not return to the payment flow.
                    finish();
                    AppManager.getAppManager().finishActivity(PayAct.class);//销毁PayAct
                }
            });
        else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbind sets webView to null, so nothing may touch it after this point.
        mUnbinder.unbind();
    }

}
