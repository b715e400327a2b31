/*
 * Checks the coupon list's three state tabs and the points page for the logged-in ACCOUNT, polling
 * the visible text after each step because the lists load asynchronously. Each coupon tab shows
 * only its own state: usable shows 满99减20 but not 满59减10, used shows 满59减10, and expired shows
 * 满199减40 without 满99减20.
 */
package com.velnerel.wochu.mine;

import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.mine.view.MyCouponsAct;
import com.velnerel.wochu.ui.activity.mine.view.PointsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's coupons by state and the points balance with its records. */
@RunWith(RobolectricTestRunner.class)
public class CouponsPointsTest extends MineTestSupport {

    @Test
    public void couponsByState() {
        login(ACCOUNT);
        MyCouponsAct coupons = Robolectric.buildActivity(MyCouponsAct.class).setup().get();
        View root = coupons.getWindow().getDecorView();
        assertTrue(waitFor(() -> visibleText(root).contains("满99减20")));
        assertFalse(visibleText(root).contains("满59减10"));
        tapShown(coupons.findViewById(R.id.rb_used));
        assertTrue(waitFor(() -> visibleText(root).contains("满59减10")));
        tapShown(coupons.findViewById(R.id.rb_overdate));
        assertTrue(waitFor(() -> visibleText(root).contains("满199减40")));
        assertFalse(visibleText(root).contains("满99减20"));
    }

    @Test
    public void pointsBalanceAndRecords() {
        login(ACCOUNT);
        // As PayManager opens it.
        Intent intent = new Intent(app, PointsAct.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Building with the intent gives the page the same flags it gets when opened from outside
        // an activity.
        PointsAct points = Robolectric.buildActivity(PointsAct.class, intent).setup().get();
        View root = points.getWindow().getDecorView();
        // 1250 is the balance the server holds for ACCOUNT; at first the records include both an
        // earning (签到奖励) and a spending (积分抵扣).
        assertTrue(waitFor(() -> visibleText(root).contains("1250") && visibleText(root).contains("签到奖励")));
        assertTrue(visibleText(root).contains("积分抵扣"));
        // Earned only.
        tapShown(points.findViewById(R.id.order_paying));
        // After the switch, the spending record must be gone while the earned 订单奖励 remains.
        assertTrue(waitFor(() -> !visibleText(root).contains("积分抵扣") && visibleText(root).contains("订单奖励")));
    }
}
