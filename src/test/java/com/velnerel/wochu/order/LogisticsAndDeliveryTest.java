/*
 * Covers two order flows under Robolectric: the logistics screen reached from the shipped order in
 * the list's second tab, and a delivery change for a paid order started from its detail screen.
 * details() opens that detail directly by id. The second test runs it twice to see the screen
 * before and after the change. Outcomes are checked both on screen and in the order record read
 * back with order().
 */
package com.velnerel.wochu.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.addressmanager.AlterDistributionAddTimeAct;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetailsAct;
import com.velnerel.wochu.ui.activity.logistics.LookLogisticsAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: an order's logistics records, and changing a paid order's delivery address and time. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsAndDeliveryTest extends OrderTestSupport {

    /**
     * Package-visible so other tests can open a detail. The id goes in as a long extra, and the
     * wait on the W98 order-number prefix holds until the order's text is shown.
     */
    static OrderDetailsAct details(long orderId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsAct.class);
        i.putExtra("orderId", orderId);
        OrderDetailsAct det = Robolectric.buildActivity(OrderDetailsAct.class, i).setup().get();
        assertTrue(waitFor(() -> text(det).contains("订单号：W98")));
        return det;
    }

    @Test
    public void shippedOrderShowsItsRecordsAndTheCourierCanBeCalled() {
        OrderAllListAct list = orderList(2);
        tapShown(row(list, "88.6").findViewById(R.id.btn_express_check));
        LookLogisticsAct look = follow(list, LookLogisticsAct.class);
        assertTrue(waitFor(() -> text(look).contains("配送员张师傅正在为您配送")));
        String t = text(look);
        for (String s : new String[]{"W9803", "冷链配送", "微信支付", "订单已支付，正在为您备货", "2026-01-11 08:30:00"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // Newest first: out for delivery, paid, placed.
        assertEquals(3, ((RecyclerView) look.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The call button must be enabled. Tapping it records a dial intent whose data is the
        // courier's number as a tel: URI, and the test reads that from the started activities.
        View call = look.findViewById(R.id.but_right);
        assertTrue(call.isEnabled());
        tapShown(call);
        Intent dial = shadowOf(look).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void paidOrderGetsANewAddressAndTimeUnderReview() throws Exception {
        OrderDetailsAct det = details(PREPARING);
        View alter = det.findViewById(R.id.tv_control);
        // Waiting on visibility rather than asserting it lets the loaded order set the control's
        // state first.
        assertTrue(waitFor(() -> alter.getVisibility() == View.VISIBLE));
        tapShown(alter);
        AlterDistributionAddTimeAct change = follow(det, AlterDistributionAddTimeAct.class);
        RecyclerView addresses = change.findViewById(R.id.recycler_view);
        // Two saved addresses are expected. The second (index 1) is picked, and it is the address
        // the later assertions look for.
        assertTrue(waitFor(() -> addresses.getChildCount() == 2));
        tapShown(addresses.getChildAt(1));
        tapShown(change.findViewById(R.id.but_confirm_time));
        // Captured before the submit tap so that confirm acts on the dialog this tap opens.
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(change.findViewById(R.id.bottom_but));
        confirm(before);
        assertTrue(waitFor(change::isFinishing));
        assertEquals("修改申请已提交，请等待审核", toast());
        JsonObject o = order(PREPARING);
        // Status 0 is how the pending request is stored, matching the under-review label checked
        // on the reopened detail.
        assertEquals(0, o.get("changeShippingTimeStatus").getAsInt());
        assertEquals("张江路100弄8号楼", o.getAsJsonObject("newShippingTime").get("address").getAsString());

        // The detail shows the request under review, and offers no second change.
        OrderDetailsAct again = details(PREPARING);
        assertTrue(waitFor(() -> text(again).contains("收货地址：上海市浦东新区张江路100弄8号楼")));
        assertTrue(text(again).contains("审核中"));
        // INVISIBLE, not GONE: the control keeps its space but offers no second change.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_control).getVisibility());
    }
}
