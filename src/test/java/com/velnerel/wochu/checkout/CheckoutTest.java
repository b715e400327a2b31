package com.velnerel.wochu.checkout;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.SendGiftAct;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checkout screen from the cart: what it shows, submitting it, cash on delivery. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends CheckoutTestSupport {

    @Test
    public void checkoutShowsTheCartAndSubmitGoesToPayment() {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        String shown = text(c);
        assertTrue(shown, shown.contains("李老顾") && shown.contains("漕溪北路88号"));
        assertTrue(shown, shown.contains("￥99.5") && shown.contains("有1张可选"));
        c.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        assertTrue(waitFor(() -> text(pay).contains("支付宝")));
        assertTrue(text(pay).contains("99.5"));
        assertEquals(1, server.requests().stream().filter(q -> q.startsWith("POST /client/v1/order/create")).count());
    }
}
