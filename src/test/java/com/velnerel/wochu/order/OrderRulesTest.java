/*
 * Checks, for each order state, which action buttons the order list shows and how the server
 * answers a cancel. Rows are found by the amount they show through row(), and their buttons are
 * read through shown(). A cancel is a tap followed by confirm(), which is given the dialog that
 * was latest before the tap so it waits for a newly opened one. The cancel tests then read the
 * order back from the server through order() and statusOf.
 */
package com.velnerel.wochu.order;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetailsAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Which actions each order state allows: the buttons the list offers, and what the stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends OrderTestSupport {

    /**
     * Joins the texts of the visible buttons in the fixed id order below, separated by spaces, so
     * a row with cancel and pay gives "取消订单 立即支付" and a row with no visible button gives an empty
     * string after trim.
     */
    private static String shown(View row) {
        StringBuilder b = new StringBuilder();
        int[] ids = {R.id.btn_cancel, R.id.btn_pay_now, R.id.btn_confirm_order, R.id.btn_express_check, R.id.btn_buy_again};
        for (int id : ids) {
            Button btn = row.findViewById(id);
            if (btn.getVisibility() == View.VISIBLE) b.append(btn.getText()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void eachStateOffersItsActions() {
        OrderAllListAct list = orderList(0);
        assertEquals("取消订单 立即支付", shown(row(list, "92.9")));
        assertEquals("取消订单", shown(row(list, "89.6")));
        assertEquals("确认收货 查看物流", shown(row(list, "88.6")));
        assertEquals("查看物流", shown(row(list, "100.5")));
        assertEquals("再次购买", shown(row(list, "94.7")));
        assertEquals("再次购买", shown(row(list, "17.9")));
    }

    @Test
    public void shippedOrderCannotBeCancelled() throws Exception {
        OrderDetailsAct det = LogisticsAndDeliveryTest.details(SHIPPED);
        View cancel = det.findViewById(R.id.btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Taken before the tap so confirm() can tell the new confirmation dialog apart from any
        // dialog already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(cancel);
        confirm(before);
        assertTrue(waitFor(() -> "订单已发货，无法取消".equals(toast())));
        // The refused cancel leaves the order's status as it was.
        assertEquals("待收货", OrderListTest.statusOf(SHIPPED));
    }

    @Test
    public void paidOrderBeingPreparedIsCancelledOnlyAfterReview() throws Exception {
        OrderAllListAct list = orderList(2);
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(row(list, "89.6").findViewById(R.id.btn_cancel));
        confirm(before);
        // The request is asynchronous, so this polls until the server flags the cancel request;
        // the order itself stays paid with cancelOrderStatus 0, pending review.
        assertTrue(waitFor(() -> order(PREPARING).get("isCancel").getAsInt() == 1));
        JsonObject o = order(PREPARING);
        assertEquals(0, o.get("cancelOrderStatus").getAsInt());
        assertEquals("已支付", o.get("statusDescribe").getAsString());
        // The reloaded list marks the request as under review.
        assertTrue(waitFor(() -> {
            // firstRow is checked first so the row search runs only once the reloaded list has
            // rows again.
            return firstRow(list) != null && "审核中".equals(((Button) row(list, "89.6").findViewById(R.id.btn_cancel)).getText().toString());
        }));
    }
}
