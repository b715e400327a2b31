package com.velnerel.wochu.checkout;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.SendGiftAct;
import com.velnerel.wochu.ui.activity.cart.view.RedemptionActivity;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        tap(c.findViewById(R.id.btn_submit));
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

    /** The child of a list whose visible text has a line that is exactly this text, once it shows. */
    private static View item(View root, int listId, String name) {
        View[] hit = {null};
        assertTrue("no item " + name, waitFor(() -> {
            ViewGroup list = root.findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (("\n" + visibleText(list.getChildAt(i)) + "\n").contains("\n" + name + "\n")) hit[0] = list.getChildAt(i);
            }
            return hit[0] != null;
        }));
        return hit[0];
    }

    /** Taps a view the user sees. */
    private static void tap(View v) {
        assertTrue(v + " not shown", v.isShown());
        v.performClick();
    }

    @Test
    public void redemptionGoodsCostAtCheckoutWhatTheCartShows() throws Exception {
        login(USER);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tap(main.findViewById(R.id.rb_cart));
        View cart = main.getWindow().getDecorView();
        // 99.50 reaches tier A (59): potatoes for 1 yuan.
        tap(item(cart, R.id.goods_list, "换购").findViewById(R.id.tv_redemption));
        RedemptionActivity red = follow(main, RedemptionActivity.class);
        tap(item(red.getWindow().getDecorView(), R.id.recycler_view, "土豆 1kg").findViewById(R.id.tv_redemption));
        assertTrue(waitFor(() -> server.requests().contains("POST /client/v1/redemption/create")));
        tap(main.findViewById(R.id.rb_index));
        tap(main.findViewById(R.id.rb_cart));
        item(cart, R.id.goods_list, "土豆 1kg");
        TextView cartTotal = cart.findViewById(R.id.tv_price_all);
        assertTrue(waitFor(() -> "￥100.5".equals(cartTotal.getText().toString())));

        tap(cart.findViewById(R.id.btn_order));
        Intent[] next = {null};
        assertTrue(waitFor(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (OrderConfirm.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        }));
        OrderConfirm c = Robolectric.buildActivity(OrderConfirm.class, next[0]).setup().get();
        assertTrue(text(c), waitFor(() -> text(c).contains("共4件")));
        assertEquals(cartTotal.getText().toString(), ((TextView) c.findViewById(R.id.tv_price_all)).getText().toString());
        tap(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        assertTrue(waitFor(() -> text(pay).contains("100.5")));
    }
}
