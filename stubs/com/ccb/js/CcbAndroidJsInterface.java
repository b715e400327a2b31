// Stand-in for the China Construction Bank JS bridge base class (com.ccb.js.CcbAndroidJsInterface),
// which no registry serves. The app subclasses it and adds its own @JavascriptInterface methods; the
// stand-in adds none and only keeps what it is given.
package com.ccb.js;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class CcbAndroidJsInterface {

    protected final Context context;
    protected final String eSafeKey;
    protected final LinearLayout rootLayout;
    protected final WebView webView;

    public CcbAndroidJsInterface(Context context, String eSafeKey, LinearLayout rootLayout, WebView webView) {
        this.context = context;
        this.eSafeKey = eSafeKey;
        this.rootLayout = rootLayout;
        this.webView = webView;
    }
}
