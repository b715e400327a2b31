package com.velnerel.wochu.cart;

import android.app.Dialog;
import android.view.View;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: list and totals, ticks, quantities, delete, the empty view, and settling. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest extends CartTestSupport {

    @Test
    public void listsTheCartAndTicksAndQuantitiesChangeTheTotal() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        View screen = main.getWindow().getDecorView();
        // Cherries at the 10% discount 62.91, apples 2 x 39.8, bananas 5 x 12.9; the unticked pork
        // and the grapes taken off the shelf don't count.
        assertTrue(shows(screen, "智利车厘子 500g"));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥207.01")));
        assertEquals("去结算(8)", text(screen, R.id.btn_order));

        tapShown(row(screen, "海南香蕉 1kg").findViewById(R.id.left_view));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥142.51")));

        tapShown(row(screen, "烟台红富士苹果 2.5kg").findViewById(R.id.btn_num_add));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥182.31")));
        assertEquals("3", text(row(screen, "烟台红富士苹果 2.5kg"), R.id.tv_num_buy));

        // "All" ticks every line that can be bought: bananas and pork come in, the grapes don't.
        tapShown(main.findViewById(R.id.btn_all_view));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥291.81")));
    }

    @Test
    public void quantityStaysWithinOneAndTheStock() {
        login("13800000001", "U0001");
        View screen = openCartTab().getWindow().getDecorView();
        // One cherry: minus is off.
        assertFalse(row(screen, "智利车厘子 500g").findViewById(R.id.btn_num_sub).isEnabled());
        // Five bananas of three in stock: the server refuses more and the count stays.
        tapShown(row(screen, "海南香蕉 1kg").findViewById(R.id.btn_num_add));
        assertTrue(waitFor(() -> "库存不足，最多可购买3件".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("5", text(row(screen, "海南香蕉 1kg"), R.id.tv_num_buy));
        // Down from five is allowed.
        tapShown(row(screen, "海南香蕉 1kg").findViewById(R.id.btn_num_sub));
        assertTrue(waitFor(() -> "4".equals(text(row(screen, "海南香蕉 1kg"), R.id.tv_num_buy))));
    }

    @Test
    public void deletingLinesLeavesTheEmptyViewAndRecommendations() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        View screen = main.getWindow().getDecorView();
        assertTrue(shows(screen, "智利车厘子 500g"));
        // Edit mode, then tick every line and delete, confirming the question.
        tapShown(main.findViewById(R.id.tv_control));
        tapShown(main.findViewById(R.id.btn_all_view));
        tapShown(main.findViewById(R.id.btn_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        tapShown(ask.findViewById(R.id.but_dialog_confirm));
        assertTrue(waitFor(() -> main.findViewById(R.id.cart_null).getVisibility() == View.VISIBLE));
        assertFalse(visibleText(screen).contains("智利车厘子 500g"));
        // The tab's badge goes, and the recommendations stay under the empty view.
        assertTrue(waitFor(() -> main.findViewById(R.id.cart_cnt).getVisibility() != View.VISIBLE));
        assertTrue(visibleText(screen).contains("为你推荐\n鲜牛奶 950ml"));
    }

    @Test
    public void myCartActivityHoldsTheSameCart() {
        login("13800000001", "U0001");
        MyCartActivity act = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        View screen = act.getWindow().getDecorView();
        assertTrue(shows(screen, "烟台红富士苹果 2.5kg"));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥207.01")));
        // Its back arrow shows and closes the screen.
        tapShown(act.findViewById(R.id.ll_back));
        assertTrue(act.isFinishing());
    }

    @Test
    public void settleOpensTheCheckoutWithTheTickedLines() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        View screen = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥207.01")));
        tapShown(main.findViewById(R.id.btn_order));
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(OrderConfirm.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests().contains("POST /client/v1/order/checkout"));
    }

    /** With nothing ticked, 去结算 is off: a finger on it starts nothing. */
    @Test
    public void settleIsOffWithNothingTicked() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        View screen = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥207.01")));
        tapShown(main.findViewById(R.id.btn_all_view));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥252.01")));
        tapShown(main.findViewById(R.id.btn_all_view));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥0.0")));
        View settle = main.findViewById(R.id.btn_order);
        assertFalse(settle.isEnabled());
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            settle.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, settle.getWidth() / 2f, settle.getHeight() / 2f, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A cart that comes back as one group (no redemption group) shows its goods, not the empty view. */
    @Test
    public void aCartOfOneGroupShowsItsGoods() {
        login("13800000001", "U0001");
        rerouted("/client/v1/shopcart/ListCartInfo", usual -> q -> {
            @SuppressWarnings("unchecked")
            List<Object> groups = (List<Object>) usual.handle(q);
            groups.removeIf(g -> !g.toString().contains("智利车厘子 500g"));
            return groups;
        }, () -> {
            MainAct main = openCartTab();
            assertTrue(shows(main.getWindow().getDecorView(), "智利车厘子 500g"));
            assertEquals(View.GONE, main.findViewById(R.id.cart_null).getVisibility());
        });
    }
}
