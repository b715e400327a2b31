/*
 * Exercises the order list, reached from the mine tab, and its per-row buttons against the orders
 * held by the test server. Two tests start from MainAct and follow the mine tab into the list. The
 * rest open a state tab with orderList. The cancel, receive, buy-again and pay flows are each
 * checked after the tap by reading the order back through statusOf or a server query, so the list
 * and the stored record must agree. buttons() and a TreeMap turn every row into one sorted string,
 * so all rows are checked in a single comparison.
 */
package com.velnerel.wochu.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the order list from the mine tab, by state tab, and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTestSupport {

    @Test
    public void mineTabOpensTheUnpaidTabAndTheOrderIsCancelled() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The condition never holds, so the call only lets its full wait pass for startup work to
        // settle, and its result is ignored. The started activities are then cleared so that the
        // next one recorded comes from the tap below.
        waitFor(() -> false);
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.rb_my));
        assertTrue(waitFor(() -> main.findViewById(R.id.unpay) != null));
        tapShown(main.findViewById(R.id.unpay));
        OrderAllListAct list = follow(main, OrderAllListAct.class);
        assertTrue(waitFor(() -> firstRow(list) != null));
        View row = row(list, "92.9");
        assertTrue(visibleText(row), visibleText(row).contains("待付款"));
        // The adapter holds two entries besides the orders, so a count of 3 means one unpaid
        // order. After cancelling, the count drops to 2.
        assertEquals(1, rows(list).getAdapter().getCount() - 2);
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(row.findViewById(R.id.btn_cancel));
        confirm(before);
        assertTrue(waitFor(() -> "已取消".equals(statusOf(UNPAID))));
        // The list reloads: the unpaid tab is now empty.
        assertTrue(waitFor(() -> rows(list).getAdapter().getCount() == 2 && list.findViewById(R.id.list_msg).getVisibility() == View.VISIBLE));
    }

    @Test
    public void allListsEachOrderOnceWithOnlyItsStatesButtons() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> false);
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.rb_my));
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_all_order) != null));
        tapShown(main.findViewById(R.id.ll_all_order));
        OrderAllListAct list = follow(main, OrderAllListAct.class);
        assertTrue(waitFor(() -> firstRow(list) != null));
        waitFor(() -> false);
        ListView lv = rows(list);
        Map<String, String> shown = new TreeMap<>();
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            // Each position is scrolled into view and idled for 50 ms, so that getChildAt can
            // reach it by its offset from the first visible position.
            lv.setSelection(p);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            View row = lv.getChildAt(p - lv.getFirstVisiblePosition());
            // Rows with no tag are not taken as order rows.
            if (row == null || row.getTag() == null) continue;
            String amount = ((TextView) row.findViewById(R.id.tv_order_price)).getText().toString();
            String state = ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString();
            // put returns the previous value, so a non-null result means the amount was listed
            // twice. Keys sort as strings: ￥100.5 comes before ￥17.9 because '0' precedes '7'.
            assertEquals(amount + " listed twice", null, shown.put(amount, state + " " + buttons(row)));
        }
        // Six orders remain once headers and footers are taken off the adapter count.
        assertEquals(6, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertEquals("{￥100.5=待评价 [查看发票, 查看物流, 申请售后, 评价], ￥17.9=已取消 [再次购买], "
                + "￥88.6=待收货 [查看物流, 申请开票, 确认收货], ￥89.6=已支付 [取消订单, 查看发票], "
                + "￥92.9=待付款 [取消订单, 立即支付], ￥94.7=已评价 [再次购买, 申请售后, 申请开票]}", shown.toString());
    }

    /** The labels of the buttons a row shows. */
    private static TreeSet<String> buttons(View v) {
        // A TreeSet sorts the labels and drops duplicates. A hidden view returns empty before its
        // children are visited, so buttons inside a hidden container never count.
        TreeSet<String> out = new TreeSet<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof Button) out.add(((Button) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void shippedOrderIsReceived() {
        OrderAllListAct list = orderList(2);
        View row = row(list, "88.6");
        assertTrue(visibleText(row), visibleText(row).contains("待收货"));
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(row.findViewById(R.id.btn_confirm_order));
        confirm(before);
        assertTrue(waitFor(() -> "待评价".equals(statusOf(SHIPPED))));
    }

    @Test
    public void buyAgainPutsWhatCanStillBeBoughtIntoTheCart() throws Exception {
        OrderAllListAct list = orderList(0);
        View row = row(list, "94.7");
        assertTrue(visibleText(row), visibleText(row).contains("已评价"));
        tapShown(row.findViewById(R.id.btn_buy_again));
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        // 3 is the page MainAct is asked to open. 0 is returned when the extra is absent, so a
        // missing extra fails the assertion.
        assertEquals(3, next.getIntExtra("currentPos", 0));
        // 香菇 is sold out and 葡萄 off the shelf: only the two 香蕉 go back.
        assertEquals(2, ask("/client/v1/shopcart/GetCartGoodsCount").getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void payingAnUnpaidOrderReachesThePayStandIn() throws Exception {
        // The static flag is reset first so that the pay step reports failure. The test then
        // expects the failure dialog and the order still unpaid.
        PayTask.paid = false;
        OrderAllListAct list = orderList(1);
        tapShown(row(list, "92.9").findViewById(R.id.btn_pay_now));
        PayAct pay = follow(list, PayAct.class);
        assertTrue(waitFor(() -> text(pay).contains("支付宝")));
        assertTrue(text(pay).contains("92.9"));
        RecyclerView ways = pay.findViewById(R.id.recycler_view);
        // Every visible payment row whose text contains 支付宝 is tapped.
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (visibleText(ways.getChildAt(i)).contains("支付宝")) tapShown(ways.getChildAt(i));
        }
        assertTrue(waitFor(() -> server.requests().contains("GET /client/v1/pay/alipay")));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败")));
        assertEquals("待付款", statusOf(UNPAID));
    }

    /**
     * Package-visible so OrderDetailTest can read an order's status text by id, as order() returns
     * it.
     */
    static String statusOf(long id) {
        return order(id).get("statusDescribe").getAsString();
    }
}
