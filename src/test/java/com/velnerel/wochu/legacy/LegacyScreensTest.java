package com.velnerel.wochu.legacy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.ui.activity.messagecenter.MsgCenListAct;
import com.velnerel.wochu.ui.activity.messagecenter.MsgCenNoticeLogisticsAct;
import com.velnerel.wochu.ui.activity.messagecenter.MsgCenPriProAct;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.ui.DeliveryStateActivity;
import com.velnerel.wochu.ui.FavorityActivity;
import com.velnerel.wochu.ui.GoodsEvaluteActivity;
import com.velnerel.wochu.ui.GoodsPreDetActivity;
import com.velnerel.wochu.ui.LookDistributionNoStateActivity;
import com.velnerel.wochu.ui.RechargeAct;
import com.velnerel.wochu.ui.activity.cart.view.InvoiceAct;
import com.velnerel.wochu.view.dialog.WochuDialogSingleBut;
import com.velnerel.wochu.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other-version screens brought into the build, opened as their hosts start them. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest extends AppTestSupport {

    private static final String MEMBER = "13800000001";

    @Before
    public void logIn() {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(MEMBER));
        u.setToken_type("Bearer");
        u.setExpires_in("86400");
        u.setGuid("U0001");
        u.setAlias("小鲜");
        u.setAccount(MEMBER);
        u.setIssued("");
        u.setExpires("");
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    private static String text(android.app.Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /** The visible text once the window is laid out (list rows exist only after a layout pass). */
    private static String laidOut(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return visibleText(root);
    }

    /** The mine tab's message entry opens the list of message types; a type opens its messages. */
    @Test
    public void messageCentreListsEachTypeAndOpensItsMessages() {
        MsgCenListAct list = Robolectric.buildActivity(MsgCenListAct.class,
                new Intent(WochuApplication.getInstance(), MsgCenListAct.class)).setup().get();
        assertTrue(waitFor(() -> text(list).contains("产品信息")));
        String shown = text(list);
        assertTrue(shown, shown.contains("优惠信息") && shown.contains("周末水果节") && shown.contains("物流通知")
                && shown.contains("新品上架：有机草莓"));

        RecyclerView rv = list.findViewById(R.id.msg_recycler_view);
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null));
        tapShown(rv.findViewHolderForAdapterPosition(0).itemView);
        MsgCenPriProAct offers = follow(list, MsgCenPriProAct.class);
        assertTrue(waitFor(() -> text(offers).contains("新鲜蔬菜买一送一")));
        assertTrue(text(offers).contains("周末全场水果满99减20，先到先得。"));
    }

    /** Logistics messages are the member's own: another member does not see them. */
    @Test
    public void logisticsMessagesAreOnlyTheMembersOwn() {
        MsgCenNoticeLogisticsAct mine = Robolectric.buildActivity(MsgCenNoticeLogisticsAct.class).setup().get();
        assertTrue(waitFor(() -> text(mine).contains("您的订单已发货")));

        UserInfo other = WochuApplication.getInstance().getLoginInfo();
        other.setAccess_token(server.login("13800000002"));
        other.setAccount("13800000002");
        WochuApplication.getInstance().saveLoginInfo(other);
        MsgCenNoticeLogisticsAct theirs = Robolectric.buildActivity(MsgCenNoticeLogisticsAct.class).setup().get();
        RecyclerView rv = theirs.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rv.getAdapter() != null));
        assertFalse(text(theirs).contains("您的订单已发货"));
    }

    /** The presale goods page, opened with the goods' guid as the old goods lists did, shows the goods. */
    @Test
    public void presaleGoodsDetailShowsTheGoods() {
        Intent i = new Intent(WochuApplication.getInstance(), GoodsPreDetActivity.class);
        i.putExtra("goodsGuid", "G1001");
        GoodsPreDetActivity page = Robolectric.buildActivity(GoodsPreDetActivity.class, i).setup().get();
        assertTrue(waitFor(() -> text(page).contains("智利车厘子 500g")));
        assertTrue(text(page), text(page).contains("JJ级大果，脆甜多汁"));
    }

    /** The delivery state page, opened as the old main screen did (no extras), shows its title. */
    @Test
    public void deliveryStatePageShowsItsTitle() {
        DeliveryStateActivity page = Robolectric.buildActivity(DeliveryStateActivity.class,
                new Intent(WochuApplication.getInstance(), DeliveryStateActivity.class)).setup().get();
        assertTrue(text(page), text(page).contains("配送说明"));
    }

    /** The delivery picture page, opened as the old orders tab did (the picture's url in "url"), shows its title. */
    @Test
    public void deliveryPicturePageShowsItsTitle() {
        Intent i = new Intent(WochuApplication.getInstance(), LookDistributionNoStateActivity.class);
        i.putExtra(LookDistributionNoStateActivity.LOOK_DISTRIBUTION_NO_STATE_URL, server.url() + "/img/goods/cherry_400x400.png");
        LookDistributionNoStateActivity page = Robolectric.buildActivity(LookDistributionNoStateActivity.class, i).setup().get();
        assertTrue(text(page), text(page).contains("配送说明"));
    }

    /** The old favourites page, opened as the old mine tab did, lists the member's favourite goods. */
    @Test
    public void favouritesPageListsTheMembersGoods() {
        FavorityActivity page = Robolectric.buildActivity(FavorityActivity.class,
                new Intent(WochuApplication.getInstance(), FavorityActivity.class)).setup().get();
        assertTrue(waitFor(() -> laidOut(page).contains("烟台红富士苹果 2.5kg")));
        assertTrue(laidOut(page), laidOut(page).contains("鲜牛奶 950ml"));
    }

    /** The old evaluations page, opened as the old goods detail did (goods, guid, stock), lists the goods' comments. */
    @Test
    public void evaluationsPageListsTheGoodsComments() {
        GoodsDetInfo goods = new com.google.gson.Gson().fromJson(
                "{\"goodsGuid\":\"G1001\",\"goodsSn\":\"SN1001\",\"goodsName\":\"智利车厘子 500g\",\"goodsStock\":120}",
                GoodsDetInfo.class);
        Intent i = new Intent(WochuApplication.getInstance(), GoodsEvaluteActivity.class);
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("GoodsDetial", goods);
        b.putString("goodsGuid", "G1001");
        b.putInt("addEnable", 120);
        i.putExtras(b);
        GoodsEvaluteActivity page = Robolectric.buildActivity(GoodsEvaluteActivity.class, i).setup().get();
        assertTrue(waitFor(() -> laidOut(page).contains("果子很大很甜，包装也好")));
        assertTrue(laidOut(page), laidOut(page).contains("新鲜，第二次买了"));

        // Pulled down with no network, the list ends its refresh.
        shadowOf((android.net.ConnectivityManager) page.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        com.opensource.pulltorefresh.view.PullToRefreshListView list = page.findViewById(R.id.comment_list);
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int y = 350; y <= 1300; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y / 10, android.view.MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 300, 1300, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("亲，当前网络不给力!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
    }

    /** The old recharge page, opened as the old points page did, shows the offered amounts, the first one chosen. */
    @Test
    public void rechargePageShowsTheOffers() {
        RechargeAct page = Robolectric.buildActivity(RechargeAct.class,
                new Intent(WochuApplication.getInstance(), RechargeAct.class)).setup().get();
        assertTrue(waitFor(() -> laidOut(page).contains("送5元")));
        String shown = laidOut(page);
        assertTrue(shown, shown.contains("100.0") && shown.contains("充值300元") && shown.contains("充值500元"));
    }

    /** The old invoice page, given the order's company invoice, shows its name and taxpayer number. */
    @Test
    public void invoicePageShowsTheGivenInvoice() {
        InvoiceAct.Invoice invoice = new InvoiceAct.Invoice();
        invoice.type = "1";
        invoice.name = "上海鲜果有限公司";
        invoice.taxpayer = "91310000123456789X";
        Intent i = new Intent(WochuApplication.getInstance(), InvoiceAct.class);
        i.putExtra("invoice", invoice);
        InvoiceAct page = Robolectric.buildActivity(InvoiceAct.class, i).setup().get();
        assertTrue(waitFor(() -> text(page).contains("上海鲜果有限公司")));
        assertTrue(text(page), text(page).contains("91310000123456789X"));
    }

    /** WeChat's answer to a failed payment, delivered to the app's pay callback, shows the failure dialog. */
    @Test
    public void weChatPayFailureShowsTheFailureDialog() {
        Intent i = new Intent(WochuApplication.getInstance(), WXPayEntryActivity.class);
        i.putExtra("_wxapi_command_type", 5);
        i.putExtra("_wxapi_baseresp_errcode", -1);
        Robolectric.buildActivity(WXPayEntryActivity.class, i).setup();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WochuDialogSingleBut
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败"));
    }
}
