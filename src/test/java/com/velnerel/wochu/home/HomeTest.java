/*
 * Drives the home page built from the server's data, along with the jumps it offers. cartButton
 * finds a goods cell's add-to-cart image by the entity stored as its tag. Other tests use it to
 * wait for a cell, to reach the cell's picture, or to show that an item has no cell. The tests
 * cover block text and the cart badge, a cell picture opening its detail page, the banner and the
 * first entry, an activity block, and each jump type of NewPageJumpLogicUtil and
 * BannerJumpLogicUtil. Most of these are checked through the next started Intent. @Before repoints
 * the hosts and resets the animation clock before each test.
 */
package com.velnerel.wochu.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.recker.flybanner.FlyBanner;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageAct;
import com.velnerel.wochu.ui.activity.group.GroupAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.common.WebviewAct;
import com.velnerel.wochu.utils.newpage.BannerJumpLogicUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.MyScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.velnerel.wochu.home.HomeViews.byId;
import static com.velnerel.wochu.home.HomeViews.startMain;
import static com.velnerel.wochu.home.HomeViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's blocks and jumps, and the activity pages they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    @Before
    public void pointHosts() {
        // This runs before startMain, so the home page's first requests reach this test's server.
        HomeViews.pointHostsAt(server.url());
        HomeViews.freshAnimationClock();
    }

    private static View decor(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    private static ImageView cartButton(MainAct main, String goodsName) {
        // The whole window is searched because goods cells sit in several blocks. Matching is by
        // the tag's goods name, not by the text on screen.
        for (View v : byId(decor(main), R.id.iv_my_need_add_cart)) {
            Object tag = v.getTag();
            if (tag instanceof ActsamendEntity.ActsEntity.ItemsEntity
                    && goodsName.equals(((ActsamendEntity.ActsEntity.ItemsEntity) tag).getGoodsName())) {
                return (ImageView) v;
            }
        }
        // Null means no cell carries that goods, as happens for goods that are off the shelf.
        return null;
    }

    @Test
    public void homeShowsBlocksAndAGoodsCellAddsToTheCartBadge() {
        MainAct main = startMain();
        // The test waits until the apple's cell is bound, which also means the blocks checked
        // below have loaded.
        assertTrue(waitFor(() -> cartButton(main, "烟台红富士苹果 2.5kg") != null));
        String text = visibleText(decor(main));
        // blocks: the goods grid's title row, a category block's header, the same-day address
        assertTrue(text, text.contains("今日水果") && text.contains("产地直采 新鲜到家") && text.contains("上海市"));
        // the off-shelf goods of the "new goods" block is not offered
        assertNull(cartButton(main, "阳光玫瑰葡萄 500g"));

        // The badge first shows the device's cart as the stand-in has it (another test of this
        // class may have filled it), then counts the added goods on from there.
        android.widget.TextView badge = main.findViewById(R.id.cart_cnt);
        // Waiting for any badge text lets before read a settled count rather than the badge's
        // empty start.
        assertTrue(waitFor(() -> badge.getText().length() > 0));
        // A hidden badge counts as zero. A visible "2", for example, gives before = 2, so "3" is
        // expected after the tap.
        int before = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        tapShown(cartButton(main, "烟台红富士苹果 2.5kg"));
        // The wait is not asserted here; the asserts that follow report the actual badge and
        // request log.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && String.valueOf(before + 1).equals(badge.getText().toString()));
        // The POST shows that the tap reached the server's cart, not only the local count.
        assertTrue(server.requests().toString(), server.requests().contains("POST /client/v1/shopcart/create"));
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void goodsCellPictureOpensItsDetail() {
        MainAct main = startMain();
        assertTrue(waitFor(() -> cartButton(main, "土鸡蛋 10枚") != null));
        // Two parents up from the cart image is the cell that also holds the goods picture.
        View cell = (View) cartButton(main, "土鸡蛋 10枚").getParent().getParent();
        tapShown(cell.findViewById(R.id.iv_my_need_item));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetActivity.class.getName(), next.getComponent().getClassName());
        // The detail page is opened with goodsGuid "G1011", the id of the egg goods.
        assertEquals("G1011", next.getStringExtra("goodsGuid"));
    }

    @Test
    public void bannerAndEntryOpenACategorysGoodsAndScrollingLoadsTheNextPage() {
        MainAct main = startMain();
        FlyBanner banner = main.findViewById(R.id.banner_imgs);
        // The banner's first child is the ViewPager whose pages are the pictures.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0));
        // Auto play is stopped so the pages do not move while each one is tapped.
        banner.stopAutoPlay();
        // Each picture jumps by its type in the banner numbering: 3 a category's goods, 5 a
        // keyword's goods, 1 a web page.
        StringBuilder jumps = new StringBuilder();
        for (int k = 0; k < pager.getChildCount(); k++) {
            tapShown(pager.getChildAt(k));
            // getNextStartedActivity removes the Intent it returns, so each tap reads only its own
            // jump.
            Intent next = shadowOf(main).getNextStartedActivity();
            String cat = next.getStringExtra(ActivitiesAct.INTENT_ACTIVITIES_ACT_CATEGORY_ID);
            Object info = next.getSerializableExtra(ActivitiesAct.INTENT_ACTIVITIES_ACT_KEYWORD);
            // Each jump is written as the class's short name, then the category id, else the
            // keyword, else the web URL, for example "ActivitiesAct 1:当季水果".
            jumps.append(next.getComponent().getShortClassName()).append(' ')
                    .append(cat != null ? cat : info != null ? ((ActivitiesInfo) info).getKeyword() : next.getStringExtra("webview_url"))
                    .append('\n');
        }
        assertTrue(jumps.toString(), jumps.toString().contains("ActivitiesAct 1:当季水果")
                && jumps.toString().contains("ActivitiesAct 有机") && jumps.toString().contains("/h5/newcomer.html"));

        // The first entry (type 6) does the same through NewPageJumpLogicUtil.
        assertTrue(waitFor(() -> !byId(decor(main), R.id.iv_one).isEmpty()));
        tapShown(main.findViewById(R.id.iv_one));
        ActivitiesAct list = follow(main, ActivitiesAct.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The first entry's list starts with a page of 12 goods.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 12));
        assertEquals("水果", ((android.widget.TextView) list.findViewById(R.id.tv_title)).getText().toString());
        MyScrollView scroll = list.findViewById(R.id.scroll_view);
        waitFor(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        // Scrolling to the full height of the content reaches the bottom, which loads 10 more
        // goods for 22.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 22));
    }

    @Test
    public void activityBlockListsItsGoodsAddsToCartAndAnEmptyActivityShowsItsEmptyView() {
        MainAct main = startMain();
        RecyclerView acts = main.findViewById(R.id.recycler_acts);
        // the picture block (template 4) is the row that jumps when tapped
        assertTrue(waitFor(() -> acts.getAdapter() != null && acts.getChildCount() > 1 && acts.getChildAt(1).hasOnClickListeners()));
        tapShown(acts.getChildAt(1));
        ActivitiesAct act = follow(main, ActivitiesAct.class);
        RecyclerView rv = act.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 5 && withText(rv, "土鸡蛋 10枚") != null);
        assertEquals(5, rv.getAdapter().getItemCount());
        assertTrue(visibleText(rv), withText(rv, "土鸡蛋 10枚") != null);
        assertEquals("特惠", ((android.widget.TextView) act.findViewById(R.id.tv_title)).getText().toString());

        View row = HomeViews.childOf(rv, withText(rv, "土鸡蛋 10枚"));
        tapShown(row.findViewById(R.id.iv_add_cart));
        View badge = act.findViewById(R.id.cnv_num);
        // Adding the egg makes the activity page's own cart badge show 1.
        assertTrue(waitFor(() -> visibleText(badge).contains("1")));

        // The jump util is called directly with "秋季上新", an activity that has no goods, to reach
        // its empty view.
        new NewPageJumpLogicUtil(main, NewPageJumpLogicUtil.JUMP_TYPE_GOODS_LIST, "秋季上新").jumpLogic();
        ActivitiesAct empty = follow(main, ActivitiesAct.class);
        assertTrue(waitFor(() -> visibleText(decor(empty)).contains("该活动暂无商品")));
        // With no goods, the list's scroll view is hidden completely.
        assertEquals(View.GONE, empty.findViewById(R.id.scroll_view).getVisibility());
    }

    private static Intent jump(MainAct main, int type, String target, boolean banner) {
        if (banner) {
            new BannerJumpLogicUtil(main, type, target).jumpLogic();
        } else {
            new NewPageJumpLogicUtil(main, type, target).jumpLogic();
        }
        // A jump that starts nothing returns null, which is what the type 4 case checks.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void jumpTypesOpenTheirScreens() {
        MainAct main = startMain();
        // In the page numbering, type 2 opens a goods' detail page, and its target becomes
        // goodsGuid.
        Intent i = jump(main, 2, "G1003", false);
        assertEquals(GoodsDetActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("G1003", i.getStringExtra("goodsGuid"));
        // Type 6 with an "id:name" target marks the list as a category list through
        // INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE.
        i = jump(main, 6, "2:蔬菜", false);
        assertEquals("categoryId", i.getStringExtra(ActivitiesAct.INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE));
        // Type 3 opens the same ActivitiesAct by keyword, so that extra stays null.
        i = jump(main, 3, "特惠", false);
        assertEquals(ActivitiesAct.class.getName(), i.getComponent().getClassName());
        assertNull(i.getStringExtra(ActivitiesAct.INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE));
        assertEquals(WebviewAct.class.getName(), jump(main, 1, "http://127.0.0.1/h5/invite.html", false).getComponent().getClassName());
        assertEquals(OptionalPackageAct.class.getName(), jump(main, 8, "", false).getComponent().getClassName());
        // Type 10 restarts MainAct on the tab at position 2; the default of -1 would mean
        // currentPos was missing.
        i = jump(main, 10, "", false);
        assertEquals(MainAct.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("currentPos", -1));
        // invite and recharge ask a logged-out user to log in; seckill opens nothing
        assertEquals(MyLoginAct.class.getName(), jump(main, 11, "", false).getComponent().getClassName());
        assertEquals(MyLoginAct.class.getName(), jump(main, 12, "", false).getComponent().getClassName());
        assertNull(jump(main, 4, "x", false));
        // the banner numbering: 3 category list, 5 keyword list, 6 group page
        assertEquals("categoryId", jump(main, 3, "1:水果", true).getStringExtra(ActivitiesAct.INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE));
        i = jump(main, 5, "有机", true);
        assertEquals(ActivitiesAct.class.getName(), i.getComponent().getClassName());
        assertNull(i.getStringExtra(ActivitiesAct.INTENT_ACTIVITIES_ACT_CATEGORY_ID_TYPE));
        assertEquals(GroupAct.class.getName(), jump(main, 6, "1", true).getComponent().getClassName());
        // The jumps above went through the app's code paths, which made at least one request to
        // the server.
        assertFalse(server.requests().isEmpty());
    }
}
