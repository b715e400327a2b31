package com.velnerel.wochu.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the order list from the mine tab, by state tab, and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTestSupport {

    @Test
    public void mineTabOpensTheListAndTheUnpaidOrderIsCancelled() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> false);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rb_my).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.unpay) != null));
        main.findViewById(R.id.unpay).performClick();
        OrderAllListAct list = follow(main, OrderAllListAct.class);
        assertTrue(waitFor(() -> firstRow(list) != null));
        View row = row(list, "92.9");
        assertTrue(visibleText(row), visibleText(row).contains("待付款"));
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.btn_cancel).performClick();
        confirm(before);
        assertTrue(waitFor(() -> "已取消".equals(statusOf(UNPAID))));
    }

    static String statusOf(long id) {
        try {
            return order(id).get("statusDescribe").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
