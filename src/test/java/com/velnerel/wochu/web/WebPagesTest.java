package com.velnerel.wochu.web;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.common.AdAct;
import com.velnerel.wochu.ui.common.WebviewAct;
import com.velnerel.wochu.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages opened from the home banner and the mine tab's ad load their URL with the login token. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestSupport {

    private Application app;
    private String token;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        token = server.login("13800000001");
        UserInfo user = new UserInfo();
        user.setAccess_token(token);
        user.setToken_type("bearer");
        user.setExpires_in("86400");
        user.setGuid("U0001");
        user.setAlias("小鲜");
        user.setAccount("13800000001");
        WochuApplication.getInstance().saveLoginInfo(user);
    }

    @Test
    public void homeBannerOpensItsPageWithTheToken() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        View banner = main.findViewById(R.id.banner_imgs);
        assertTrue(waitFor(() -> banner != null && ((ViewPager) ((android.view.ViewGroup) banner).getChildAt(0)).getAdapter() != null));
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        // The third picture of the carousel: the newcomers' page.
        int n = 4;
        int target = pager.getCurrentItem() - pager.getCurrentItem() % n + 2;
        pager.setCurrentItem(target, false);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        shown.performClick();
        WebviewAct page = follow(main, WebviewAct.class);
        WebView web = page.findViewById(R.id.web_view);
        String url = server.url() + "/h5/newcomer.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UserToken=" + token));
    }
}
