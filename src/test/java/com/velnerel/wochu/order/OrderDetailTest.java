/*
 * Checks both order detail screens: OrderDetAct, reached by tapping a row's body in the order
 * list, and OrderDetailsAct, opened directly with the after-sales flag. The list path shows goods,
 * amounts, address, times and state-dependent buttons, and it can cancel an unpaid order. The
 * direct path is checked only for goods and totals. The status after cancelling is read through
 * OrderListTest.statusOf.
 */
package com.velnerel.wochu.order;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetAct;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetailsAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: an order's detail, as the list opens it (OrderDetAct) and as the after-sales list does (OrderDetailsAct). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderTestSupport {

    /**
     * tab picks the list's state tab and amount picks the row. The tap lands on the row body
     * (ll_order), not on a button, and the wait is on the W98 order-number prefix.
     */
    private static OrderDetAct detailFromList(int tab, String amount) {
        OrderAllListAct list = orderList(tab);
        tapShown(row(list, amount).findViewById(R.id.ll_order));
        OrderDetAct det = follow(list, OrderDetAct.class);
        assertTrue(waitFor(() -> text(det).contains("W98")));
        return det;
    }

    @Test
    public void listOpensTheDetailWithGoodsAmountsAddressAndTimes() {
        OrderDetAct det = detailFromList(3, "100.5");
        assertTrue(waitFor(() -> text(det).contains("基围虾 400g")));
        String t = text(det);
        // Each expected string is matched as a substring of all the screen's text, so order and
        // layout don't matter. The failure message carries the full text.
        for (String s : new String[]{"W9804", "待评价", "新西兰奇异果 6粒", "土豆 1kg", "x2", "￥100.5", "上海市浦东新区张江路100弄8号楼",
                "王小二", "13800000008", "2025/12/01", "配送时间: 2025/12/02", "支付宝", "电子发票", "冷链配送"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // The newest logistics record shows at the top.
        assertTrue(waitFor(() -> text(det).contains("您的订单已签收")));
        assertEquals("再次购买", ((Button) det.findViewById(R.id.btn_1)).getText().toString());
        assertEquals("晒单评价", ((Button) det.findViewById(R.id.btn_2)).getText().toString());
    }

    @Test
    public void unpaidOrderIsCancelledFromItsDetail() {
        OrderDetAct det = detailFromList(1, "92.9");
        Button cancel = det.findViewById(R.id.btn_2);
        // The button labels follow the order's state, so the test waits for btn_2 to show the
        // cancel label rather than assuming it is there.
        assertTrue(waitFor(() -> "取消订单".equals(cancel.getText().toString())));
        assertEquals("立即支付", ((Button) det.findViewById(R.id.btn_1)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(cancel);
        confirm(before);
        assertTrue(waitFor(det::isFinishing));
        assertEquals("订单操作成功", toast());
        assertEquals("已取消", OrderListTest.statusOf(UNPAID));
    }

    @Test
    public void afterSalesListOpensTheOtherDetailWithItsGoods() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsAct.class);
        i.putExtra("orderId", DONE);
        // The after-sales flag is passed as -1, and the screen is built directly rather than
        // followed from a list.
        i.putExtra(OrderDetailsAct.INTENT_ORDER_FROM_AFTER_SHOP_LIST, -1);
        OrderDetailsAct det = Robolectric.buildActivity(OrderDetailsAct.class, i).setup().get();
        assertTrue(waitFor(() -> text(det).contains("海南香蕉 1kg")));
        String t = text(det);
        // The order-time entry is matched only by its prefix, so only the leading digits of the
        // date must match.
        for (String s : new String[]{"订单号：W9805", "阳光玫瑰葡萄 500g", "x2", "收货地址：上海市黄浦区 人民大道100号1201室",
                "实付款：￥94.7", "运费：", "￥10.0", "下单时间：2025-11-2"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
    }
}
