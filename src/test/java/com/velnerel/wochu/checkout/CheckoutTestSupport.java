/*
 * Shared setup and helpers for the checkout tests, on top of AppTestSupport's server, tap and wait
 * helpers. Before each test the shop server is restarted on its port so its seeded data is fresh,
 * and every API host the app reads is pointed at it. login saves a UserInfo with a token the
 * server issued, which ask and member send to read the server's own answers. checkoutFromCart
 * walks from the cart tab to a built OrderConfirm, so login has to come first.
 */
package com.velnerel.wochu.checkout;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.utils.Utils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh stand-in before each test, the permissions a device would have granted, no guide pages,
 * and a logged-in user as the login screen would leave it.
 */
public abstract class CheckoutTestSupport extends AppTestSupport {

    /** The seeded user whose cart (苹果 x2, 鸡蛋 ticked; 牛奶 not) is 99.50 with a 满99减20 voucher and 20000 points. */
    static final String USER = "13800000003";

    @Before
    public void freshServerAndDevice() {
        // Restarting on the same port gives a server with its seeded data again while its address
        // stays the same.
        int port = server.port();
        server.stop();
        server = ShopServer.start(port);
        // The app builds its requests from these static host fields, so all five point at the
        // local server.
        ApiConstants.API_SERVER_HOST = ApiConstants.CART_HOST = ApiConstants.PAY_SERVER_HOST = server.url();
        ApiConstants.CMS_HOST = ApiConstants.BASE_SERVER_HOST = server.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // commit() writes synchronously, so the stored version is in place before any activity
        // reads it.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
    }

    static void login(String account) {
        UserInfo u = new UserInfo();
        // The token is issued by the server itself, so its requests are accepted as this account.
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
        // 86400 seconds is one day, longer than any test runs.
        u.setExpires_in("86400");
        u.setGuid(account);
        u.setAlias(account);
        u.setAccount(account);
        u.setIssued("");
        u.setExpires("");
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    static String text(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /** The stand-in's answer's data for a path, asked as the logged-in user. */
    static JsonObject ask(String pathAndQuery) throws Exception {
        String token = WochuApplication.getInstance().getLoginInfo().getAccess_token();
        // Sent as a bearer token, matching the token type saved at login.
        Request req = new Request.Builder().url(server.url() + pathAndQuery).header("Authorization", "Bearer " + token).build();
        // try-with-resources closes the response; only the "data" member of the answer's JSON
        // object is returned.
        try (Response res = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The logged-in user's summary: balance ("score"), unpaid ("obligations") and on-the-way ("tobereceived") orders. */
    static JsonObject member() throws Exception {
        return ask("/client/v1/member/individual/get");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** MainAct's cart tab, loaded, and its "settle" button pressed: the checkout screen it starts. */
    static OrderConfirm checkoutFromCart() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_cart));
        // The cart fragment is looked up by tag, so it exists only once the tab switch has been
        // committed.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CartFragment") != null));
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag("CartFragment");
        // The cart's 99.5 total showing means its contents have loaded.
        assertTrue(waitFor(() -> visibleText(cart.getView()).contains("99.5")));
        // A best-effort wait for the same-day info request; its result is not asserted, so if it
        // never comes the flow goes on once the wait runs out.
        waitFor(() -> false || server.requests().stream().anyMatch(q -> q.contains("getLoadHomeSameDayInfo")));
        tapShown(cart.getView().findViewById(R.id.btn_order));
        // On failure the message carries the last toast and every request made, to tell a refused
        // settle from a missing answer.
        assertTrue(toast() + " / " + server.requests(), waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertNotNull(next);
        // Drops the plain copy of the same start so later started-activity checks begin empty.
        shadowOf(main).getNextStartedActivity();
        OrderConfirm c = Robolectric.buildActivity(OrderConfirm.class, next).setup().get();
        // Two apples and one egg make 3 pieces; the unticked milk is left out.
        assertTrue(waitFor(() -> text(c).contains("共3件")));
        return c;
    }
}
