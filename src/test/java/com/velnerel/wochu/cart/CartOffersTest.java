/*
 * Drives MainAct's cart tab through its offers under Robolectric: the free-delivery add-on screen,
 * the delivery date and time dialog, the address title and redemption tiers. Each test logs in a
 * seeded account and opens the cart tab. It then taps views and polls with waitFor until visible
 * text, totals or toasts match the server's figures. item and waitItem find list rows by one whole
 * line of their visible text. chooseTomorrow sets the delivery date, which both redemption tests
 * do before they open the offers.
 */
package com.velnerel.wochu.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.addressmanager.AddressChoiceActivity;
import com.velnerel.wochu.ui.activity.cart.view.PromotionActivity;
import com.velnerel.wochu.ui.activity.cart.view.RedemptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart's offers: free-delivery add-ons, redemption, and the delivery date. */
@RunWith(RobolectricTestRunner.class)
public class CartOffersTest extends CartTestSupport {

    /** The child of list whose visible text has a line that is exactly this text. */
    private static View item(ViewGroup list, String name) {
        // Only direct children are checked, so the list must be the adapter view holding the rows,
        // not a wrapper around it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // The leading newline lets a name on the first line match, and the newlines on both
            // sides keep "换购" from matching a longer line that only contains it.
            if (("\n" + visibleText(c)).contains("\n" + name + "\n")) return c;
        }
        // Null means no row has the name yet; waitItem polls on this.
        return null;
    }

    /**
     * The list is looked up again on each poll because it may not exist until the screen has
     * loaded. The row is then searched for once more, since the lambda can only report whether it
     * was found.
     */
    private static View waitItem(View root, int listId, String name) {
        assertTrue("no item " + name, waitFor(() -> root.findViewById(listId) != null
                && item(root.findViewById(listId), name) != null));
        return item(root.findViewById(listId), name);
    }

    @Test
    public void addOnGoodsFromTheFreeDeliveryHintGoIntoTheCart() {
        // This account starts with an empty cart, so recommendations are what the screen shows.
        login("13800000002", "U0002");
        MainAct main = openCartTab();
        View screen = main.getWindow().getDecorView();
        // The empty cart's recommendations: one goes into the cart.
        tapShown(waitItem(screen, R.id.recycler_view_recommend, "土鸡蛋 10枚").findViewById(R.id.iv_my_need_add_cart));
        // The egg makes the goods 19.9; together with the 79.10 still needed, that gives a
        // free-delivery threshold of 99.
        assertTrue(shows(screen, "再购￥79.10即可免运费，去凑单>"));

        tapShown(main.findViewById(R.id.promation_info_tv));
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent toPromotion = shadowOf(main).peekNextStartedActivity();
        PromotionActivity promotion = follow(main, PromotionActivity.class);
        // peek does not consume, so after follow nothing must remain; a second start of the
        // promotion screen would fail here.
        assertNull(shadowOf(main).peekNextStartedActivity()); // started once
        View page = promotion.getWindow().getDecorView();
        tapShown(waitItem(page, android.R.id.list, "鲜牛奶 950ml").findViewById(R.id.left_view));
        // The egg's 19.9 plus the milk's 16.8 is 36.7, and 99 minus 36.7 leaves 62.3.
        assertEquals("还差￥62.3免运费", text(page, R.id.tv_price_need));
        tapShown(promotion.findViewById(R.id.btn_add_cart));
        assertTrue(waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));

        // Back in the cart (request 5), it reloads with the milk.
        shadowOf(main).receiveResult(toPromotion, Activity.RESULT_CANCELED, null);
        // The promotion screen's result reaches the cart only through receiveResult; after that
        // the cart reloads and lists the milk.
        assertTrue(shows(screen, "鲜牛奶 950ml\n￥16.8"));
        // 19.9 for the egg plus 16.8 for the milk gives the 36.7 total.
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥36.7")));
    }

    /** Picks tomorrow in the delivery-date dialog (always open) and, when given, a time of it. */
    private static void chooseTomorrow(MainAct main, String time) {
        View screen = main.getWindow().getDecorView();
        // The dialog is opened only once the current shipping time has loaded, so it has dates to
        // list.
        assertTrue(waitFor(() -> text(screen, R.id.tv_shipping_time).length() > 0));
        tapShown(main.findViewById(R.id.ll_shipping_date));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView dates = dialog.findViewById(R.id.recycler_view_date);
        // More than one date row is needed because child 1 is the one picked; the time assertions
        // expect it to read as tomorrow.
        assertTrue(waitFor(() -> dates.getChildCount() > 1));
        tapShown(dates.getChildAt(1));
        if (time != null) {
            View times = dialog.findViewById(R.id.recycler_view_time);
            // The dialog's root view is passed so waitItem can find the time list again on every
            // poll.
            tapShown(waitItem(times.getRootView(), R.id.recycler_view_time, time));
        }
        // The result is ignored: with no time picked the dialog may stay open, and that is not a
        // failure.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void deliveryDateAndTimeAreChosenAndKept() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        chooseTomorrow(main, "18:00-21:00");
        View screen = main.getWindow().getDecorView();
        // The weekday character is matched by any single character, so the test does not depend on
        // today's date.
        assertTrue(waitFor(() -> text(screen, R.id.tv_shipping_time).matches("明天\\(周.\\)18:00-21:00")));
        // The stand-in keeps it: a new cart screen shows the same choice.
        MainAct again = openCartTab();
        assertTrue(waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_shipping_time)
                .matches("明天\\(周.\\)18:00-21:00")));
    }

    @Test
    public void theAddressTitleOpensTheAddressChoiceForTheCart() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        View screen = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> text(screen, R.id.tv_title).equals("上海市浦东新区张江路100弄3号501室")));
        tapShown(main.findViewById(R.id.tv_title));
        // getNextStartedActivity consumes the intent, unlike the peek used elsewhere.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CART", next.getStringExtra("source"));
    }

    @Test
    public void redemptionOffersArePickedAtTheirPriceWithinTheTierLimit() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        chooseTomorrow(main, null);
        View screen = main.getWindow().getDecorView();
        // 207.01 reaches every tier (59, 99, 159).
        tapShown(waitItem(screen, R.id.goods_list, "换购").findViewById(R.id.tv_redemption));
        RedemptionActivity red = follow(main, RedemptionActivity.class);
        View page = red.getWindow().getDecorView();
        assertTrue(shows(page, "满59元"));
        View egg = waitItem(page, R.id.recycler_view, "土鸡蛋 10枚");
        assertEquals("立即换购", text(egg, R.id.tv_redemption));
        tapShown(egg.findViewById(R.id.tv_redemption));
        // The row is looked up again on each poll because the list may rebind it after the tap.
        assertTrue(waitFor(() -> "取消换购".equals(text(waitItem(page, R.id.recycler_view, "土鸡蛋 10枚"), R.id.tv_redemption))));
        // Tier A takes one offer: the potatoes are refused by the stand-in.
        tapShown(waitItem(page, R.id.recycler_view, "土豆 1kg").findViewById(R.id.tv_redemption));
        assertTrue(waitFor(() -> "该档位最多可换购1件商品".equals(ShadowToast.getTextOfLatestToast())));

        // Back in the cart the egg is a redemption line at 1 yuan.
        tapShown(main.findViewById(R.id.rb_index));
        // Going to the home tab and back makes the cart tab load again and show the redemption
        // line.
        tapShown(main.findViewById(R.id.rb_cart));
        assertTrue(shows(screen, "土鸡蛋 10枚\n￥1.0"));
    }

    @Test
    public void anOfferTheCartDoesNotReachIsRefused() {
        login("13800000001", "U0001");
        MainAct main = openCartTab();
        chooseTomorrow(main, null);
        View screen = main.getWindow().getDecorView();
        // Untick apples and bananas: 62.91 is above tier A (59) and below tier B (99).
        tapShown(row(screen, "烟台红富士苹果 2.5kg").findViewById(R.id.left_view));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥127.41")));
        // 127.41 minus the bananas (5 × 12.9 = 64.5) gives 62.91.
        tapShown(row(screen, "海南香蕉 1kg").findViewById(R.id.left_view));
        assertTrue(waitFor(() -> text(screen, R.id.tv_price_all).equals("￥62.91")));
        tapShown(waitItem(screen, R.id.goods_list, "换购").findViewById(R.id.tv_redemption));
        RedemptionActivity red = follow(main, RedemptionActivity.class);
        View page = red.getWindow().getDecorView();
        assertTrue(shows(page, "满99元"));
        // This tab shows the 99 tier's offers, which 62.91 does not reach.
        tapShown(red.findViewById(R.id.tv_activity_2));
        View milk = waitItem(page, R.id.recycler_view, "鲜牛奶 950ml");
        tapShown(milk.findViewById(R.id.tv_redemption));
        // The condition never holds, so this waits until waitFor gives up, giving any response
        // time to arrive before nothing is asserted to have changed.
        waitFor(() -> false);
        assertEquals("立即换购", text(milk, R.id.tv_redemption));
        assertFalse(server.requests().contains("POST /client/v1/redemption/create"));
    }
}
