package com.velnerel.wochu.order;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order tests: a fresh stand-in before each test (the tests change orders), the permissions a
 * device would have granted, no guide pages, and the seeded order user logged in as the login
 * screen would leave it.
 */
public abstract class OrderTestSupport extends AppTestSupport {

    /** The seeded user with one order in each state (order-data.json). */
    static final String USER = "13800000008";
    static final long UNPAID = 9801, PREPARING = 9802, SHIPPED = 9803, DELIVERED = 9804, DONE = 9805, CANCELLED = 9806;

    @Before
    public void freshServerAndDevice() {
        int port = server.port();
        server.stop();
        server = ShopServer.start(port);
        ApiConstants.API_SERVER_HOST = ApiConstants.CART_HOST = ApiConstants.PAY_SERVER_HOST = server.url();
        ApiConstants.IMAGE_UPLOAD_HOST = ApiConstants.CMS_HOST = ApiConstants.BASE_SERVER_HOST = server.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        ShadowToast.reset();
        login();
    }

    /** Runs what the last clicks posted (ButterKnife's click debouncing re-enables clicks from a posted task). */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void login() {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(USER));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid("U0008");
        u.setAlias("订单用户");
        u.setAccount(USER);
        u.setIssued("");
        u.setExpires("");
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    static String text(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stand-in's answer's data for a GET path, asked as the logged-in user. */
    static JsonElement ask(String pathAndQuery) throws Exception {
        String token = WochuApplication.getInstance().getLoginInfo().getAccess_token();
        Request req = new Request.Builder().url(server.url() + pathAndQuery).header("Authorization", "Bearer " + token).build();
        try (Response res = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject().get("data");
        }
    }

    /** An order's detail as the stand-in now holds it. */
    static com.google.gson.JsonObject order(long id) {
        try {
            return ask("/client/v1/order/get?parameters=%7B%22orderId%22:" + id + "%7D").getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The order list on a tab (ORDER_CATEGORY as the mine tab passes it), loaded. */
    static OrderAllListAct orderList(int category) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderAllListAct.class);
        if (category > 0) i.putExtra("ORDER_CATEGORY", category);
        OrderAllListAct list = Robolectric.buildActivity(OrderAllListAct.class, i).setup().get();
        assertTrue(waitFor(() -> firstRow(list) != null));
        return list;
    }

    static ListView rows(OrderAllListAct list) {
        return ((com.opensource.pulltorefresh.view.PullToRefreshListView) list.findViewById(com.velnerel.wochu.R.id.list_msg)).getRefreshableView();
    }

    static View firstRow(OrderAllListAct list) {
        ListView lv = rows(list);
        for (int i = 0; i < lv.getChildCount(); i++) if (lv.getChildAt(i).getTag() != null) return lv.getChildAt(i);
        return null;
    }

    /** The list row that shows this text (an order's amount), scrolled into view. */
    static View row(OrderAllListAct list, String text) {
        ListView lv = rows(list);
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            lv.setSelection(p);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (int i = 0; i < lv.getChildCount(); i++) {
                View v = lv.getChildAt(i);
                if (v.getTag() != null && visibleText(v).contains(text)) return v;
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleText(lv));
    }

    /** Waits for a WochuDialog other than the previous latest dialog and taps its confirm button. */
    static void confirm(Dialog previous) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WochuDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        tapShown(d.findViewById(com.velnerel.wochu.R.id.but_dialog_confirm));
    }
}
