/*
 * Covers the pay ways beyond Alipay and UnionPay, each reached by submitting a normal checkout and
 * tapping its row on PayAct. Each test checks what the way's screen or SDK class received for the
 * order, such as the serial number and amount, and that the server still counts one unpaid order.
 * Bank ways are read from their screen's WebView, BestPay and WeChat through static fields of
 * their SDK classes, and the points way through its code step. An already paid order must be
 * refused before any pay request.
 */
package com.velnerel.wochu.checkout;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bestpay.app.PaymentTask;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.pay.ABCPayAct;
import com.velnerel.wochu.ui.activity.pay.BaoGangAct;
import com.velnerel.wochu.ui.activity.pay.BocomPayAct;
import com.velnerel.wochu.ui.activity.pay.CCBPayActivity;
import com.velnerel.wochu.ui.activity.pay.CMBCPayAct;
import com.velnerel.wochu.ui.activity.pay.CMBPayAct;
import com.velnerel.wochu.ui.activity.pay.SpdbPayAct;
import com.velnerel.wochu.view.dialog.WochuDialogSingleBut;
import com.velnerel.wochu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay ways PayAct lists beyond Alipay and UnionPay, each chosen by its number; none pays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayWaysTest extends CheckoutTestSupport {

    /**
     * The tall screen set on the class lets more rows be laid out as children for choose; the
     * points row showing means the list has loaded.
     */
    private PayAct payScreen() {
        OrderConfirm c = checkoutFromCart();
        tapShown(c.findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        assertTrue(waitFor(() -> text(pay).contains("宝钢积分")));
        return pay;
    }

    private static void choose(PayAct pay, String way) {
        RecyclerView list = pay.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleText(row).contains(way)) {
                tapShown(row);
                return;
            }
        }
        throw new AssertionError("no " + way + " in " + visibleText(list));
    }

    private static WebView webView(View v) {
        // Depth-first: the first WebView met in child order is returned, null if the tree has
        // none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** What the screen's web page was given: the address it loads or the form it shows. */
    private static String loaded(Activity a) {
        WebView w = webView(a.getWindow().getDecorView());
        assertNotNull(a.getClass().getSimpleName(), w);
        ShadowWebView s = shadowOf(w);
        // A page opened by address shows in the first part; a page given through loadData adds its
        // HTML after the space.
        return s.getLastLoadedUrl() + " " + (s.getLastLoadData() == null ? "" : s.getLastLoadData().data);
    }

    @Test
    public void eachBankWayOpensItsBankPageForTheOrder() throws Exception {
        login(USER);
        PayAct pay = payScreen();
        String sn = pay.getIntent().getStringExtra("ORDER_SN");
        // ways and screens are parallel arrays: the i-th name must open the i-th screen.
        String[] ways = {"招商银行", "交通银行", "农业银行", "建设银行", "民生银行", "浦发银行"};
        Class<?>[] screens = {CMBPayAct.class, BocomPayAct.class, ABCPayAct.class, CCBPayActivity.class,
                CMBCPayAct.class, SpdbPayAct.class};
        for (int i = 0; i < ways.length; i++) {
            Thread.sleep(600); // the pay-way list takes one tap per half second (by the real clock)
            choose(pay, ways[i]);
            assertTrue(ways[i], waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
            // asSubclass checks the class is an Activity so follow can return it typed.
            Activity bank = follow(pay, screens[i].asSubclass(Activity.class));
            String page = loaded(bank);
            // Each bank page must carry the order's serial number and the 99.5 amount, except that
            // the last way is checked for the number only.
            assertTrue(ways[i] + ": " + page, page.contains(sn) && (page.contains("99.5") || ways[i].equals("浦发银行")));
            // Finishing the bank screen returns to PayAct for the next way.
            bank.finish();
        }
        assertEquals(1, member().get("obligations").getAsInt());
    }

    @Test
    public void bestPayGetsTheOrderAndAnswersNotPaid() throws Exception {
        PaymentTask.paid = false;
        login(USER);
        PayAct pay = payScreen();
        String sn = pay.getIntent().getStringExtra("ORDER_SN");
        // Cleared after checkout so only the parameters of this choice are read.
        PaymentTask.lastParams = null;
        choose(pay, "翼支付");
        assertTrue(waitFor(() -> "支付取消".equals(toast())));
        // The amount goes to BestPay with two decimals, 99.50.
        assertTrue(PaymentTask.lastParams, PaymentTask.lastParams.contains(sn) && PaymentTask.lastParams.contains("99.50"));
        // After the cancel answer PayAct closes itself.
        assertTrue(pay.isFinishing());
        assertEquals(1, member().get("obligations").getAsInt());
    }

    @Test
    public void baoGangPointsAreRefusedAndTheOrderStaysUnpaid() throws Exception {
        login(USER);
        PayAct pay = payScreen();
        choose(pay, "宝钢积分");
        assertTrue(waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        BaoGangAct bg = follow(pay, BaoGangAct.class);
        // The points screen shows the order amount before any code is sent.
        assertTrue(text(bg), text(bg).contains("本次订单金额：￥99.5"));
        tapShown(bg.findViewById(R.id.but_send));
        assertTrue(waitFor(() -> "验证码已发送".equals(toast())));
        ((EditText) bg.findViewById(R.id.et_ver_code)).setText("123456");
        tapShown(bg.findViewById(R.id.but_congirm));
        assertTrue(waitFor(() -> "兜礼积分不足，支付未完成".equals(toast())));
        assertEquals(1, member().get("obligations").getAsInt());
    }

    @Test
    public void weChatGetsTheOrderAndItsUnpaidAnswerShowsTheFailure() throws Exception {
        login(USER);
        PayAct pay = payScreen();
        choose(pay, "微信支付");
        // Without WeChat installed the way stops at a toast and nothing is sent.
        assertTrue(waitFor(() -> "您还没有安装微信".equals(toast())));

        // On a device with WeChat, its pay server (the stand-in) takes the order's number and amount
        // due, and WeChat gets the prepay id; it answers by starting the app's pay entry screen.
        WXAPIFactory.installed = true;
        // The finally resets the static flag so later tests see WeChat as not installed even when
        // this wait fails.
        try {
            // The same one-tap-per-half-second limit as in the bank test.
            Thread.sleep(600);
            choose(pay, "微信支付");
            assertTrue(waitFor(() -> !WXAPIFactory.sent.isEmpty()));
        } finally {
            WXAPIFactory.installed = false;
        }
        // The prepay id comes from the server's unifiedorder answer.
        assertTrue(((PayReq) WXAPIFactory.sent.get(0)).prepayId.startsWith("wx"));
        assertTrue(server.requests().contains("POST /pay/unifiedorder"));
        // WeChat's answer is the next started activity; it is built from that intent as the system
        // would.
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WochuDialogSingleBut
                && ShadowDialog.getLatestDialog().isShowing()
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败")));
        // The entry screen stays open while its failure dialog shows.
        assertFalse(entry.isFinishing());
        assertEquals(1, member().get("obligations").getAsInt());
    }

    @Test
    public void anOrderAlreadyPaidIsRefused() throws Exception {
        login(USER);
        PayAct pay = payScreen();
        Payments.markPaid(server, USER, pay.getIntent().getStringExtra("ORDER_SN"), "alipay");
        // Requests are counted before choosing so only the later ones are checked.
        int asked = server.requests().size();
        choose(pay, "翼支付");
        assertTrue(waitFor(() -> "此订单已经支付！".equals(toast())));
        // None of the later requests may reach a pay path: the refusal comes before any payment
        // starts.
        assertFalse(server.requests().subList(asked, server.requests().size()).toString(),
                server.requests().stream().skip(asked).anyMatch(q -> q.contains("/v1/pay/")));
    }
}
