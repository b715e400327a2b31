/*
 * Base for the cart tests. Before each test it restarts ShopServer from its seed data, points the
 * app at it, grants permissions and stores the app version. login builds a UserInfo from a server
 * token and saves it as the app's login. openCartTab then starts MainAct on the cart tab. The
 * remaining helpers poll visible text and find goods rows by their name view.
 */
package com.velnerel.wochu.cart;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.utils.Utils;

import org.junit.Before;

import backend.ShopServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logs in a seeded user the way the login screen stores it and opens MainAct's cart tab. */
abstract class CartTestSupport extends AppTestSupport {

    /**
     * Set in prepare, so it is only valid inside a test.
     */
    protected Application app;

    /**
     * Each test starts from the seed data: the stand-in restarts, on the port the app's hosts
     * already name (they are statics, set once in this JVM by an earlier class perhaps).
     */
    @Before
    public void prepare() throws InterruptedException {
        String prefix = "http://127.0.0.1:";
        String host = ApiConstants.CART_HOST;
        int port = host != null && host.startsWith(prefix) && host.equals(ApiConstants.API_SERVER_HOST)
                ? Integer.parseInt(host.substring(prefix.length())) : server.port();
        // The old server is stopped first so its port can be taken again.
        server.stop();
        // start is retried while it throws IllegalStateException, at most 51 tries 100 ms apart,
        // and the last failure is rethrown.
        for (int i = 0; ; i++) {
            try {
                server = ShopServer.start(port);
                break;
            } catch (IllegalStateException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
        System.setProperty("wochu.server", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // commit writes synchronously, so the value is stored before any activity starts.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
    }

    protected void login(String account, String guid) {
        UserInfo u = new UserInfo();
        // The token comes from the freshly started server, so login must follow prepare.
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid(guid);
        u.setAlias(account);
        u.setAccount(account);
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    protected MainAct openCartTab() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The condition never holds, so this lets startup work run until waitFor gives up before
        // the tab is tapped.
        waitFor(() -> false);
        tapShown(main.findViewById(R.id.rb_cart));
        return main;
    }

    protected static boolean shows(View root, String text) {
        return waitFor(() -> visibleText(root).contains(text));
    }

    /** The visible cart row (child of the goods list) whose name is the given text. */
    protected static View row(View root, String name) {
        // The name must equal the row's tv_name exactly; the assertion message names the row that
        // never appeared.
        assertTrue("no row " + name, waitFor(() -> find(root.findViewById(R.id.goods_list), name) != null));
        return find(root.findViewById(R.id.goods_list), name);
    }

    private static View find(ViewGroup list, String name) {
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView n = c.findViewById(R.id.tv_name);
            // A child also needs a package_goods_view, which keeps matches to goods rows that have
            // one.
            if (n != null && name.contentEquals(n.getText()) && c.findViewById(R.id.package_goods_view) != null) {
                return c;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
