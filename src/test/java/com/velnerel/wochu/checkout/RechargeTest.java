package com.velnerel.wochu.checkout;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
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
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> false);
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.rb_my));
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_recharge) != null));
        tapShown(main.findViewById(R.id.rl_recharge));
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        WochuRechargeAct r = follow(main, WochuRechargeAct.class);
        assertTrue(waitFor(() -> text(r).contains("充值 ¥ 300.0") && text(r).contains("200.0")));
        return r;
    }

    private static void useCard(WochuRechargeAct r, String no, String password) {
        ((EditText) r.findViewById(R.id.et_card_no)).setText(no);
        ((EditText) r.findViewById(R.id.et_card_pwd)).setText(password);
        tapShown(r.findViewById(R.id.btn_recharge_card));
    }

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

    @Test
    public void aRechargeCardAddsItsValueAndTheDetailListsIt() throws Exception {
        login(USER);
        WochuRechargeAct r = rechargeFromMineTab();
        tapShown(r.findViewById(R.id.tv_right));
        assertTrue(waitFor(() -> r.findViewById(R.id.et_card_no) != null));
        useCard(r, "880000001", "316288");
        assertTrue(waitFor(() -> "充值成功".equals(toast())));
        assertEquals(25000, member().get("score").getAsInt());
        tapShown(r.findViewById(R.id.tv_control));
        WochuAccountDetailAct d = follow(r, WochuAccountDetailAct.class);
        assertTrue(waitFor(() -> text(d).contains("充值卡充值")));
        assertTrue(text(d), text(d).contains("250.0") && text(d).contains("+50.0"));
    }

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
        RechargeAct r = Robolectric.buildActivity(RechargeAct.class,
                new Intent(WochuApplication.getInstance(), RechargeAct.class)).setup().get();
        assertTrue(waitFor(() -> text(r).contains("送5元")));
        tapShown(r.findViewById(R.id.rb_card_pay));
        assertTrue(r.findViewById(R.id.et_card).isShown());
        tapShown(r.findViewById(R.id.rb_net_pay));
        TextView price = r.findViewById(R.id.tv_price);
        assertTrue(price.isShown());
        assertEquals("100.0", price.getText().toString());

        ((EditText) r.findViewById(R.id.et_coupon_code)).setText("WOCHU50");
        tapShown(r.findViewById(R.id.but_coupon_code));
        assertTrue(waitFor(() -> "充值满500元才可使用该优惠码".equals(toast())));
        assertEquals("使用", ((TextView) r.findViewById(R.id.but_coupon_code)).getText().toString());
        ((EditText) r.findViewById(R.id.et_coupon_code)).setText("WOCHU10");
        tapShown(r.findViewById(R.id.but_coupon_code));
        assertTrue(waitFor(() -> "90.0".equals(price.getText().toString())));

        tapShown(r.findViewById(R.id.btn_recharge));
        Intent asked = shadowOf(r).peekNextStartedActivity();
        PayAct pay = follow(r, PayAct.class);
        RecyclerView ways = pay.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> ways.getChildCount() == 3));
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (visibleText(ways.getChildAt(i)).contains("支付宝")) tapShown(ways.getChildAt(i));
        }
        assertTrue(pay.isFinishing());
        shadowOf(r).receiveResult(asked, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(text(r), text(r).contains("支付宝"));

        tapShown(r.findViewById(R.id.btn_recharge));
        assertTrue(toast() + " " + server.requests(), waitFor(() -> "积分充值失败".equals(toast())));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET /client/v1/pay/alipay")));
        JsonObject order = null;
        for (JsonElement e : ask("/client/v1/order/list").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("orderSn").getAsString().startsWith("R")) order = e.getAsJsonObject();
        }
        assertEquals(90.0, order.get("needToPay").getAsDouble(), 0.001);
    }
}
