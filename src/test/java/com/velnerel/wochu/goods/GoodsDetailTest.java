/*
 * Exercises the goods detail page against the test server. It covers the goods facts and images
 * shown, the spec dialog that "add to cart" opens, and the cart badge that counts what was added.
 * It also checks the cart icon that leads to MainAct's cart tab and the combination page that adds
 * several goods at once. Each add is checked as a rise, either in the badge or in the server's
 * cart count.
 */
package com.velnerel.wochu.goods;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.opensource.custombanner.CustomBanner;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.CombineActivity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The goods detail page, its spec dialog and adding to the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends GoodsTestSupport {

    /**
     * The cart badge's visible text, trimmed so it compares as a plain number.
     */
    private static String badge(GoodsDetActivity det) {
        return visibleText(det.findViewById(R.id.cnv_goods_detail)).trim();
    }

    /** Taps "add to cart" and returns the spec dialog it shows. */
    private static View specDialog(GoodsDetActivity det) {
        tapShown(det.findViewById(R.id.tv_add_cart));
        settle();
        // The dialog is a fragment inside fl_root, and its root view is returned so its buttons
        // can be found. Closing the dialog removes its views from the page, which the tests check
        // through findViewById returning null.
        return det.getSupportFragmentManager().findFragmentById(R.id.fl_root).getView();
    }

    @Test
    public void detailShowsTheGoodsAndAddsTheChosenQuantityToTheCart() {
        login("13800000001", "U0001", "小鲜");
        GoodsDetActivity det = openFromFavorites("烟台红富士苹果 2.5kg");
        String shown = text(det);
        assertTrue(shown, shown.contains("￥39.8") && shown.contains("￥49.8") && shown.contains("脆甜可口")
                && shown.contains("2.5kg/箱") && shown.contains("山东烟台") && shown.contains("30天"));
        CustomBanner<?> banner = det.findViewById(R.id.banner_imgs);
        // The banner holds the goods' two images once they load, and the badge starts at ten items
        // in the cart.
        assertTrue(waitFor(() -> banner.getCount() == 2));
        assertTrue(waitFor(() -> "10".equals(badge(det))));

        View dialog = specDialog(det);
        // Two taps on plus raise the quantity from 1 to 3, and confirming adds all three, so the
        // badge goes from 10 to 13.
        tapShown(dialog.findViewById(R.id.btn_num_add));
        tapShown(dialog.findViewById(R.id.btn_num_add));
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_num_buy)).getText().toString());
        tapShown(dialog.findViewById(R.id.btn_confirm));
        assertTrue(waitFor(() -> "13".equals(badge(det))));
        assertEquals(det.getString(R.string.str_one_key_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(null, det.findViewById(R.id.btn_confirm));
    }

    /** After the system recreates the page (a rotation), the open spec dialog still adds to the cart, and closes. */
    @Test
    public void specDialogStillWorksAfterThePageIsRecreated() {
        login("13800000001", "U0001", "小鲜");
        GoodsDetActivity first = openFromFavorites("烟台红富士苹果 2.5kg");
        // A second page is built from the same intent, through its own controller, so that
        // recreate can be called on it.
        ActivityController<GoodsDetActivity> page = Robolectric.buildActivity(GoodsDetActivity.class, first.getIntent()).setup();
        assertTrue(waitFor(() -> "10".equals(badge(page.get()))));
        specDialog(page.get());
        // Recreating the page with the dialog open must restore the dialog. Confirming in the
        // restored dialog adds one item: 10 becomes 11.
        page.recreate();
        assertTrue(waitFor(() -> "10".equals(badge(page.get()))));
        tapShown(page.get().findViewById(R.id.btn_confirm));
        assertTrue(waitFor(() -> "11".equals(badge(page.get()))));
        assertEquals(null, page.get().findViewById(R.id.btn_confirm));

        specDialog(page.get());
        // The page is recreated again with a new dialog open, and the restored dialog's close
        // button must work too.
        page.recreate();
        tapShown(page.get().findViewById(R.id.iv_close));
        assertEquals(null, page.get().findViewById(R.id.iv_close));
    }

    @Test
    public void theCartIconLandsOnTheCartTab() {
        login("13800000001", "U0001", "小鲜");
        GoodsDetActivity det = openFromFavorites("烟台红富士苹果 2.5kg");
        tapShown(det.findViewById(R.id.rl_go_to_cart));
        MainAct main = follow(det, mainController);
        // The cart tab must be the one shown, and it must list the cart's goods, the cherries
        // among them.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CartFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("CartFragment").isVisible()));
        assertTrue(waitFor(() -> text(main).contains("智利车厘子 500g")));
    }

    /**
     * Reads data.count from the server's cart count for this token, apart from anything the page
     * shows.
     */
    private static int cartCount(String token) {
        return JsonParser.parseString(get("/client/v1/shopcart/GetCartGoodsCount", token)).getAsJsonObject()
                .getAsJsonObject("data").get("count").getAsInt();
    }

    /** The combination page, opened as the goods pages open it, adds what its total counts: the required goods and the ticked ones. */
    @Test
    public void combinationPageAddsTheRequiredAndTickedGoods() {
        String token = login("13800000001", "U0001", "小鲜");
        int before = cartCount(token);
        // Built with the goods guid extra, the way the goods pages build it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombineActivity.class).putExtra("goodsGuid", "G1001");
        CombineActivity page = Robolectric.buildActivity(CombineActivity.class, intent).setup().get();
        View screen = page.getWindow().getDecorView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.goods_list)).getRefreshableView();
        // Waits for more rows than the headers plus one, then selects that position so the row
        // after the first goods is laid out and can be found.
        assertTrue(waitFor(() -> list.getCount() > list.getHeaderViewsCount() + 1));
        list.setSelection(list.getHeaderViewsCount() + 1);
        assertTrue(waitFor(() -> find(screen, "新西兰奇异果 6粒") != null));
        View row = find(screen, "新西兰奇异果 6粒");
        while (row.findViewById(R.id.cb_goods) == null) row = (View) row.getParent();
        // The climb above reaches the row that holds a checkbox, so this ticks that row's own box.
        tapShown(row.findViewById(R.id.cb_goods));
        tapShown(page.findViewById(R.id.btn_add_cart));
        // The server's count must rise by exactly two: the required goods plus the ticked one.
        assertTrue(waitFor(() -> cartCount(token) == before + 2));
    }
}
