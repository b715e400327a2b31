/*
 * Drives the wallet screens under Robolectric against the test server. Each test logs in, then
 * opens a recharge screen, either through MainAct's mine tab or by building the old RechargeAct
 * directly. It acts on the screen's views and checks toasts, the server's recorded requests, the
 * member's score and the order list. Waits go through waitFor, so the looper and the server's
 * answers can run between checks. Some tests swap a server route with rerouted or server.route to
 * hold or change an answer, or clear the active NetworkInfo to act offline.
 */
package com.velnerel.wochu.checkout;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.RechargeAct;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.WochuAccountDetailAct;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.UnaryOperator;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet from the mine tab: recharge offers, online recharge, recharge cards, the balance's
 * records; the old recharge page (ui.RechargeAct) with its promotion code.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends CheckoutTestSupport {

    /** MainAct's mine tab, its "recharge" entry pressed: the recharge screen it starts, with its offers loaded. */
    private static WochuRechargeAct rechargeFromMineTab() {
        // setup() takes MainAct through create, start and resume. The condition that never holds
        // then only lets pending startup work run until waitFor gives up; its result is ignored.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> false);
        // Clears the activities MainAct started while starting, so the later peek sees only what
        // the recharge entry starts.
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.rb_my));
        // The mine tab's entry may not exist until the tab is drawn, so it is awaited before the
        // tap.
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_recharge) != null));
        tapShown(main.findViewById(R.id.rl_recharge));
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        WochuRechargeAct r = follow(main, WochuRechargeAct.class);
        // Returns only once the offers and the balance are drawn. The seeded score of 20000
        // appears here as 200.0, and the card test shows 25000 as 250.0.
        assertTrue(waitFor(() -> text(r).contains("充值 ¥ 300.0") && text(r).contains("200.0")));
        return r;
    }

    /**
     * Fills the card form and submits it. The caller must first switch to the card form through
     * tv_right, or the two fields are not there to fill.
     */
    private static void useCard(WochuRechargeAct r, String no, String password) {
        ((EditText) r.findViewById(R.id.et_card_no)).setText(no);
        ((EditText) r.findViewById(R.id.et_card_pwd)).setText(password);
        tapShown(r.findViewById(R.id.btn_recharge_card));
    }

    /**
     * The offers show the first offer's bonus and both pay ways. The bottom button sends the pay
     * request and the recharge ends in the failure toast, so the score must stay at its seeded
     * 20000. The assertion message carries the last toast and every request, to show what happened
     * if the wait runs out.
     */
    @Test
    public void onlineRechargeCreatesAnOrderAndGoesToPayment() throws Exception {
        login(USER);
        WochuRechargeAct r = rechargeFromMineTab();
        String shown = text(r);
        assertTrue(shown, shown.contains("送20元") && shown.contains("支付宝") && shown.contains("银联支付"));
        tapShown(r.findViewById(R.id.tv_bottom));
        assertTrue(toast() + " " + server.requests(), waitFor(() -> "积分充值失败".equals(toast())));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET /client/v1/pay/alipay")));
        assertEquals(20000, member().get("score").getAsInt());
    }

    /**
     * The right-hand title action switches to the card form. A valid number and password add the
     * card's value: 20000 becomes 25000, which the account detail lists as 250.0 with a +50.0
     * record.
     */
    @Test
    public void aRechargeCardAddsItsValueAndTheDetailListsIt() throws Exception {
        login(USER);
        WochuRechargeAct r = rechargeFromMineTab();
        tapShown(r.findViewById(R.id.tv_right));
        assertTrue(waitFor(() -> r.findViewById(R.id.et_card_no) != null));
        useCard(r, "880000001", "316288");
        assertTrue(waitFor(() -> "充值成功".equals(toast())));
        assertEquals(25000, member().get("score").getAsInt());
        // tv_control opens the balance's records, where the card recharge must appear as its own
        // entry.
        tapShown(r.findViewById(R.id.tv_control));
        WochuAccountDetailAct d = follow(r, WochuAccountDetailAct.class);
        assertTrue(waitFor(() -> text(d).contains("充值卡充值")));
        assertTrue(text(d), text(d).contains("250.0") && text(d).contains("+50.0"));
    }

    /**
     * The score stays at 20000 after two refusals: a wrong password on a valid number, then a
     * number the server answers as already used.
     */
    @Test
    public void aWrongOrUsedCardIsRefused() throws Exception {
        login(USER);
        WochuRechargeAct r = rechargeFromMineTab();
        tapShown(r.findViewById(R.id.tv_right));
        assertTrue(waitFor(() -> r.findViewById(R.id.et_card_no) != null));
        useCard(r, "880000001", "000000");
        assertTrue(waitFor(() -> "卡号或密码错误".equals(toast())));
        useCard(r, "880000002", "902114");
        assertTrue(waitFor(() -> "该卡已使用".equals(toast())));
        assertEquals(20000, member().get("score").getAsInt());
    }

    /**
     * The old recharge page, opened as the old points page opens it: online recharge of the first
     * offer with a promotion code (one for larger recharges is refused) creates the recharge order at
     * the discounted price and hands it to the chosen pay way.
     */
    @Test
    public void oldRechargePageRechargesOnlineWithAPromotionCode() throws Exception {
        login(USER);
        // Built with an intent that carries no extras. The first offer's bonus text marks the
        // amounts as loaded.
        RechargeAct r = Robolectric.buildActivity(RechargeAct.class,
                new Intent(WochuApplication.getInstance(), RechargeAct.class)).setup().get();
        assertTrue(waitFor(() -> text(r).contains("送5元")));
        // Choosing card pay shows the card number field. Switching back to net pay shows the first
        // offer's price, 100.0.
        tapShown(r.findViewById(R.id.rb_card_pay));
        assertTrue(r.findViewById(R.id.et_card).isShown());
        tapShown(r.findViewById(R.id.rb_net_pay));
        TextView price = r.findViewById(R.id.tv_price);
        assertTrue(price.isShown());
        assertEquals("100.0", price.getText().toString());

        ((EditText) r.findViewById(R.id.et_coupon_code)).setText("WOCHU50");
        // A code meant for recharges of 500 or more is refused for the 100.0 amount, and the
        // button keeps its "use" label.
        tapShown(r.findViewById(R.id.but_coupon_code));
        assertTrue(waitFor(() -> "充值满500元才可使用该优惠码".equals(toast())));
        assertEquals("使用", ((TextView) r.findViewById(R.id.but_coupon_code)).getText().toString());
        ((EditText) r.findViewById(R.id.et_coupon_code)).setText("WOCHU10");
        tapShown(r.findViewById(R.id.but_coupon_code));
        // The accepted code lowers the shown price from 100.0 to 90.0.
        assertTrue(waitFor(() -> "90.0".equals(price.getText().toString())));

        tapShown(r.findViewById(R.id.btn_recharge));
        // Peeked, not taken, so this same intent can be handed back later with PayAct's result.
        Intent asked = shadowOf(r).peekNextStartedActivity();
        PayAct pay = follow(r, PayAct.class);
        RecyclerView ways = pay.findViewById(R.id.recycler_view);
        // The pay way list fills asynchronously. Three rows are expected, and the row whose text
        // names the chosen way is tapped, which finishes PayAct.
        assertTrue(waitFor(() -> ways.getChildCount() == 3));
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (visibleText(ways.getChildAt(i)).contains("支付宝")) tapShown(ways.getChildAt(i));
        }
        assertTrue(pay.isFinishing());
        // Robolectric does not pass results between activities by itself, so PayAct's result code
        // and intent are delivered to the page by hand.
        shadowOf(r).receiveResult(asked, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(text(r), text(r).contains("支付宝"));

        // With a pay way chosen, the second tap creates the recharge order and sends the pay
        // request. Payment then ends in the failure toast, but the order remains.
        tapShown(r.findViewById(R.id.btn_recharge));
        assertTrue(toast() + " " + server.requests(), waitFor(() -> "积分充值失败".equals(toast())));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET /client/v1/pay/alipay")));
        JsonObject order = null;
        // Keeps the last order whose number starts with R. Its needToPay must be the discounted
        // 90.0, not 100.0.
        for (JsonElement e : ask("/client/v1/order/list").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("orderSn").getAsString().startsWith("R")) order = e.getAsJsonObject();
        }
        assertEquals(90.0, order.get("needToPay").getAsDouble(), 0.001);
    }

    /**
     * The old recharge page whose first amount's description shows an image: the page answers while
     * the image still downloads, and shows the description once it is in.
     */
    @Test
    public void oldRechargePageStaysLiveWhileADescriptionImageLoads() {
        login(USER);
        // The latch holds back the image's answer for up to five seconds; imageSent turns true
        // only when the image is finally served.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean imageSent = new AtomicBoolean();
        String image = "/img/recharge/slow_8x8.png";
        // Once released, the slow image path answers with the bytes of another recharge image.
        server.route(r -> {
            release.await(5, TimeUnit.SECONDS);
            imageSent.set(true);
            return server.handler("/img/recharge/any.png").handle(r);
        }, image);
        // The usual amounts answer gets an img tag for the slow image placed before its first
        // goods' description, so the page has to fetch that image to show the description.
        rerouted("/client/v1/order/recharge", usual -> r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) usual.handle(r);
            @SuppressWarnings("unchecked")
            Map<String, Object> first = ((List<Map<String, Object>>) data.get("goods")).get(0);
            first.put("description", "<img src=\"" + server.url() + image + "\"/>" + first.get("description"));
            return data;
        }, () -> {
            RechargeAct r = Robolectric.buildActivity(RechargeAct.class,
                    new Intent(WochuApplication.getInstance(), RechargeAct.class)).setup().get();
            TextView price = r.findViewById(R.id.tv_price);
            assertTrue(waitFor(() -> "100.0".equals(price.getText().toString())));
            // The first amount's price is already shown while the image is still held, which shows
            // the page did not wait for the image before drawing its amounts.
            assertFalse("the page waited for the image", imageSent.get());
            // Releasing the image lets the description, with its bonus text, appear.
            release.countDown();
            assertTrue(waitFor(() -> text(r).contains("送5元")));
        });
    }

    /**
     * On the old recharge page a promotion code that cannot be checked (no network, or no answer) is
     * dropped and the button is back on "use", so no order carries it; with no amounts loaded the
     * button asks nothing.
     */
    @Test
    public void oldRechargePageDropsACodeThatCannotBeChecked() {
        login(USER);
        ConnectivityManager cm = (ConnectivityManager) WochuApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the offline page loads no amounts, and a tap on the code button
        // must leave it on "use".
        shadowOf(cm).setActiveNetworkInfo(null);
        RechargeAct offline = Robolectric.buildActivity(RechargeAct.class,
                new Intent(WochuApplication.getInstance(), RechargeAct.class)).setup().get();
        ((EditText) offline.findViewById(R.id.et_coupon_code)).setText("WOCHU10");
        tapShown(offline.findViewById(R.id.but_coupon_code));
        assertEquals("使用", ((TextView) offline.findViewById(R.id.but_coupon_code)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // A fresh page built online loads the 100.0 amount before the code check is made to fail.
        RechargeAct r = Robolectric.buildActivity(RechargeAct.class,
                new Intent(WochuApplication.getInstance(), RechargeAct.class)).setup().get();
        TextView price = r.findViewById(R.id.tv_price);
        assertTrue(waitFor(() -> "100.0".equals(price.getText().toString())));
        EditText code = r.findViewById(R.id.et_coupon_code);
        TextView use = r.findViewById(R.id.but_coupon_code);
        // The promotion code check answers 500 with an empty body. The page shows its retry toast,
        // keeps the "use" label and empties the code field.
        rerouted("/client/v1/order/deliverpromocode/get",
                usual -> q -> new ShopServer.Raw(500, "text/plain", new byte[0]), () -> {
                    code.setText("WOCHU10");
                    tapShown(use);
                    assertTrue(waitFor(() -> "优惠码使用失败，请重试".equals(toast())));
                    assertEquals("使用", use.getText().toString());
                    assertEquals("", code.getText().toString());
                });
        // Offline again, on a page that does have amounts: the tap clears the code and leaves the
        // 100.0 price unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);
        code.setText("WOCHU10");
        tapShown(use);
        assertEquals("使用", use.getText().toString());
        assertEquals("", code.getText().toString());
        assertEquals("100.0", price.getText().toString());
    }

    /** The recharge screen left before its balance and amounts come back. */
    @Test
    public void rechargeScreenLeftBeforeItsAnswers() {
        login(USER);
        // One latch holds both the balance answer and the amounts answer, for up to five seconds.
        CountDownLatch gate = new CountDownLatch(1);
        UnaryOperator<ShopServer.Handler> held = usual -> q -> {
            gate.await(5, TimeUnit.SECONDS);
            return usual.handle(q);
        };
        // The two reroutes are nested, so both routes are held at the same time while the screen
        // starts.
        rerouted("/api/member/account/get", held, () -> rerouted("/api/recharge/list", held, () -> {
            ActivityController<WochuRechargeAct> screen = Robolectric.buildActivity(WochuRechargeAct.class).setup();
            // The screen is destroyed before either answer arrives, and only then does the gate
            // open.
            screen.pause().stop().destroy();
            gate.countDown();
            // Waits until both requests are recorded, then one more second so their late answers
            // reach the destroyed screen. The test passes if nothing throws along the way.
            assertTrue(waitFor(() -> server.requests().contains("GET /api/recharge/list")
                    && server.requests().contains("GET /api/member/account/get")));
            long end = System.currentTimeMillis() + 1000;
            assertTrue(waitFor(() -> System.currentTimeMillis() > end));
        }));
    }
}
