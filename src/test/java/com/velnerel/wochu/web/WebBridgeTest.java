/*
 * Opens pages from the test server in WebviewAct the way the home banner does, then calls the Java
 * object registered under "listener" directly, as page script would. Each test checks which screen
 * the app starts, which requests reach the server, or how the login state changes. Hash routes are
 * driven by calling the WebViewClient's onPageFinished with a URL that carries the fragment. File
 * inputs go through the WebChromeClient's chooser, its photo option and a real CameraActivity,
 * whose result is passed back to the page. The page and web fields hold the activity and WebView
 * from the latest open().
 */
package com.velnerel.wochu.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseWebActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;
import com.velnerel.wochu.ui.activity.goods.view.SubCategoryAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.activity.main.CameraActivity;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;
import com.velnerel.wochu.ui.common.WebviewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a page asks of the app through its JavaScript bridge ("listener") and its hash routes. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends WebTestSupport {

    private WebviewAct page;
    private WebView web;

    /** The page as the home banner opens it (BannerJumpLogicUtil's intent). */
    private BaseWebActivity.JavascriptInterface open(String path) {
        Intent intent = new Intent(app, WebviewAct.class);
        intent.putExtra("webview_title", "");
        intent.putExtra("webview_url", server.url() + path);
        page = Robolectric.buildActivity(WebviewAct.class, intent).setup().get();
        web = page.findViewById(R.id.web_view);
        // The bridge is read back from the shadow WebView under the name pages use, so the test
        // calls the same instance that page script would reach.
        return (BaseWebActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("listener");
    }

    private Intent next() {
        // Waits for the next started activity and consumes it, so each call sees only the screen
        // started by the bridge call before it; it returns null if none came.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bridgeOpensTheScreensItNames() {
        String token = login();
        BaseWebActivity.JavascriptInterface js = open("/h5/newcomer.html");
        // getToken hands the page the access token of the saved login.
        assertEquals(token, js.getToken());

        js.goGoodsInfo("G1001");
        Intent goods = next();
        assertOpens(GoodsDetActivity.class, goods);
        assertEquals("G1001", goods.getStringExtra("goodsGuid"));

        js.goCart();
        assertOpens(MyCartActivity.class, next());

        js.goGoodsList("有机");
        assertOpens(ActivitiesAct.class, next());

        js.goPackageInfo("3");
        Intent pack = next();
        assertOpens(OptionalPackageDetailAct.class, pack);
        // The page passes the package id as a string, and it is forwarded as an int extra.
        assertEquals(3, pack.getIntExtra("packageId", 0));

        js.goCategory("水果", "1", "0");
        Intent category = next();
        assertOpens(SubCategoryAct.class, category);
        // Of the three category arguments, the second becomes categoryId; the others are not
        // checked here.
        assertEquals(1, category.getIntExtra("categoryId", 0));

        js.goRecharge();
        assertOpens(WochuRechargeAct.class, next());

        js.goShare(server.url() + "/h5/invite.html", "邀请好友", "各得20元券", server.url() + "/img/share/icon_200x200.png");
        // The four-argument goShare starts no activity; it shows the share panel as an
        // AlertDialog.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));

        js.goIndex();
        Intent home = next();
        assertOpens(MainAct.class, home);
        // goIndex returns to MainAct on tab position 1 and finishes the web page.
        assertEquals(1, home.getIntExtra("currentPos", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void goShareWithThePagesJsonOpensTheSharePanel() {
        login();
        BaseWebActivity.JavascriptInterface js = open("/h5/group/list.html?memberId=U0001");
        js.goShare("{\"goodsGuid\":\"G1001\"}");
        // The one-argument form first asks GroupShare on the server with the page's JSON, and only
        // then shows the share panel.
        assertTrue(waitFor(() -> server.requests().contains("GET /client/v1/member/GroupShare")));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
    }

    @Test
    public void loginAndLogoutFromThePage() {
        login();
        BaseWebActivity.JavascriptInterface js = open("/h5/member-day.html");
        // The page logs the user out, then asks for the native login.
        js.goRegister();
        assertFalse(WochuApplication.getInstance().isLogin());
        js.goLogin();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertOpens(MyLoginAct.class, login.intent);
        // The page starts the login for a result, with request code 3.
        assertEquals(3, login.requestCode);
    }

    @Test
    public void pagesNeedingLoginAskFirst() {
        // No login() here, so each bridge call that needs a user starts MyLoginAct instead of its
        // own screen.
        BaseWebActivity.JavascriptInterface js = open("/h5/member-day.html");
        js.goRecharge();
        assertOpens(MyLoginAct.class, next());
        js.goOrders();
        assertOpens(MyLoginAct.class, next());
        js.addAddress();
        assertOpens(MyLoginAct.class, next());
    }

    @Test
    public void hashRoutesOfTheLoadedPage() {
        login();
        open("/h5/newcomer.html");
        String base = server.url() + "/h5/newcomer.html";
        // The shadow WebView loads nothing, so each route is delivered by calling onPageFinished
        // with the URL the page would reach. The fragment holds the route name followed by
        // &key=value pairs.
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "#goodsDetail&goodsId=G1002");
        Intent goods = next();
        assertOpens(GoodsDetActivity.class, goods);
        assertEquals("G1002", goods.getExtras().getString("goodsGuid"));

        shadowOf(web).getWebViewClient().onPageFinished(web, base + "#packageDetail&packageId=5");
        assertEquals(5, next().getExtras().getInt("packageId"));

        shadowOf(web).getWebViewClient().onPageFinished(web, base + "#goodsList&keywords=%E6%9C%89%E6%9C%BA");
        assertOpens(ActivitiesAct.class, next());

        shadowOf(web).getWebViewClient().onPageFinished(web, base + "#addToCart&goodsId=G1002");
        // addToCart opens no screen; it posts to the cart API, which shows up in the server's
        // request log.
        assertTrue(waitFor(() -> server.requests().contains("POST /client/v1/shopcart/create")));

        shadowOf(web).getWebViewClient().onPageFinished(web, base + "#acback");
        // The acback route closes the web page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void ccbRouteOpensTheBanksPageOfTheMember() throws Exception {
        login();
        open("/h5/newcomer.html");
        // The ccb route opens that screen with a server URL in the ccb extra; fetching the URL
        // checks that the page belongs to the logged-in member.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "/h5/newcomer.html#ccb");
        Intent ccb = next();
        assertOpens(com.velnerel.wochu.ccb.MainActivity.class, ccb);
        String url = ccb.getStringExtra("ccb");
        assertTrue(url, url.startsWith(server.url() + "/"));
        assertTrue(fetch(url).contains("会员 小鲜"));
    }

    /**
     * The intent of the latest camera request, kept so handBack can return the result against it.
     */
    private Intent cameraAsked;

    /** The page's file input → 拍照: the camera screen as the page opened it, its result handed back. */
    private CameraActivity camera(List<Uri[]> chosen) {
        // The chooser callback appends each Uri array it receives, or null, to chosen; the photo
        // button then starts CameraActivity for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null);
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_camera));
        cameraAsked = shadowOf(page).getNextStartedActivityForResult().intent;
        assertOpens(CameraActivity.class, cameraAsked);
        return Robolectric.buildActivity(CameraActivity.class, cameraAsked).setup().get();
    }

    private void handBack(CameraActivity camera) {
        assertTrue(camera.isFinishing());
        // Passes the camera's own result code and data back to WebviewAct as the result of its
        // request; the page's chooser callback receives it from there.
        shadowOf(page).receiveResult(cameraAsked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void fileInputOfThePageTakesAPhotoWithTheCamera() {
        open("/h5/member-day.html");
        List<Uri[]> chosen = new ArrayList<>();
        CameraActivity shutter = camera(chosen);
        tapShown(shutter.findViewById(R.id.ibtn));
        // The capture finishes asynchronously, so the test waits until the camera activity
        // finishes itself.
        waitFor(shutter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(shutter).getResultCode());
        handBack(shutter);
        assertEquals(1, chosen.size());
        assertEquals("file", chosen.get(0)[0].getScheme());
        // The page receives a file Uri that points to a non-empty photo.
        assertTrue(new File(chosen.get(0)[0].getPath()).length() > 0);

        // Leaving the camera with back gives the page no file.
        CameraActivity left = camera(chosen);
        left.onBackPressed();
        handBack(left);
        // The cancelled chooser is still answered, with null, so the callback receives one value
        // for each chooser opened.
        assertEquals(2, chosen.size());
        assertEquals(null, chosen.get(1));
    }
}
