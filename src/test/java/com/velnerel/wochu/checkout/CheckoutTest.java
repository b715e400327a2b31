/*
 * Drives the checkout screen through Robolectric against the local shop server. Each test logs in
 * the seeded user, opens checkout from the cart with checkoutFromCart and changes one thing on the
 * screen: cash on delivery, the balance switch, a voucher, a redemption item or an invoice. It
 * then submits and follows the started activity to see where the order lands. Results are checked
 * both on screen text and on the server's own record through member() or ask(). There
 * "obligations" (unpaid) and "tobereceived" counts show whether submitting made a payable order or
 * one settled at once.
 */
package com.velnerel.wochu.checkout;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.SendGiftAct;
import com.velnerel.wochu.ui.activity.cart.view.RedemptionActivity;
import com.velnerel.wochu.ui.activity.cart.view.Invoice_new;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // The 99.5 total and the count of usable vouchers come from the seeded cart and the user's
        // one voucher.
        assertTrue(shown, shown.contains("￥99.5") && shown.contains("有1张可选"));
        tapShown(c.findViewById(R.id.btn_submit));
        // Submitting starts the next screen without a result request, so peeking the plain
        // started-activity queue is enough.
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        assertTrue(waitFor(() -> text(pay).contains("支付宝")));
        assertTrue(text(pay).contains("99.5"));
        // One unpaid order on the server right after submit, before any payment is attempted.
        assertEquals(1, member().get("obligations").getAsInt());
    }

    @Test
    public void cashOnDeliveryCompletesWithoutPayment() throws Exception {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        tapShown(c.findViewById(R.id.rb_delivery_pay));
        // A condition that never holds makes waitFor spend its whole wait, giving the payment
        // choice time to settle before submit; the result is deliberately not asserted.
        waitFor(() -> false);
        tapShown(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        // Cash on delivery goes straight to SendGiftAct instead of PayAct.
        follow(c, SendGiftAct.class);
        // Zero unpaid and one on the way: the order was accepted without a payment step.
        assertEquals(0, member().get("obligations").getAsInt());
        assertEquals(1, member().get("tobereceived").getAsInt());
    }

    @Test
    public void theBalanceCoversTheOrderAndIsTaken() throws Exception {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        tapShown(c.findViewById(R.id.switch_point));
        // The whole 99.50 is shown taken off, so the amount still due reads ￥0.0.
        assertTrue(waitFor(() -> text(c).contains("-￥99.50")));
        assertTrue(text(c), text(c).contains("￥0.0"));
        tapShown(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        follow(c, SendGiftAct.class);
        // The balance counts in hundredths of a yuan: the 99.50 order takes 9950 of the seeded
        // 20000, leaving 10050.
        assertEquals(20000 - 9950, member().get("score").getAsInt());
        assertEquals(1, member().get("tobereceived").getAsInt());
    }

    /** A finger on the middle of a view of a row, given to the row as the screen gives it. */
    private static void touch(View row, View inside) {
        // Only a laid-out, visible box can be hit; getLeft and getTop are offsets within the box's
        // parent, so a box 40 wide at left 300 is touched at x = 300 + 20 = 320.
        assertTrue(inside.isShown() && inside.getHeight() > 0);
        touch(row, inside.getLeft() + inside.getWidth() / 2f, inside.getTop() + inside.getHeight() / 2f);
    }

    @Test
    public void aVoucherChosenAtCheckoutIsTakenOffTheOrder() throws Exception {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        tapShown(c.findViewById(R.id.rl_mycoupon));
        // coupon_type1 holds one row per voucher; the seeded user has just the one, so it is child
        // 0.
        ViewGroup amounts = c.findViewById(R.id.coupon_type1);
        assertTrue(text(c), waitFor(() -> visibleText(amounts).contains("满99减20")));
        // A finger on the voucher's box: the card asks the stand-in for the order with it.
        touch(amounts.getChildAt(0), amounts.getChildAt(0).findViewById(R.id.cb_coupon));
        // Waited for rather than read at once, since the tick can follow the card's request
        // instead of the touch itself.
        assertTrue(waitFor(() -> ((CheckBox) amounts.getChildAt(0).findViewById(R.id.cb_coupon)).isChecked()));
        tapShown(c.findViewById(R.id.confirm_useCoupon));
        assertTrue(text(c), text(c).contains("满99减20") && text(c).contains("已使用1张"));
        // 99.5 less the 20 off gives ￥79.5 due.
        assertEquals("￥79.5", ((TextView) c.findViewById(R.id.tv_price_all)).getText().toString());
        tapShown(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        // The payment screen carries the reduced amount, so the voucher reached the created order.
        assertTrue(waitFor(() -> text(pay).contains("79.5")));
    }

    /** The child of a list whose visible text has a line that is exactly this text, once it shows. */
    private static View item(View root, int listId, String name) {
        // A one-element array lets the lambda store its find; it is never cleared and keeps the
        // last matching child, so once set every later poll ends the wait.
        View[] hit = {null};
        assertTrue("no item " + name, waitFor(() -> {
            ViewGroup list = root.findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // Newlines on both sides make the match a whole line: a name "A" matches a line
                // "A" but not "AB" or "xA".
                if (("\n" + visibleText(list.getChildAt(i)) + "\n").contains("\n" + name + "\n")) hit[0] = list.getChildAt(i);
            }
            return hit[0] != null;
        }));
        return hit[0];
    }

    @Test
    public void redemptionGoodsCostAtCheckoutWhatTheCartShows() throws Exception {
        login(USER);
        // A MainAct is built here directly because the redemption item must be added before the
        // cart is settled.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_cart));
        View cart = main.getWindow().getDecorView();
        // 99.50 reaches tier A (59): potatoes for 1 yuan.
        tapShown(item(cart, R.id.goods_list, "换购").findViewById(R.id.tv_redemption));
        RedemptionActivity red = follow(main, RedemptionActivity.class);
        // The item's own redemption button, found by its exact line in the redemption list.
        tapShown(item(red.getWindow().getDecorView(), R.id.recycler_view, "土豆 1kg").findViewById(R.id.tv_redemption));
        assertTrue(waitFor(() -> server.requests().contains("POST /client/v1/redemption/create")));
        // Switching to the home tab and back makes the cart show again with the added item and its
        // new total.
        tapShown(main.findViewById(R.id.rb_index));
        tapShown(main.findViewById(R.id.rb_cart));
        item(cart, R.id.goods_list, "土豆 1kg");
        TextView cartTotal = cart.findViewById(R.id.tv_price_all);
        // 99.50 plus the 1-yuan item gives ￥100.5.
        assertTrue(waitFor(() -> "￥100.5".equals(cartTotal.getText().toString())));

        tapShown(cart.findViewById(R.id.btn_order));
        Intent[] next = {null};
        assertTrue(waitFor(() -> {
            // Drains every started activity and keeps the last one aimed at OrderConfirm, skipping
            // any other screens MainAct started on the way.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (OrderConfirm.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        }));
        OrderConfirm c = Robolectric.buildActivity(OrderConfirm.class, next[0]).setup().get();
        // The three ticked pieces plus the redemption item make 4.
        assertTrue(text(c), waitFor(() -> text(c).contains("共4件")));
        // Checkout must show whatever total the cart showed, not a value worked out here.
        assertEquals(cartTotal.getText().toString(), ((TextView) c.findViewById(R.id.tv_price_all)).getText().toString());
        tapShown(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        assertTrue(waitFor(() -> text(pay).contains("100.5")));
    }

    /** Taps 发票 on the checkout screen and returns the invoice screen it starts for a result. */
    private static Invoice_new openInvoice(OrderConfirm c, ShadowActivity.IntentForResult[] request) {
        tapShown(c.findViewById(R.id.view_invoice));
        // A start for a result is queued both as a for-result start and as a plain start; the next
        // call drops the plain copy so the peek after submit sees only the payment screen.
        request[0] = shadowOf(c).getNextStartedActivityForResult();
        shadowOf(c).getNextStartedActivity();
        assertEquals(Invoice_new.class.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(Invoice_new.class, request[0].intent).setup().get();
    }

    private static void type(Invoice_new inv, int id, String text) {
        EditText field = inv.findViewById(id);
        // Typing only into a shown field makes the test fail if the form hides a field it fills.
        assertTrue(field.isShown());
        field.setText(text);
    }

    /**
     * Hands the chosen invoice back to checkout, submits the order, marks it paid (an e-invoice is
     * issued once paid) and returns the invoice of the order as the stand-in holds it.
     */
    private static JsonObject submitAndAskTheInvoice(OrderConfirm c, Invoice_new inv, ShadowActivity.IntentForResult request) throws Exception {
        // btn_ok finishing the invoice screen is what makes its result code and intent final.
        assertTrue(inv.isFinishing());
        // Delivers that result to checkout's onActivityResult with the original request, as the
        // system does on return.
        shadowOf(c).receiveResult(request.intent, shadowOf(inv).getResultCode(), shadowOf(inv).getResultIntent());
        tapShown(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        // ORDER_SN and ORDER_ID are read from the extras checkout put on PayAct's intent; a
        // missing ORDER_ID reads as 0.
        Payments.markPaid(server, USER, pay.getIntent().getStringExtra("ORDER_SN"), "alipay");
        return ask("/client/v1/order/orderinvoice/get?orderId=" + pay.getIntent().getLongExtra("ORDER_ID", 0));
    }

    @Test
    public void aCompanyInvoiceNeedsItsTaxNumberAndTheOrderCarriesIt() throws Exception {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Invoice_new inv = openInvoice(c, request);
        tapShown(inv.findViewById(R.id.rb_invoice_1));
        tapShown(inv.findViewById(R.id.rb_invoice_company));
        type(inv, R.id.et_unit_name, "上海鲜果科技有限公司");
        type(inv, R.id.et_email, "caiwu@example.com");
        tapShown(inv.findViewById(R.id.btn_ok));
        // The first OK lacks the tax number, so the form answers with a toast and stays open.
        assertEquals("请填写完整信息!", toast());
        assertFalse(inv.isFinishing());
        type(inv, R.id.et_taxNum, "91310000MA1K000000");
        tapShown(inv.findViewById(R.id.btn_ok));
        JsonObject invoice = submitAndAskTheInvoice(c, inv, request[0]);
        assertTrue(text(c).contains("上海鲜果科技有限公司"));
        // Type 2 is the company invoice; the personal test expects 1.
        assertEquals(2, invoice.get("invoiceType").getAsInt());
        assertEquals("上海鲜果科技有限公司", invoice.get("invoiceTitle").getAsString());
        assertEquals("91310000MA1K000000", invoice.get("taxIdentificationNum").getAsString());
        assertEquals("caiwu@example.com", invoice.get("email").getAsString());
    }

    @Test
    public void aPersonalInvoiceAsksNoTaxNumberAndTheOrderCarriesIt() throws Exception {
        login(USER);
        OrderConfirm c = checkoutFromCart();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Invoice_new inv = openInvoice(c, request);
        tapShown(inv.findViewById(R.id.rb_invoice_1));
        tapShown(inv.findViewById(R.id.rb_invoice_company));
        // Going to company and back to personal checks that the tax number field hides again.
        tapShown(inv.findViewById(R.id.rb_invoice_person));
        assertFalse(inv.findViewById(R.id.et_taxNum).isShown());
        type(inv, R.id.et_email, "li@example.com");
        tapShown(inv.findViewById(R.id.btn_ok));
        JsonObject invoice = submitAndAskTheInvoice(c, inv, request[0]);
        assertEquals(1, invoice.get("invoiceType").getAsInt());
        assertEquals("个人", invoice.get("invoiceTitle").getAsString());
        assertEquals("li@example.com", invoice.get("email").getAsString());
    }
}
