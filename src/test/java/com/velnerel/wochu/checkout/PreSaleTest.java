/*
 * Tests the pre-sale purchase, which starts at a goods detail page rather than the cart.
 * preSaleCheckout opens goods G1012, confirms its buy sheet and follows the start to
 * PreSale_OrderConfirm. The tests check that an address picked from the list survives the list
 * closing before its answer comes back. They also check the shown delivery day and the amount due.
 * Finally, a detail page destroyed while its confirm request is held must start nothing and must
 * have dropped its screenshot observer.
 */
package com.velnerel.wochu.checkout;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.addressmanager.AddListAct;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.cart.view.PreSale_OrderConfirm;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a pre-sale goods from its detail page: the pre-sale checkout, its delivery day, submitting it. */
@RunWith(RobolectricTestRunner.class)
public class PreSaleTest extends CheckoutTestSupport {

    /** The pre-sale goods' detail (started with the intent the goods cells build), "buy now" and "confirm" pressed. */
    private static PreSale_OrderConfirm preSaleCheckout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetActivity.class).putExtra("goodsGuid", "G1012");
        GoodsDetActivity det = Robolectric.buildActivity(GoodsDetActivity.class, intent).setup().get();
        // A non-empty name means the goods details have loaded.
        assertTrue(waitFor(() -> ((TextView) det.findViewById(R.id.tv_goods_name)).length() > 0));
        tapShown(det.findViewById(R.id.cart_bottom));
        // btn_confirm exists only once the sheet opened by cart_bottom is inflated, hence the
        // wait.
        assertTrue(waitFor(() -> det.findViewById(R.id.btn_confirm) != null));
        tapShown(det.findViewById(R.id.btn_confirm));
        // On failure, the last toast and all requests show why no screen started.
        assertTrue(toast() + " " + server.requests(), waitFor(() -> shadowOf(det).peekNextStartedActivity() != null));
        PreSale_OrderConfirm c = follow(det, PreSale_OrderConfirm.class);
        assertTrue(waitFor(() -> text(c).contains("舟山带鱼")));
        return c;
    }

    /** "Change address" opens the address list; a tapped address becomes the default and the list closes. */
    @Test
    public void addressTappedInTheListIsKeptOnceTheListIsGone() {
        login(USER);
        PreSale_OrderConfirm c = preSaleCheckout();
        tapShown(c.findViewById(R.id.tv_changeAddress));
        ActivityController<AddListAct> running = Robolectric.buildActivity(AddListAct.class,
                shadowOf(c).getNextStartedActivity()).setup();
        RecyclerView rows = running.get().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        // Tapped, and the list is gone before the set-default answer comes back.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap closes the list at once, before the set-default answer arrives.
        assertTrue(running.get().isFinishing());
        // Runs the list through pause, stop and destroy so its late answer reaches a destroyed
        // activity.
        running.pause().stop().destroy();
        // waitFor only ends once the real clock passes end, giving the late answer a full second
        // to be handled.
        long end = System.currentTimeMillis() + 1000;
        assertTrue(waitFor(() -> System.currentTimeMillis() > end));
        // Checkout still shows the chosen address after the list is gone.
        assertTrue(text(c), text(c).contains("漕溪北路88号"));
    }

    @Test
    public void preSaleCheckoutShowsItsDeliveryDayAndSubmitGoesToPayment() throws Exception {
        login(USER);
        PreSale_OrderConfirm c = preSaleCheckout();
        String shown = text(c);
        assertTrue(shown, shown.contains("李老顾") && shown.contains("39.9"));
        // The delivery day is three days after today, written as yyyy-MM-dd by LocalDate.toString.
        String day = java.time.LocalDate.now().plusDays(3).toString();
        assertTrue(shown, shown.contains(day));
        tapShown(c.findViewById(R.id.pre_buy));
        assertTrue(toast() + " " + server.requests(), waitFor(() -> shadowOf(c).peekNextStartedActivity() != null));
        PayAct pay = follow(c, PayAct.class);
        assertTrue(waitFor(() -> text(pay).contains("支付宝")));
        // The goods line shows 39.9 while the payment screen asks 49.9, 10 more.
        assertTrue(text(pay), text(pay).contains("49.9"));
        // Submitting the pre-sale order leaves one unpaid order.
        assertEquals(1, member().get("obligations").getAsInt());
    }

    /**
     * The detail page left while its pre-sale sheet's confirm is still being checked: the late answer
     * opens nothing, and the page no longer watches for screenshots.
     */
    @Test
    public void preSaleConfirmAnsweredOnceThePageIsGone() {
        login(USER);
        // Holds the checkout answer until the page is gone.
        CountDownLatch gate = new CountDownLatch(1);
        // The usual handler of the checkout path is wrapped so each request waits on the gate, at
        // most five seconds, before the usual answer is made; a timed-out wait is ignored.
        rerouted("/client/v1/presale/order/checkout", usual -> q -> {
            gate.await(5, TimeUnit.SECONDS);
            return usual.handle(q);
        }, () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetActivity.class).putExtra("goodsGuid", "G1012");
            ActivityController<GoodsDetActivity> page = Robolectric.buildActivity(GoodsDetActivity.class, intent).setup();
            GoodsDetActivity det = page.get();
            assertTrue(waitFor(() -> ((TextView) det.findViewById(R.id.tv_goods_name)).length() > 0));
            tapShown(det.findViewById(R.id.cart_bottom));
            assertTrue(waitFor(() -> det.findViewById(R.id.btn_confirm) != null));
            tapShown(det.findViewById(R.id.btn_confirm));
            // Destroyed while the confirm request is still held by the gate.
            page.pause().stop().destroy();
            // Destroying the page must have removed its observer on external images.
            assertTrue(shadowOf(det.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
            // Releases the held answer.
            gate.countDown();
            assertTrue(waitFor(() -> server.requests().contains("POST /client/v1/presale/order/checkout")));
            long end = System.currentTimeMillis() + 1000;
            assertTrue(waitFor(() -> System.currentTimeMillis() > end));
            // The late answer must start nothing.
            assertNull(shadowOf(det).getNextStartedActivity());
        });
    }
}
