package com.velnerel.wochu.checkout;

import android.view.View;
import android.widget.EditText;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.WochuAccountDetailAct;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the mine tab: recharge offers, online recharge, recharge cards, the balance's records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends CheckoutTestSupport {

    /** MainAct's mine tab, its "recharge" entry pressed: the recharge screen it starts, with its offers loaded. */
    private static WochuRechargeAct rechargeFromMineTab() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> false);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rb_my).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_recharge) != null));
        main.findViewById(R.id.rl_recharge).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        WochuRechargeAct r = follow(main, WochuRechargeAct.class);
        assertTrue(waitFor(() -> text(r).contains("充值 ¥ 300.0") && text(r).contains("200.0")));
        return r;
    }

    private static void useCard(WochuRechargeAct r, String no, String password) {
        ((EditText) r.findViewById(R.id.et_card_no)).setText(no);
        ((EditText) r.findViewById(R.id.et_card_pwd)).setText(password);
        r.findViewById(R.id.btn_recharge_card).performClick();
    }

    @Test
    public void onlineRechargeCreatesAnOrderAndGoesToPayment() throws Exception {
        login(USER);
        WochuRechargeAct r = rechargeFromMineTab();
        String shown = text(r);
        assertTrue(shown, shown.contains("送20元") && shown.contains("支付宝") && shown.contains("银联支付"));
        r.findViewById(R.id.tv_bottom).performClick();
        assertTrue(toast() + " " + server.requests(), waitFor(() -> "积分充值失败".equals(toast())));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET /client/v1/pay/alipay")));
        assertEquals(20000, member().get("score").getAsInt());
    }

    @Test
    public void aRechargeCardAddsItsValueAndTheDetailListsIt() throws Exception {
        login(USER);
        WochuRechargeAct r = rechargeFromMineTab();
        r.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> r.findViewById(R.id.et_card_no) != null));
        useCard(r, "880000001", "316288");
        assertTrue(waitFor(() -> "充值成功".equals(toast())));
        assertEquals(25000, member().get("score").getAsInt());
        r.findViewById(R.id.tv_control).performClick();
        WochuAccountDetailAct d = follow(r, WochuAccountDetailAct.class);
        assertTrue(waitFor(() -> text(d).contains("充值卡充值")));
        assertTrue(text(d), text(d).contains("250.0") && text(d).contains("+50.0"));
    }

    @Test
    public void aWrongOrUsedCardIsRefused() throws Exception {
        login(USER);
        WochuRechargeAct r = rechargeFromMineTab();
        r.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> r.findViewById(R.id.et_card_no) != null));
        useCard(r, "880000001", "000000");
        assertTrue(waitFor(() -> "卡号或密码错误".equals(toast())));
        useCard(r, "880000002", "902114");
        assertTrue(waitFor(() -> "该卡已使用".equals(toast())));
        assertEquals(20000, member().get("score").getAsInt());
    }
}
