package com.velnerel.wochu.view.cmbc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up the bank payment web view: JavaScript and DOM storage on, the page fitted to the screen
 * width, and web links opened inside the same web view instead of an outside browser.
 */
public class WebViewUtil {

    private static volatile WebViewUtil instance;

    private WebViewUtil() {
    }

    public static WebViewUtil getInstance() {
        if (instance == null) {
            synchronized (WebViewUtil.class) {
                if (instance == null) {
                    instance = new WebViewUtil();
                }
            }
        }
        return instance;
    }

    public void initWebView(final Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || url.startsWith("http:") || url.startsWith("https:")) {
                    // Web pages stay in this web view.
                    return false;
                }
                // tel:, mailto:, bank app schemes... go to the app that handles them, if any.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // Nothing can open it: ignore the link.
                }
                return true;
            }
        });
    }
}
