package com.velnerel.wochu.address;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.utils.Utils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import backend.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh stand-in (same port, seeded state) before each test, the app's hosts on it, the
 * permissions a device would have granted, no guide pages, and a logged-in user as the login screen
 * would leave it.
 */
public abstract class AddressTestSupport extends AppTestSupport {

    /** The seeded user with two addresses (5001 default and chosen, 5002). */
    static final String USER = "13800000001";
    /** The seeded user with no address. */
    static final String NEW_USER = "13800000002";

    @Before
    public void freshServerAndDevice() {
        int port = server.port();
        server.stop();
        server = ShopServer.start(port);
        ApiConstants.API_SERVER_HOST = ApiConstants.CART_HOST = ApiConstants.PAY_SERVER_HOST = server.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
    }

    static void login(String account) {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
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

    /** Starts the activity the last one asked a result of, and returns it with the request. */
    static <T extends Activity> T followForResult(Activity from, Class<T> expected, ShadowActivity.IntentForResult[] request) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("expected " + expected.getName() + " to be started for a result", r);
        request[0] = r;
        return Robolectric.buildActivity(expected, r.intent).setup().get();
    }

    /** Hands the result the finished activity set back to the one that asked for it. */
    static void returnResult(Activity from, Activity finished, ShadowActivity.IntentForResult request) {
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The row view (laid out by the list) whose text holds the given words. */
    static View row(RecyclerView list, String words) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (visibleText(child).contains(words)) return child;
        }
        throw new AssertionError("no row with " + words + " in " + visibleText(list));
    }

    /** The TextView in the tree whose text is exactly this (e.g. a dialog or picker button). */
    static TextView button(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = button(g.getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }

    static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }
}
