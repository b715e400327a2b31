/*
 * Robolectric tests that web pages opened from the app load a URL on the test server with the
 * logged-in user's token in the cookie store. Each test logs in with login, drives the screens
 * with tapShown and follow, and waits on asynchronous work with waitFor. It then reads the WebView
 * shadow's last loaded URL and checks CookieManager for UserToken. openNewcomerPage is shared by
 * two tests, and loaded waits until a WebView has loaded before reading its URL.
 */
package com.velnerel.wochu.web;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseWebActivity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.mine.view.AboutWochuActivity;
import com.velnerel.wochu.ui.activity.mine.view.MyAboutWochuAct;
import com.velnerel.wochu.ui.common.AdAct;
import com.velnerel.wochu.ui.common.WebviewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages opened from the home banner and the ad of a page's share dialog load their URL with the login token. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends WebTestSupport {

    @Test
    public void homeBannerOpensItsPageWithTheToken() {
        String token = login();
        WebviewAct page = openNewcomerPage();
        WebView web = page.findViewById(R.id.web_view);
        String url = server.url() + "/h5/newcomer.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UserToken=" + token));
    }

    /** MainAct's home tab, a click on the carousel's third picture (the newcomers' page). */
    private WebviewAct openNewcomerPage() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        View banner = main.findViewById(R.id.banner_imgs);
        // The casts assume the banner's first child is the ViewPager, and the wait holds until
        // that pager has an adapter; reading it earlier would fail.
        assertTrue(waitFor(() -> banner != null && ((ViewPager) ((android.view.ViewGroup) banner).getChildAt(0)).getAdapter() != null));
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        // The third picture of the carousel: the newcomers' page.
        int n = 4;
        // This rounds the current item down to the start of its cycle of 4 pictures and adds 2,
        // the zero-based third picture; for example, current item 401 gives 401 - 1 + 2 = 402.
        int target = pager.getCurrentItem() - pager.getCurrentItem() % n + 2;
        // Passing false skips the smooth scroll, so the jump completes before the looper is idled
        // to settle layout.
        pager.setCurrentItem(target, false);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge matches the pager's scroll offset is the one on screen; if
            // no child matches, shown stays null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        tapShown(shown);
        return follow(main, WebviewAct.class);
    }

    @Test
    public void shareDialogAdOfAPageOpensItsPageInAdAct() {
        String token = login();
        WebviewAct page = openNewcomerPage();
        BaseWebActivity.JavascriptInterface js = (BaseWebActivity.JavascriptInterface)
                shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("listener");
        // The share dialog shows the share ad (position 3) that the page's screen fetched.
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/api/advertisement/position/list"))));
        // The condition is never true and the result is ignored, so this spends the whole wait,
        // giving the screen time to take in the ad response.
        waitFor(() -> false);
        // This calls the page's JavaScript bridge directly, as the page's script would, to open
        // the share dialog.
        js.goShare(server.url() + "/h5/newcomer.html", "新人专享", "首单立减20元", server.url() + "/img/share/icon_200x200.png");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tapShown(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.iv_ad));
        AdAct ad = follow(page, AdAct.class);
        // The share ad leads to the invite page, not to the page being shared.
        String url = server.url() + "/h5/invite.html";
        assertEquals(url, shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UserToken=" + token));
    }

    private static String loaded(android.app.Activity page, int webViewId) {
        WebView web = page.findViewById(webViewId);
        // This asserts that the WebView loads within the wait instead of returning a null URL.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        return shadowOf(web).getLastLoadedUrl();
    }


    @Test
    public void aboutPagesShowTheStandInsPages() throws Exception {
        login();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_my));
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_guanyu) != null && main.findViewById(R.id.ll_guanyu).isShown()));
        // This drops intents recorded while MainAct set up, so the next recorded start is the
        // about screen.
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.ll_guanyu));
        AboutWochuActivity about = follow(main, AboutWochuActivity.class);

        tapShown(about.findViewById(R.id.tv_about_wochu));
        String us = loaded(follow(about, MyAboutWochuAct.class), R.id.webview);
        assertTrue(us, us.startsWith(server.url() + "/"));
        // fetch asserts HTTP 200, so this checks that the URL is served and that it carries the
        // expected heading.
        assertTrue(fetch(us).contains("<h1>关于我们</h1>"));

        tapShown(about.findViewById(R.id.tv_certificate_photo));
        String paper = loaded(follow(about, AdAct.class), R.id.web_view);
        assertTrue(paper, paper.startsWith(server.url() + "/"));
        assertTrue(fetch(paper).contains("<h1>证照信息</h1>"));
    }
}
