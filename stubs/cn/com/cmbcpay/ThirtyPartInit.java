// Stand-in for the China Minsheng Bank secure keyboard SDK (cn.com.cmbcpay.ThirtyPartInit), which no
// registry serves. It adds no keyboard to the payment WebView; the page keeps the system keyboard.
package cn.com.cmbcpay;

import android.app.Activity;
import android.webkit.WebView;

public class ThirtyPartInit {

    private static final ThirtyPartInit INSTANCE = new ThirtyPartInit();

    private ThirtyPartInit() {
    }

    public static ThirtyPartInit getInstance() {
        return INSTANCE;
    }

    public void initThirtyPartMethord(Activity activity, WebView webView) {
    }
}
