/*
 * Drives the optional-package flow through real screens. openFruitPackage goes from the home
 * page's entry to the package list, then into the "一周鲜果套餐" detail page, and waits until that page
 * has drawn its goods. Both tests then tick goods on that page by their visible names through
 * pick, and read the results through ticked, badge and the latest toast. Because pick, ticked and
 * badge search the detail page's window by name, they only work after openFruitPackage has
 * returned.
 */
package com.velnerel.wochu.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageAct;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Optional packages: the list from the home page's entry, filling a package, and into the cart. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest extends GoodsTestSupport {

    private static final String CHERRY = "智利车厘子 500g", KIWI = "新西兰奇异果 6粒", APPLE = "烟台红富士苹果 2.5kg";
    private static final String GREENS = "有机上海青 300g";

    /** The first package, opened from the list that the home page's "套餐" entry opens. */
    private static OptionalPackageDetailAct openFruitPackage() {
        MainAct main = home();
        ImageView entry = main.findViewById(R.id.iv_six);
        // The entry is tapped only after its picture has loaded, so the tap lands on a drawn view.
        assertTrue(waitFor(() -> entry.getDrawable() != null));
        tapShown(entry);
        OptionalPackageAct list = follow(main, OptionalPackageAct.class);
        RecyclerView rv = list.findViewById(R.id.rv_optional_package);
        // The list counts as ready only when it holds both packages and the second one, "早餐套餐",
        // has been bound, so the text check below sees the whole list.
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2
                && find(rv, "早餐套餐") != null));
        assertTrue(text(list).contains("套餐价：￥79.0"));
        click(rv, "一周鲜果套餐");
        OptionalPackageDetailAct det = follow(list, OptionalPackageDetailAct.class);
        // GREENS belongs to the vegetable group, so once it is found both groups of the package
        // have been drawn.
        assertTrue(waitFor(() -> find(det.getWindow().getDecorView(), GREENS) != null));
        return det;
    }

    private static void pick(OptionalPackageDetailAct det, String goods) {
        click(det.getWindow().getDecorView(), goods);
    }

    private static boolean ticked(OptionalPackageDetailAct det, String goods) {
        View v = find(det.getWindow().getDecorView(), goods);
        // The checkbox is looked up through the name view's parent, so this relies on the name and
        // R.id.cb_goods_selected sitting in the same row.
        return ((CheckBox) ((View) v.getParent()).findViewById(R.id.cb_goods_selected)).isChecked();
    }

    private static String badge(OptionalPackageDetailAct det) {
        return visibleText(det.findViewById(R.id.cnv_package)).trim();
    }

    @Test
    public void aFullPackageGoesIntoTheCart() {
        OptionalPackageDetailAct det = openFruitPackage();
        String shown = text(det);
        assertTrue(shown, shown.contains("一周鲜果套餐") && shown.contains("水果任选2件") && shown.contains("蔬菜任选1件"));
        pick(det, CHERRY);
        pick(det, KIWI);
        pick(det, GREENS);
        // the saving: 69.9 + 29.9 + 6.5 - 79
        assertTrue(waitFor(() -> "已优惠：￥27.3".equals(((android.widget.TextView) det.findViewById(R.id.tv_save)).getText().toString())));
        // Two fruits and one vegetable fill both groups, and only then is the button expected to
        // be clickable.
        assertTrue(det.findViewById(R.id.but_add_cart).isClickable());

        tapShown(det.findViewById(R.id.but_add_cart));
        // The badge counts the package's goods, so one package of three items shows 3.
        assertTrue(waitFor(() -> "3".equals(badge(det))));
        assertEquals("套餐已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupTakesNoMoreThanItsSizeAndAPackageNotFullIsRefused() {
        OptionalPackageDetailAct det = openFruitPackage();
        pick(det, CHERRY);
        pick(det, KIWI);
        pick(det, APPLE);
        // The fruit group holds two, so the third fruit is refused with a toast, while the first
        // two stay ticked and the apple does not.
        assertEquals("该组已选满", ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(det, CHERRY) && ticked(det, KIWI));
        assertFalse(ticked(det, APPLE));

        // no vegetable yet: the button is off and a tap sends nothing
        assertFalse(det.findViewById(R.id.but_add_cart).isClickable());
        tapShown(det.findViewById(R.id.but_add_cart));
        // settle lets any request the tap could start go out before the server's request log is
        // searched for package/create.
        settle();
        assertFalse(server.requests().toString().contains("package/create"));
        // An empty badge shows that nothing reached the cart.
        assertEquals("", badge(det));
    }
}
