// Stand-in for the China Merchants Bank secure keyboard helper (cmb.pb.util.CMBKeyboardFunc), which
// no registry serves. The real helper opens the bank's keyboard for special URLs in the payment
// page; this one handles no URL, so the WebView loads every URL itself.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** Always false: the URL is not handled here. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
