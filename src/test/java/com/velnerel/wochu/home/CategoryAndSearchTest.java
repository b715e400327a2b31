/*
 * Walks the category tab and the search screens, using data served by the base class's server. The
 * flow covers the category list and its sub-category grid, then a sub-category page with its sort
 * tabs, then search with its hot words, paged results and stored history. @Before points every
 * host the app uses at that server and resets the animation clock, because both outlive a single
 * test. names turns a list into one string for order checks. openSearch waits half a second of
 * real time before each tap, so the home page accepts it.
 */
package com.velnerel.wochu.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.opensource.flowlayout.FlowLayout;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.newcategory.CategoryNewMoreOtherAdapter;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsListAct;
import com.velnerel.wochu.ui.activity.goods.view.SeaGooAct;
import com.velnerel.wochu.ui.activity.goods.view.SubCategoryAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.velnerel.wochu.home.HomeViews.byId;
import static com.velnerel.wochu.home.HomeViews.childOf;
import static com.velnerel.wochu.home.HomeViews.startMain;
import static com.velnerel.wochu.home.HomeViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab, its sub-category pages with their sorting, and search with its history. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndSearchTest extends AppTestSupport {

    @Before
    public void pointHosts() {
        // This runs before any activity starts, so the app's first requests reach this test's
        // server.
        HomeViews.pointHostsAt(server.url());
        HomeViews.freshAnimationClock();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The goods names of a page's list, in order. */
    private static String names(RecyclerView rv) {
        StringBuilder out = new StringBuilder();
        // Each name ends with '|', so a prefix such as "安岳黄柠檬 4粒|海南香蕉 1kg|" pins both the order
        // and the whole of each name.
        for (View v : byId(rv, R.id.tv_goods_name)) out.append(((TextView) v).getText()).append('|');
        return out.toString();
    }

    @Test
    public void categoryTabListsCategoriesAndASubCategoryOpensItsGoodsSortedAsPicked() {
        MainAct main = startMain();
        // A condition that is never true makes waitFor run out its full wait, which gives the home
        // page time to load before the category tab is tapped.
        waitFor(() -> false);
        tapShown(main.findViewById(R.id.rb_category));
        // The category list is ready once its adapter holds six rows.
        assertTrue(waitFor(() -> main.findViewById(R.id.lv_main) != null
                && ((ListView) main.findViewById(R.id.lv_main)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.lv_main)).getAdapter().getCount() == 6));
        ListView lv = main.findViewById(R.id.lv_main);
        RecyclerView more = main.findViewById(R.id.rv_more);
        // The "recommended" page groups the sub-categories that have goods.
        assertTrue(waitFor(() -> withText(more, "国产水果") != null && withText(more, "鲜奶酸奶") != null));
        waitFor(() -> lv.getChildCount() > 1);
        // Row 1 switches the right-hand list from the recommended page to one category, bound by
        // CategoryNewMoreOtherAdapter with two sub-categories.
        tapRow(lv, 1);
        assertTrue(waitFor(() -> more.getAdapter() instanceof CategoryNewMoreOtherAdapter
                && more.getAdapter().getItemCount() == 2 && withText(more, "国产水果") != null));
        tapShown(childOf(more, withText(more, "国产水果")));

        Intent next = shadowOf(main).peekNextStartedActivity();
        // The tapped sub-category sends category id 1; the default of 0 would mean the extra was
        // missing.
        assertEquals(1, next.getIntExtra("categoryId", 0));
        SubCategoryAct sub = follow(main, SubCategoryAct.class);
        ViewPager vp = sub.findViewById(R.id.vp_goods);
        // The pager opens on page 1 of its 2 pages, the page of the tapped sub-category.
        assertTrue(waitFor(() -> vp.getAdapter() != null && vp.getCurrentItem() == 1 && withText(vp, "烟台红富士苹果") != null));
        assertEquals(2, vp.getAdapter().getCount());
        // The page being checked is the pager child that holds the apple, not whatever child
        // happens to come first.
        View page = childOf(vp, withText(vp, "烟台红富士苹果"));
        RecyclerView rv = page.findViewById(R.id.rv_content);
        TabLayout sort = page.findViewById(R.id.tbl_sort);
        // by sales first (the order the server sends), then price up, price down, and back
        assertTrue(names(rv), names(rv).startsWith("产地直供烟台红富士苹果 2.5kg|海南香蕉 1kg|"));
        // Tab 1 sorts by price rising; a second tap on it turns the order to falling, and tab 0
        // brings back the server's sales order.
        tapShown(HomeViews.tab(sort, 1));
        // The result of this wait is not asserted, so a failure surfaces in the next line, which
        // prints the actual names.
        waitFor(() -> names(rv).startsWith("安岳黄柠檬"));
        assertTrue(names(rv), names(rv).startsWith("安岳黄柠檬 4粒|海南香蕉 1kg|"));
        tapShown(HomeViews.tab(sort, 1));
        waitFor(() -> names(rv).startsWith("泰国金枕榴莲"));
        assertTrue(names(rv), names(rv).startsWith("泰国金枕榴莲|丹东草莓 500g|"));
        tapShown(HomeViews.tab(sort, 0));
        waitFor(() -> names(rv).startsWith("产地直供"));
        assertTrue(names(rv), names(rv).startsWith("产地直供烟台红富士苹果 2.5kg|"));
    }

    private static SeaGooAct openSearch(MainAct main) {
        // as a user taps: the home page drops a tap within half a second (wall clock) of the last
        try {
            // Thread.sleep is used because the home page's guard measures wall-clock time, which
            // Robolectric's scheduler does not advance.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of tapping too early.
            throw new AssertionError(e);
        }
        tapShown(main.findViewById(R.id.iv_search));
        return follow(main, SeaGooAct.class);
    }

    @Test
    public void searchListsMatchesPagesOnScrollAndKeepsTheHistory() {
        MainAct main = startMain();
        SeaGooAct search = openSearch(main);
        FlowLayout hot = search.findViewById(R.id.hot_goods_tag);
        assertTrue(waitFor(() -> hot.getChildCount() > 0));
        String words = visibleText(hot);
        // hot words that find no goods are left out
        assertTrue(words, words.contains("车厘子") && words.contains("榴莲") && !words.contains("松露"));

        // an empty keyword is refused
        tapShown(search.findViewById(R.id.title_bar_but));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // Nothing is started for an empty keyword, so the next started activity stays null.
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.title_bar_input)).setText(" 水果 ");
        tapShown(search.findViewById(R.id.title_bar_but));
        GoodsListAct list = follow(search, GoodsListAct.class);
        RecyclerView rv = list.findViewById(R.id.rv_gv_list);
        // The first page of results holds 20 goods.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 20));
        assertTrue(waitFor(() -> withText(rv, "智利车厘子") != null));
        // Scrolling to the last of the 20 loads the next page, which adds 2 goods for 22.
        rv.smoothScrollToPosition(19);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 22));

        // The keyword is kept on the device and shown next time, newest first.
        SeaGooAct again = openSearch(main);
        RecyclerView history = again.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> history.getAdapter().getItemCount() == 1));
        tapShown(again.findViewById(R.id.but_clear));
        assertTrue(waitFor(() -> history.getAdapter().getItemCount() == 0));
        // A third search page also shows an empty history, so the clear was stored and not only
        // removed from the screen.
        assertEquals(0, ((RecyclerView) openSearch(main).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
