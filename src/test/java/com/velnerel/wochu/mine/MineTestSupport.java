package com.velnerel.wochu.mine;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Mine-page tests: permissions granted, the guide pages skipped, and a login as the login screen saves it. */
public abstract class MineTestSupport extends AppTestSupport {
    /** The seeded user with orders, coupons and points. */
    static final String ACCOUNT = "13800000001";

    protected Application app;

    @Before
    public void prepare() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        pointHostsAtThisServer();
    }

    /**
     * ApiConstants reads wochu.server once, when the class first loads, and Robolectric keeps
     * loaded classes from one test class to the next: hosts that still point at an earlier class's
     * stand-in (its own port) are pointed at this one.
     */
    private static void pointHostsAtThisServer() {
        try {
            for (java.lang.reflect.Field f : ApiConstants.class.getFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == String.class
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    String v = (String) f.get(null);
                    if (v != null && v.startsWith("http://127.0.0.1:") && !v.startsWith(server.url())) {
                        f.set(null, server.url() + v.substring(v.indexOf('/', "http://".length()) < 0 ? v.length()
                                : v.indexOf('/', "http://".length())));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs what the last clicks posted: ButterKnife's click debouncing re-enables clicks (a static
     * flag) from a posted task, which would otherwise be dropped with the looper at the test's end.
     */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the account in at the stand-in and saves the login as the login screen does. */
    protected void login(String account) {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid("");
        u.setAlias("");
        u.setAccount(account);
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    /** Waits for a toast with this text. */
    protected static void assertToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
