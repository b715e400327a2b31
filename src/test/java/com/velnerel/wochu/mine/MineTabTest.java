/*
 * Opens MainAct with ACCOUNT logged in, switches to the mine tab and checks what it shows and
 * where its entries lead. openMineTab lets startup settle and clears any activities it started, so
 * each test's next started activity comes from its own tap. The summary test reads the masked
 * phone, the points divided by 100, the coupon count and the order-state badges. The entry test
 * taps eleven ids, each paired by index with the activity class it must open.
 */
package com.velnerel.wochu.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.addressmanager.AddListAct;
import com.velnerel.wochu.ui.activity.group.GroupAct;
import com.velnerel.wochu.ui.activity.help.MyHelpCenterAct;
import com.velnerel.wochu.ui.activity.mine.view.AboutWochuActivity;
import com.velnerel.wochu.ui.activity.mine.view.FavoriteActivity;
import com.velnerel.wochu.ui.activity.mine.view.MyCouponsAct;
import com.velnerel.wochu.ui.activity.mine.view.MyFeedbackAct;
import com.velnerel.wochu.ui.activity.mine.view.MyPersonalDataAct;
import com.velnerel.wochu.ui.activity.mine.view.MySetActivity;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: the member summary from the stand-in, and where each entry goes. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineTestSupport {

    private MainAct openMineTab() {
        login(ACCOUNT);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // A condition that never holds makes waitFor run out its full wait, which lets startup
        // work finish; the result is ignored.
        waitFor(() -> false);
        // Startup can start activities; clearing them means getNextStartedActivity later reflects
        // only the taps.
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.rb_my));
        // tv_phone_num exists only once the mine tab's view has been created.
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_phone_num) != null));
        return main;
    }

    @Test
    public void showsTheMembersSummary() {
        MainAct main = openMineTab();
        View root = main.getWindow().getDecorView();
        // The masked phone, points / 100 (1250 -> 12.5), four usable coupons (three of them the old
        // address pages' seed), one order in each state.
        assertTrue(waitFor(() -> visibleText(root).contains("138****0001")));
        String text = visibleText(root);
        assertTrue(text, text.contains("12.5"));
        assertEquals("4", ((android.widget.TextView) main.findViewById(R.id.tv_youhuiquan)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_payment_due).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_tobe_discuss).getVisibility());
    }

    @Test
    public void eachEntryOpensItsPage() {
        MainAct main = openMineTab();
        int[] ids = {R.id.circular_head, R.id.ll_shezhi, R.id.ll_youhuiquan, R.id.ll_guanyu, R.id.ll_bangzhu,
                R.id.ll_yijian, R.id.ll_all_order, R.id.ll_yue, R.id.ll_shouchang, R.id.ll_shouhuodiz, R.id.unpay};
        Class<?>[] pages = {MyPersonalDataAct.class, MySetActivity.class, MyCouponsAct.class, AboutWochuActivity.class,
                MyHelpCenterAct.class, MyFeedbackAct.class, OrderAllListAct.class, WochuRechargeAct.class,
                FavoriteActivity.class, AddListAct.class, OrderAllListAct.class};
        for (int i = 0; i < ids.length; i++) {
            tapShown(main.findViewById(ids[i]));
            // The waitFor result is ignored here, so an entry that opens nothing falls through to
            // the assert as null.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            // The message names the index, for example "entry 7" for ll_yue, which must open
            // WochuRechargeAct.
            assertEquals("entry " + i, pages[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void groupOpensTheMembersGroupPage() {
        MainAct main = openMineTab();
        tapShown(main.findViewById(R.id.ll_wodetuangou));
        // The request list is the failure message, since the group page opens only after a server
        // reply.
        assertTrue(server.requests().toString(), waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        GroupAct group = follow(main, GroupAct.class);
        String url = group.getIntent().getStringExtra(GroupAct.INTENT_URL);
        // The URL is passed in GroupAct.INTENT_URL and must begin with the group list for U0001,
        // the member id the server gives ACCOUNT.
        assertTrue(url, url.startsWith(server.url() + "/h5/group/list.html?memberId=U0001"));
        android.webkit.WebView web = group.findViewById(R.id.web_view);
        // The WebView loads after the activity is set up, so its last loaded URL is polled.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
    }

    @Test
    public void customerServiceHandsTheNumberToTheDialer() {
        MainAct main = openMineTab();
        tapShown(main.findViewById(R.id.ll_kefu));
        // Customer service first asks in a dialog; its OK hands the number to the dialer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tapShown(dialog.findViewById(R.id.tv_ok));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with tel:4000000000 filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
