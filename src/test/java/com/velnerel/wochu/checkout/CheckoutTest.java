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

/** The checkout screen from the cart: what it shows, submitting it, cash on delivery, the balance. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends CheckoutTestSupport {

    @Test
    public void checkoutShowsTheCartAndSubmitGoesToPayment() throws Exception {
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
        assertEquals(1, member().get("obligations").getAsInt());
    }

    @Test
    public void cashOnDeliveryCompletesWithoutPayment() throws Exception {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        c.findViewById(R.id.rb_delivery_pay).performClick();
        waitFor(() -> false);
        c.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        follow(c, SendGiftAct.class);
        assertEquals(0, member().get("obligations").getAsInt());
        assertEquals(1, member().get("tobereceived").getAsInt());
    }

    @Test
    public void theBalanceCoversTheOrderAndIsTaken() throws Exception {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        c.findViewById(R.id.switch_point).performClick();
        assertTrue(waitFor(() -> text(c).contains("-￥99.50")));
        assertTrue(text(c), text(c).contains("￥0.0"));
        c.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        follow(c, SendGiftAct.class);
        assertEquals(20000 - 9950, member().get("score").getAsInt());
        assertEquals(1, member().get("tobereceived").getAsInt());
    }
}
