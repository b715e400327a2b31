/*
 * Drives after-sales screens against a ShopServer that AfterSalesTestSupport restarts before each
 * test, with USER (13800000081) logged in. Screens are reached in three ways: from the mine tab,
 * from the to-evaluate order list's after-sales button, or from an intent built by goodsList.
 * form() follows a goods row to the request form, where describe() and addPhoto() fill it. Results
 * are read from shown text, toasts, dialogs and the server's request log. Server state resets per
 * test, so a test that needs an earlier request makes it itself, as the refusal test does before
 * its second form.
 */
package com.velnerel.wochu.aftersales;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopGoodsListAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopListAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopProSearchAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopRefundAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopRefundAgainAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopShowAct;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.activity.aftershop.dialog.AfterSaleDialog;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sales: the user's requests with their progress, a re-apply, and a request for goods of an order. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest extends AfterSalesTestSupport {

    /** The mine tab's after-sales entry: the list when the user has requests, else the guide. */
    private static <T extends android.app.Activity> T openFromMineTab(Class<T> page) {
        // The mine tab's after-sales entry is tapped once its view is shown, then the started
        // intents are searched.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_my));
        assertTrue(waitFor(() -> main.findViewById(R.id.discuss) != null && main.findViewById(R.id.discuss).isShown()));
        tapShown(main.findViewById(R.id.discuss));
        Intent[] list = {null};
        // Drains every intent MainAct has started and keeps the last one whose class name contains
        // AftShop. Which page starts depends on whether the user has requests, so page is checked
        // after.
        assertTrue(waitFor(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().contains("AftShop")) list[0] = i;
            }
            return list[0] != null;
        }));
        assertEquals(page.getName(), list[0].getComponent().getClassName());
        // The page is built from the captured intent, so it gets the same extras the tap sent.
        return start(page, list[0]);
    }

    private static AftShopListAct openFromMineTab() {
        return openFromMineTab(AftShopListAct.class);
    }

    /**
     * Waits until exactly count rows are laid out; the message carries the list's text so a wrong
     * count shows what was there.
     */
    private static RecyclerView rows(AftShopListAct list, int count) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertTrue(visibleText(rv), waitFor(() -> rv.getChildCount() == count));
        return rv;
    }

    /** The goods list of an order, started as the order list's after-sales button starts it. */
    private static AftShopGoodsListAct goodsList(long orderId, String orderSn) {
        // Carries the order's goods and its order number in the bundle; goodsOf returns 9813's
        // goods for any id other than 9811.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AftShopGoodsListAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_AftShopGoodsListAct", goodsOf(orderId));
        bundle.putString("intent_order_sn", orderSn);
        intent.putExtras(bundle);
        return start(AftShopGoodsListAct.class, intent);
    }

    /** The mine tab's "to evaluate" orders (order 9811 alone), its after-sales button tapped: the order's goods. */
    private static AftShopGoodsListAct goodsFromTheOrderList() {
        OrderAllListAct orders = toEvaluate();
        // ￥159.7 is order 9811's total: 2 × 69.9 + 19.9.
        tapShown(orderRow(orders, "￥159.7").findViewById(R.id.btn_aftersale));
        return follow(orders, AftShopGoodsListAct.class);
    }

    /** Picks a goods of the order for a request: the request form. */
    private static AftShopRefundAct form(AftShopGoodsListAct goods, String name) {
        // find() returns the name's TextView. The loop climbs to the ancestor that is a direct
        // child of the RecyclerView, so the tap lands on the whole row.
        RecyclerView rv = goods.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> find(rv, name) != null));
        android.view.View row = find(rv, name);
        while (row.getParent() != rv) row = (android.view.View) row.getParent();
        tapShown(row);
        return follow(goods, AftShopRefundAct.class);
    }

    /**
     * The seeded request TH00008101 was refused, so its progress page enables the re-apply button,
     * and re-applying turns the request to 处理中 ("in progress").
     */
    @Test
    public void requestsShowTheirProgressAndARefusedOneIsAppliedForAgain() {
        AftShopListAct list = openFromMineTab();
        RecyclerView rv = rows(list, 1);
        String row = visibleText(rv.getChildAt(0));
        assertTrue(row, row.contains("服务单号：TH00008101") && row.contains("鲜牛奶 950ml") && row.contains("未通过")
                && row.contains("订单编号：W20240525812"));

        tapShown(rv.getChildAt(0).findViewById(R.id.but_search));
        AftShopProSearchAct progress = follow(list, AftShopProSearchAct.class);
        assertTrue(waitFor(() -> text(progress).contains("牛奶包装漏了")));
        String shown = text(progress);
        // 退款￥16.80 is the seeded refund for one milk; the progress shows both its refused state
        // and its applied step.
        assertTrue(shown, shown.contains("退货1件，退款￥16.80（退我厨积分）") && shown.contains("未通过") && shown.contains("已申请"));
        assertTrue(progress.findViewById(R.id.but_right).isEnabled());

        tapShown(progress.findViewById(R.id.but_right));
        AftShopRefundAgainAct again = follow(progress, AftShopRefundAgainAct.class);
        describe(again, "两盒都漏了");
        addPhoto(again);
        // Keeps the latest dialog from before the tap, so the wait only accepts a newly shown
        // AfterSaleDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(again.findViewById(R.id.bottom_but));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AfterSaleDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        Dialog way = ShadowDialog.getLatestDialog();
        assertEquals("退款去向选择", ((TextView) way.findViewById(R.id.tv_dialog_title)).getText().toString());
        // Confirming the refund destination sends the re-apply and finishes the form.
        tapShown(way.findViewById(R.id.but_dialog_confirm));
        assertTrue(waitFor(again::isFinishing));

        // The list, still open, is told to reload: the request is being handled again.
        assertTrue(waitFor(() -> rv.getChildCount() == 1 && visibleText(rv.getChildAt(0)).contains("处理中")));
    }

    @Test
    public void withoutRequestsTheEntryShowsTheGuide() {
        WochuApplication.getInstance().cleanLoginInfo();
        login("13800000002", "U0002", "新用户");
        AftShopShowAct guide = openFromMineTab(AftShopShowAct.class);
        WebView page = guide.findViewById(R.id.wv_after_shop);
        // The guide's HTML goes into the WebView through loadDataWithBaseURL, which the shadow
        // records for reading back.
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("售后指南"));
        assertTrue(text(guide).contains("一键申请售后"));
    }

    @Test
    public void appliesFromTheOrderListAndTheRequestShowsWithItsProgress() {
        // Cherries were bought twice, hence the limit of 2 shown; one add tap raises the count
        // from 1 to 2.
        AftShopRefundAct form = form(goodsFromTheOrderList(), "智利车厘子 500g");
        assertTrue(text(form).contains("你最多可提交数量为2个"));
        tapShown(form.findViewById(R.id.btn_num_add));
        describe(form, "有几颗压坏了");
        addPhoto(form);
        tapShown(form.findViewById(R.id.bottom_but));
        // The toast confirms the server took the request before the list is opened again.
        assertToast("提交成功");
        assertTrue(form.isFinishing());

        AftShopListAct list = openFromMineTab();
        // Two rows: the new cherry request first, then the seeded milk one.
        RecyclerView rv = rows(list, 2);
        String row = visibleText(rv.getChildAt(0));
        assertTrue(row, row.contains("智利车厘子 500g") && row.contains("处理中") && row.contains("W20240602811"));
        tapShown(rv.getChildAt(0).findViewById(R.id.but_search));
        AftShopProSearchAct progress = follow(list, AftShopProSearchAct.class);
        assertTrue(waitFor(() -> text(progress).contains("有几颗压坏了")));
        // Two cherries at 69.9 each make the ￥139.80 refund.
        assertTrue(text(progress), text(progress).contains("退货2件，退款￥139.80（退我厨积分）"));
        // A request still being handled cannot be re-applied, so its button is disabled.
        assertFalse(progress.findViewById(R.id.but_right).isEnabled());
    }

    /**
     * The count starts at 1 and is bounded by the 2 cherries bought; each tap past a bound shows a
     * toast and leaves the count as it was.
     */
    @Test
    public void theCountStaysWithinWhatWasBought() {
        AftShopRefundAct form = form(goodsList(9811, "W20240602811"), "智利车厘子 500g");
        TextView count = form.findViewById(R.id.tv_num_buy);
        tapShown(form.findViewById(R.id.btn_num_sub));
        assertToast("你选择的商品数量必须大于1");
        assertEquals("1", count.getText().toString());
        tapShown(form.findViewById(R.id.btn_num_add));
        tapShown(form.findViewById(R.id.btn_num_add));
        assertToast("你选择的商品数量必须小于2");
        assertEquals("2", count.getText().toString());
    }

    /**
     * The server refuses both requests below; each time the form must stay open once the progress
     * dialog closes.
     */
    @Test
    public void requestsTheServerRefusesLeaveTheFormOpen() {
        // An order still on its way.
        AftShopRefundAct shipping = form(goodsList(9813, "W20240603813"), "有机上海青 300g");
        describe(shipping, "菜叶发黄");
        addPhoto(shipping);
        tapShown(shipping.findViewById(R.id.bottom_but));
        // The wait needs both the create request in the log and the dialog gone, so isFinishing is
        // read only after the answer is handled.
        assertTrue(waitFor(() -> server.requests().contains("POST /client/v1/order/restoreGoods/create")
                && !shipping.isDialogShowing()));
        assertFalse(shipping.isFinishing());

        // A second request for goods whose first one is still being handled.
        AftShopRefundAct first = form(goodsList(9811, "W20240602811"), "土鸡蛋 10枚");
        describe(first, "碎了一个");
        addPhoto(first);
        tapShown(first.findViewById(R.id.bottom_but));
        // The first egg request is accepted, so the second one is for goods that already have a
        // request in progress.
        assertToast("提交成功");
        AftShopRefundAct second = form(goodsList(9811, "W20240602811"), "土鸡蛋 10枚");
        describe(second, "又碎了一个");
        addPhoto(second);
        // Records the log size, so only requests sent after this tap are searched.
        int sent = server.requests().size();
        tapShown(second.findViewById(R.id.bottom_but));
        assertTrue(waitFor(() -> server.requests().subList(sent, server.requests().size())
                .contains("POST /client/v1/order/restoreGoods/create") && !second.isDialogShowing()));
        assertFalse(second.isFinishing());
        // Only the seeded request and the first egg request are listed; neither refused request
        // added a row.
        assertEquals(2, rows(openFromMineTab(), 2).getChildCount());
    }
}
