/*
 * Submits a normal checkout to reach PayAct, then tries two of its pay ways. Alipay goes through
 * the server's Alipay path and ends in a failure dialog. UnionPay opens UNPayActivity, which posts
 * to the server's UnionPay path. In both cases the server still counts the order as unpaid.
 */
package com.velnerel.wochu.checkout;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.pay.UNPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a new order through the pay ways PayAct lists; the SDK stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends CheckoutTestSupport {

    private PayAct payScreen() {
        OrderConfirm c = checkoutFromCart();
        tapShown(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        // The UnionPay row showing means the pay-way list has loaded.
        assertTrue(waitFor(() -> text(pay).contains("银联支付")));
        return pay;
    }

    private static void choose(PayAct pay, String way) {
        RecyclerView list = pay.findViewById(R.id.recycler_view);
        // A RecyclerView's children are only its laid-out rows, so a way outside them is not found
        // and the test fails with the list's text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleText(row).contains(way)) {
                tapShown(row);
                return;
            }
        }
        throw new AssertionError("no " + way + " in " + visibleText(list));
    }

    @Test
    public void alipayReachesItsStandInAndTheOrderStaysUnpaid() throws Exception {
        // Set before the flow so Alipay's SDK class answers unpaid in this test.
        PayTask.paid = false;
        login(USER);
        PayAct pay = payScreen();
        choose(pay, "支付宝");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败")));
        // The app reached the server's Alipay path before the failure showed.
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET /client/v1/pay/alipay")));
        assertEquals(1, member().get("obligations").getAsInt());
    }

    @Test
    public void unionPayGetsItsNumberForTheOrder() throws Exception {
        login(USER);
        PayAct pay = payScreen();
        choose(pay, "银联支付");
        assertTrue(waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        UNPayActivity un = follow(pay, UNPayActivity.class);
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(q -> q.startsWith("POST /client/v1/Pay/UnionPay"))));
        // Lets the union screen close if it does; not asserted.
        waitFor(() -> un.isFinishing());
        assertEquals(1, member().get("obligations").getAsInt());
    }
}
