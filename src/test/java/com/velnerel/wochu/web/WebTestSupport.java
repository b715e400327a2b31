package com.velnerel.wochu.web;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.utils.Utils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A logged-out device past its first run (no guide pages, no first-run popup) with the usual permissions. */
abstract class WebTestSupport extends AppTestSupport {

    protected Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        // The app's config (AppConfig) outlives a test's Application, so start logged out.
        WochuApplication.getInstance().cleanLoginInfo();
    }

    /** Logs the seeded user in as the login screen does and returns the token. */
    protected String login() {
        String token = server.login("13800000001");
        UserInfo user = new UserInfo();
        user.setAccess_token(token);
        user.setToken_type("bearer");
        user.setExpires_in("86400");
        user.setGuid("U0001");
        user.setAlias("小鲜");
        user.setAccount("13800000001");
        WochuApplication.getInstance().saveLoginInfo(user);
        return token;
    }

    /** The stand-in's page at a URL (HTTP 200). */
    protected static String fetch(String url) throws Exception {
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            org.junit.Assert.assertEquals(url, 200, res.code());
            return res.body().string();
        }
    }
}
