/*
 * Sends links in as another app would, as ACTION_VIEW intents resolved through the manifest. Each
 * link starts MainAct, and the test checks which screen MainAct then starts and with which extras.
 * Two forms are covered: "open" links with a type number and a source, and "mlink" links keyed by
 * mw_mk. The main field keeps the MainAct from the latest open(), so a test can hand it the result
 * of a login it asked for.
 */
package com.velnerel.wochu.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.activity.main.view.InviteFriendAct;
import com.velnerel.wochu.ui.activity.mine.view.CouponNewAct;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Links from other apps (MainAct's scheme) and mLinks (MLink routes) open the page they name. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends WebTestSupport {

    private MainAct main;

    /** Another app opens the link: the system resolves it to MainAct through the manifest. */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving first makes the test fail if the manifest's intent filter stops routing this
        // scheme to MainAct; setClassName then pins the intent to the resolved activity, as the
        // system would deliver it.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(MainAct.class.getName(), target.activityInfo.name);
        view.setClassName(app, target.activityInfo.name);
        main = Robolectric.buildActivity(MainAct.class, view).setup().get();
        // MainAct may start its target only after startup work, so this waits for the first
        // started activity; if none comes, the returned intent is null and the caller's check
        // fails.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void schemeLinkOpensTheGoods() {
        Intent goods = open("wochu://open?type=2&source=G1001");
        assertOpens(GoodsDetActivity.class, goods);
        assertEquals("G1001", goods.getStringExtra("goodsGuid"));
    }

    @Test
    public void mLinkOpensTheGoods() {
        Intent goods = open("wochu://mlink?mw_mk=app_goods_det&goodsGuid=G1002");
        assertOpens(GoodsDetActivity.class, goods);
        assertEquals("G1002", goods.getStringExtra("goodsGuid"));
    }

    @Test
    public void routesOfPackagesListsAndUnknownLinks() {
        // For type 9 the number before the colon in the source reaches the package screen as
        // packageId 3.
        Intent pack = open("wochu://open?type=9&source=3:%E5%91%A8%E6%9C%AB%E5%A5%97%E9%A4%90");
        assertOpens(OptionalPackageDetailAct.class, pack);
        assertEquals(3, pack.getExtras().getInt("packageId"));

        assertOpens(OptionalPackageDetailAct.class, open("wochu://mlink?mw_mk=packageDet&packageId=3"));

        // The percent-encoded keyword reaches ActivitiesAct decoded, as the keywords1 extra.
        Intent list = open("wochu://mlink?mw_mk=app_search_goods_tag&keywords1=%E6%9C%89%E6%9C%BA");
        assertOpens(ActivitiesAct.class, list);
        assertEquals("有机", list.getStringExtra("keywords1"));

        // An "open" link of type 3 routes to the same list screen as the tag mlink.
        assertOpens(ActivitiesAct.class, open("wochu://open?type=3&source=%E6%9C%89%E6%9C%BA"));

        // A key no route knows opens home.
        Intent home = open("wochu://mlink?mw_mk=spring_sale");
        assertOpens(MainAct.class, home);
    }

    @Test
    public void linksNeedingLoginAskFirstThenOpenTheirPage() {
        Intent ask = open("wochu://mlink?mw_mk=app_mycoupon");
        assertOpens(MyLoginAct.class, ask);
        // MainAct asks for the login with request code 100. The result is delivered only after
        // login() has saved a user, so on RESULT_OK MainAct goes on to the coupon page.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        login();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertOpens(CouponNewAct.class, shadowOf(main).getNextStartedActivity());

        // With the user now logged in, the recharge and invite links open their screens directly,
        // with no login step.
        assertOpens(WochuRechargeAct.class, open("wochu://mlink?mw_mk=app_recharge"));

        Intent invite = open("wochu://mlink?mw_mk=app_invite_friends");
        assertOpens(InviteFriendAct.class, invite);
    }
}
