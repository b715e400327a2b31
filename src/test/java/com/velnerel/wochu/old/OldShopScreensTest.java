/*
 * Robolectric tests that drive the legacy shop screens and the cart, sales, favorites and orders
 * fragments of the old Main against ShopServer. Before each test the server is restarted, so
 * changes to favorites, carts and orders do not carry over. A test logs in by saving a UserInfo
 * with a server token. It then builds a screen with its caller's intent, or reaches it by tapping
 * Main's tabs and mine-tab buttons through tap and mainAt, and follows any started activity. All
 * waiting goes through settle, which runs the main looper in real time and never moves its clock;
 * the tall w360dp-h2400dp screen lets long lists lay out the rows the tests look for. The payment
 * tests set static fields on PayTask and WXAPIFactory to choose how those payment calls behave,
 * and they read back what was sent.
 */
package com.velnerel.wochu.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.common.HomeAdWebviewActivity;
import com.velnerel.wochu.ui.AddressChoose;
import com.velnerel.wochu.ui.CommentOrder;
import com.velnerel.wochu.ui.DateChoose;
import com.velnerel.wochu.ui.GoodsDetail;
import com.velnerel.wochu.ui.LookDistributionActivity;
import com.velnerel.wochu.ui.Main;
import com.velnerel.wochu.ui.MyCollect;
import com.velnerel.wochu.ui.PresellOrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.pay.CCBPayActivity;
import com.alipay.sdk.app.PayTask;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.bean.ItemCart;
import com.pellevo.wochu.bean.OrderModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.ShopServer;

import static com.velnerel.wochu.old.OldTestSupport.button;
import static com.velnerel.wochu.old.OldTestSupport.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old shop screens (goods detail, favorites, presale confirm, order evaluation, the ad page)
 * and the old Main's cart, sales, favorites and orders fragments, opened as their callers open
 * them, filled from the stand-in's old paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OldShopScreensTest extends AppTestSupport {

    /** Each test starts from the seed: some of them change favorites, carts and orders. */
    @Before
    public void freshServer() {
        // The old server is stopped first, so the new one can bind the same port.
        server.stop();
        // The port comes from the wochu.test.port system property.
        server = ShopServer.start(Integer.getInteger("wochu.test.port"));
        oldConfig();
    }

    /**
     * Runs what is due on the main looper until the condition holds, without moving its clock:
     * Main's home page flips its notices on a 3 s timer, which is not these screens' concern.
     */
    private static boolean settle(BooleanSupplier condition) {
        // A real-time deadline of 10 s; the looper's own clock stays where it is, so the 3 s timer
        // on the home page never fires.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only the tasks that are already due.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                // The short sleep gives background threads time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline, so a condition that became true at the very end still
        // counts.
        return condition.getAsBoolean();
    }

    private static void login(String account) {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        // The guid and alias are left empty; only the account and token matter to these screens.
        u.setGuid("");
        u.setAlias("");
        u.setAccount(account);
        u.setIssued("");
        u.setExpires("");
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    private static String text(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /**
     * Checks the whole window, dialogs not included.
     */
    private static boolean shows(Activity a, String... parts) {
        return shows(a.getWindow().getDecorView(), parts);
    }

    /** Settles until the activity shows every part; fails with what it shows then. */
    private static void assertShows(Activity a, String... parts) {
        boolean ok = settle(() -> shows(a, parts));
        assertTrue(text(a), ok);
    }

    private static boolean shows(View root, String... parts) {
        // Every part must appear in the visible text, in any order; with no parts the result is
        // true.
        String t = visibleText(root);
        for (String p : parts) if (!t.contains(p)) return false;
        return true;
    }

    /** UIHelper.showGoodsDetail's intent. */
    private static GoodsDetail goodsDetail(String goodsId) {
        // Intent with the "goodsId" extra, built the same way the app's goods-detail helper builds
        // it.
        Intent i = new Intent(WochuApplication.getInstance(), GoodsDetail.class).putExtra("goodsId", goodsId);
        return Robolectric.buildActivity(GoodsDetail.class, i).setup().get();
    }

    /**
     * Main with its tab, or a button of its mine tab, tapped: the jobs of its left menu, which only
     * a drag opens (the menu's stand-in has none).
     */
    private static Main mainAt(int... ids) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The ids are tapped in order, each once it is shown; for example lin_my and then
        // my_order_list opens the mine tab and then its order list.
        for (int id : ids) tap(main, id);
        return main;
    }

    private static View firstShown(View root, int id) {
        // Depth-first search that returns the first view with the id that is also shown, so hidden
        // copies of the same id are skipped.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = firstShown(g.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    // ---- screens ----

    @Test
    public void goodsDetailShowsTheGoods() {
        GoodsDetail a = goodsDetail("1001");
        // Besides the name and price, the detail shows the spec and the unit price for goods 1001.
        assertShows(a, "智利车厘子 500g", "¥69.90", "规格：500g", "约69.90元/500g");
    }

    @Test
    public void myCollectShowsTheFavorites() {
        login("13800000001");
        MyCollect a = Robolectric.buildActivity(MyCollect.class).setup().get();
        // Account 13800000001 has these two goods in its favorites.
        assertShows(a, "烟台红富士苹果 2.5kg", "鲜牛奶 950ml");
    }

    /** The confirm's address row (onUserDataListener) opens the chooser; the address picked there shows. */
    @Test
    public void presellBuyOpensTheConfirmWithGoodsAndAddressAndItsAddressRowChoosesAnother() {
        login("13800000001");
        GoodsDetail d = goodsDetail("1012");
        assertShows(d, "舟山带鱼 500g");
        tapShown(d.findViewById(R.id.btn_presell_buy));
        PresellOrderConfirm a = follow(d, PresellOrderConfirm.class);
        // The confirm screen opens with the presale goods, the default address and home delivery.
        assertShows(a, "舟山带鱼 500g", "王小鲜", "上海市,上海市,浦东新区", "配送方式：送货上门");
        // The address row is the parent of its icon; tapping it calls onUserDataListener.
        View row = (View) a.findViewById(R.id.icon_address).getParent();
        assertTrue(shows(row, "王小鲜"));
        tapShown(row);
        // Opened for a result, so the intent is read with its request and later answered through
        // receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddressChoose.class.getName(), asked.intent.getComponent().getClassName());
        AddressChoose choose = Robolectric.buildActivity(AddressChoose.class, asked.intent).setup().get();
        ListView list = choose.findViewById(R.id.list_address);
        // This account has two saved addresses; the second one is in 徐汇区.
        assertTrue(settle(() -> list.getAdapter().getCount() == 2));
        tapRow(list, 1);
        // The chooser's result code and intent are passed back, as the system would do when the
        // chooser closes.
        shadowOf(a).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertShows(a, "上海市,上海市,徐汇区", "配送方式：送货上门");
        // The earlier address must be gone from the screen, not just shown next to the new one.
        assertFalse(text(a), shows(a, "浦东新区"));
    }

    @Test
    public void evaluatingADeliveredOrderOpensCommentOrderAndDoneIsKept() {
        login("13800000008");
        Main main = mainAt(R.id.lin_my, R.id.my_order_list);
        assertShows(main, "我的订单(6)");
        // The ListView sits inside the pull-to-refresh wrapper; the rows live in the inner
        // ListView.
        ListView list = ((com.opensource.pulltorefresh.view.PullToRefreshListView) main.findViewById(R.id.list_order)).getRefreshableView();
        android.widget.ListAdapter orders = list.getAdapter();
        View row = null;
        // Searches the adapter for W9804; items that are not OrderModel are skipped. If W9804 is
        // not found, row stays null and the next tap fails.
        for (int i = 0; i < orders.getCount(); i++) {
            Object o = orders.getItem(i);
            if (o instanceof com.pellevo.wochu.bean.OrderModel && "W9804".equals(((com.pellevo.wochu.bean.OrderModel) o).getOrderSN())) {
                row = shownRow(list, i);
            }
        }
        tapShown(row.findViewById(R.id.btn_evaluation));
        CommentOrder a = follow(main, CommentOrder.class);
        assertShows(a, "新西兰奇异果 6粒", "基围虾 400g", "土豆 1kg");
        ViewGroup rows = a.findViewById(R.id.list);
        // Every evaluation row gets a text before submitting.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.text_info)).setText("很新鲜");
        }
        tapShown(a.findViewById(R.id.btn_submit));
        assertTrue(settle(a::isFinishing));
        // The screen closes on success, and the toast confirms it.
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAdPageLoadsTheAdAddressWithTheLogin() {
        login("13800000001");
        // The trailing question mark lets the screen append the token as the first query
        // parameter.
        String url = server.url() + "/h5/invite.html?";
        Intent i = new Intent(WochuApplication.getInstance(), HomeAdWebviewActivity.class)
                .putExtra("PIC_URLS", url).putExtra("furl", url)
                .putExtra("invite_friend_title", "邀请好友").putExtra("invite_friend_description", "一起来买菜");
        HomeAdWebviewActivity a = Robolectric.buildActivity(HomeAdWebviewActivity.class, i).setup().get();
        WebView web = firstWeb(a.getWindow().getDecorView());
        // The page loads the ad address with access_token set to the current login's token.
        assertEquals(url + "access_token=" + WochuApplication.getInstance().getLoginInfo().getAccess_token(),
                shadowOf(web).getLastLoadedUrl());
    }

    private static WebView firstWeb(View v) {
        // Depth-first search; returns the first WebView found, or null if there is none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = firstWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void mainCartShowsTheCartLines() {
        login("13800000001");
        Main main = mainAt(R.id.lin_cart);
        // Account 13800000001's cart, with the total line showing.
        assertShows(main, "智利车厘子 500g", "¥69.90", "合计：¥");
    }

    @Test
    public void mainSalesShowsFreshFlashAndPresellPages() {
        Main main = mainAt(R.id.lin_sales);
        // The sales tab shows the fresh banner, a category and goods priced in the "¥: 69.90"
        // format.
        assertShows(main, "今日鲜：当天采摘，当天送达", "进口水果", "智利车厘子 500g", "¥: 69.90");
    }

    @Test
    public void mainCollectShowsTheFavorites() {
        login("13800000001");
        Main main = mainAt(R.id.lin_my, R.id.btn_my_collect);
        assertShows(main, "烟台红富士苹果 2.5kg", "鲜牛奶 950ml");
    }

    @Test
    public void mainOrdersShowsTheOrders() {
        login("13800000008");
        Main main = mainAt(R.id.lin_my, R.id.my_order_list);
        assertShows(main, "我的订单(6)", "智利车厘子 500g", "订单总额：¥92.90", "待付款");
    }

    /** Main's tab (or mine-tab button) tapped once it shows. */
    private static void tap(Main main, int id) {
        // If the view never shows, the failure message names the resource id that was being waited
        // for.
        assertTrue(main.getResources().getResourceEntryName(id),
                settle(() -> main.findViewById(id) != null && main.findViewById(id).isShown()));
        tapShown(main.findViewById(id));
    }

    @Test
    public void unFavouriteFromTheMineTabsFavoritesRemovesTheGoods() {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tap(main, R.id.lin_my);
        tap(main, R.id.btn_my_collect);
        assertShows(main, "烟台红富士苹果 2.5kg", "鲜牛奶 950ml");
        ListView list = ((com.opensource.pulltorefresh.view.PullToRefreshListView) main.findViewById(R.id.collect_list_collet)).getRefreshableView();
        View milk = null;
        // Only rows that are laid out are scanned; the tall screen makes sure the milk row is
        // among them. If it is not found, milk stays null and tapShown fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains("鲜牛奶 950ml")) milk = list.getChildAt(i).findViewById(R.id.collet_btn);
        }
        tapShown(milk);
        // Both must hold: the toast and the milk row gone from the list.
        assertTrue(text(main), settle(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && !shows(main, "鲜牛奶 950ml")));
        // The other favorite is still listed after the removal.
        assertShows(main, "烟台红富士苹果 2.5kg");
    }

    /** Goods put in the cart from the favorites page: its cart button (Main.onGotoCart) opens the cart with them. */
    @Test
    public void favoritesCartButtonOpensTheCartWithTheAddedGoods() {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tap(main, R.id.lin_my);
        tap(main, R.id.btn_my_collect);
        assertShows(main, "鲜牛奶 950ml");
        ListView list = ((com.opensource.pulltorefresh.view.PullToRefreshListView) main.findViewById(R.id.collect_list_collet)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Adds the milk row's goods to the cart.
            if (visibleText(list.getChildAt(i)).contains("鲜牛奶 950ml")) tapShown(list.getChildAt(i).findViewById(R.id.cart_btn));
        }
        assertTrue(settle(() -> "添加到购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        tap(main, R.id.collect_img_cart_btn);
        // The cart tab becomes selected when the cart button switches Main to it.
        assertTrue(settle(() -> main.findViewById(R.id.lin_cart).isSelected()));
        android.widget.ListAdapter cart = ((com.opensource.pulltorefresh.view.PullToRefreshListView) main.findViewById(R.id.list_cart)).getRefreshableView().getAdapter();
        // The cart loads asynchronously, so the test waits until a cart line with the milk is
        // among the adapter's items.
        assertTrue(settle(() -> {
            for (int i = 0; i < cart.getCount(); i++) {
                Object o = cart.getItem(i);
                if (o instanceof com.pellevo.wochu.bean.ItemCart && "鲜牛奶 950ml".equals(((com.pellevo.wochu.bean.ItemCart) o).getGoodsName())) return true;
            }
            return false;
        }));
        // The cart count includes the added milk.
        assertShows(main, "购物车(11)", "合计：¥");
    }

    /** With no favorites, the page's 去首页逛逛 (Main.onGotoHome) goes back to the home tab. */
    @Test
    public void emptyFavoritesGoHomeButtonShowsTheHomeTab() {
        // Account 13800000003 has no favorites, so the page shows its empty state.
        login("13800000003");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tap(main, R.id.lin_my);
        tap(main, R.id.btn_my_collect);
        // the empty reply hides the list; a failed one leaves it and toasts why
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), settle(() -> !main.findViewById(R.id.collect_list_collet).isShown()));
        tap(main, R.id.collect_btn_goto_home);
        // Both conditions are needed: the home tab is selected, and the tab bar is visible again.
        assertTrue(settle(() -> main.findViewById(R.id.lin_page_home).isSelected() && main.findViewById(R.id.main_tab).isShown()));
    }

    /** The old cart's 去结算 checks the ticked lines and opens the order confirm with them; a line over its stock is refused. */
    @Test
    public void cartSettleOpensTheOrderConfirmWithTheCartsTickedGoods() {
        login("13800000001");
        // The seeded cart of account 13800000001 holds a banana line that is over its stock, so
        // settling is refused.
        Main over = Robolectric.buildActivity(Main.class).setup().get();
        tap(over, R.id.lin_cart);
        assertShows(over, "智利车厘子 500g", "合计：¥");
        tap(over, R.id.btn_order);
        assertTrue(settle(() -> "海南香蕉 1kg库存不足".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing was started when settling was refused.
        assertEquals(null, shadowOf(over).getNextStartedActivity());

        // Logs in to a second account within the same test; its cart is fully in stock.
        login("13800000003");
        // A new Main is built so it loads the cart of this login.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tap(main, R.id.lin_cart);
        // Three ticked goods are waiting to be settled.
        assertShows(main, "烟台红富士苹果 2.5kg", "去结算(3)");
        tap(main, R.id.btn_order);
        assertTrue(settle(() -> shadowOf(main).peekNextStartedActivity() != null));
        OrderConfirm confirm = follow(main, OrderConfirm.class);
        assertShows(confirm, "确认订单", "共3件", "李老顾");
    }

    // ---- rules ----

    @Test
    public void soldOutGoodsCanNotBeBoughtAndACartOverTheStockIsRefused() {
        GoodsDetail soldOut = goodsDetail("1008");
        assertShows(soldOut, "香菇 250g", "已售罄");
        // Sold-out goods cannot be added to the cart.
        assertFalse(soldOut.findViewById(R.id.btn_cart).isEnabled());

        login("13800000001");
        GoodsDetail banana = goodsDetail("1004");
        assertShows(banana, "海南香蕉 1kg");
        // Goods 1004 are over their stock for this account, so the server refuses the add.
        tapShown(banana.findViewById(R.id.btn_cart));
        assertTrue(settle(() -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---- old cart, orders and presale orders ----

    private static ListView list(Main main, int listId) {
        // The rows are in the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
    }

    /** The position in a Main list of a cart line (by its goods) or an order (by its number); -1: not listed. */
    private static int at(Main main, int listId, String name) {
        android.widget.ListAdapter items = list(main, listId).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            Object o = items.getItem(i);
            // && binds tighter than ||, so a match is either a cart line with that goods name or
            // an order with that number.
            if (o instanceof ItemCart && name.equals(((ItemCart) o).getGoodsName())
                    || o instanceof OrderModel && name.equals(((OrderModel) o).getOrderSN())) return i;
        }
        // Only the first match counts; -1 means the item is not in the adapter yet.
        return -1;
    }

    /** That row once listed, scrolled into view. */
    private static View row(Main main, int listId, String name) {
        // Fails with the item's name if it never gets listed; otherwise shownRow scrolls that
        // position into view.
        assertTrue(name, settle(() -> at(main, listId, name) >= 0));
        return shownRow(list(main, listId), at(main, listId, name));
    }

    /** Taps a button of an order row, then the 确定 of the dialog asking to confirm; waits for the toast. */
    private static void orderJob(Main main, String sn, int button, String toast) {
        tapShown(row(main, R.id.list_order, sn).findViewById(button));
        // The confirm dialog opened by the button is the latest dialog; its btn_sure carries out
        // the action.
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // If the wait fails, the message shows the toast that was actually shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), settle(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The seeded cart's off-sale and over-stock lines are deleted, a quantity of 0 is refused and one of 3 kept; then it settles. */
    @Test
    public void oldCartDeletesLinesKeepsChangedQuantitiesAndSettles() {
        login("13800000001");
        Main main = mainAt(R.id.lin_cart);
        // The off-sale line has its own delete button outside edit mode.
        tapShown(row(main, R.id.list_cart, "阳光玫瑰葡萄 500g").findViewById(R.id.btn_unsale_del));
        // The cart reloads: the grape line is gone and the banana line is still listed.
        assertTrue(settle(() -> at(main, R.id.list_cart, "阳光玫瑰葡萄 500g") < 0 && at(main, R.id.list_cart, "海南香蕉 1kg") >= 0));
        // btn_update switches the cart to edit mode.
        tap(main, R.id.btn_update);
        // the over-stock line stays ticked as the cart kept it (edit mode unticks only lines in stock)
        assertTrue(((android.widget.CheckBox) row(main, R.id.list_cart, "海南香蕉 1kg").findViewById(R.id.cb_goods)).isChecked());
        // In edit mode, btn_delete removes the ticked lines, and only the over-stock banana is
        // still ticked.
        tap(main, R.id.btn_delete);
        assertTrue(settle(() -> at(main, R.id.list_cart, "海南香蕉 1kg") < 0 && at(main, R.id.list_cart, "智利车厘子 500g") >= 0));
        tap(main, R.id.btn_update);
        // A single decrease from 1 leaves the cherries at 0.
        tapShown(row(main, R.id.list_cart, "智利车厘子 500g").findViewById(R.id.btn_num_des));
        // Saving with a quantity of 0 is refused with a toast.
        tap(main, R.id.btn_update);
        assertTrue(settle(() -> "智利车厘子 500g至少购买1件".equals(ShadowToast.getTextOfLatestToast())));
        // Three increases from 0 give 3.
        for (int i = 0; i < 3; i++) tapShown(row(main, R.id.list_cart, "智利车厘子 500g").findViewById(R.id.btn_num_add));
        tap(main, R.id.btn_update);
        // The button reads 编辑 again once the change is saved, and the settle count includes the
        // new quantity.
        assertShows(main, "编辑", "去结算(5)");
        // The cherry row shows x3.
        assertTrue(shows(row(main, R.id.list_cart, "智利车厘子 500g"), "x3"));
        tap(main, R.id.btn_order);
        assertTrue(settle(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The order confirm opens with the five items that the settle button counted.
        assertShows(follow(main, OrderConfirm.class), "确认订单", "共5件");
    }

    /** Old order rows show their numbers; one is cancelled then deleted, one received, and 查看配送 opens the delivery's screen. */
    @Test
    public void oldOrdersShowNumbersAndAreCancelledDeletedReceivedAndFollowed() {
        login("13800000008");
        Main main = mainAt(R.id.lin_my, R.id.my_order_list);
        assertShows(main, "我的订单(6)", "订单号：W9801");
        // W9805 is further down the list; row scrolls it into view before its number is checked.
        assertTrue(shows(row(main, R.id.list_order, "W9805"), "订单号：W9805"));
        orderJob(main, "W9801", R.id.btn_cancel, "取消订单成功！");
        // After the cancel, the row reloads and offers a delete button.
        assertTrue(settle(() -> at(main, R.id.list_order, "W9801") >= 0
                && row(main, R.id.list_order, "W9801").findViewById(R.id.btn_delete).isShown()));
        orderJob(main, "W9801", R.id.btn_delete, "删除订单成功!");
        // The title count drops from 6 to 5.
        assertShows(main, "我的订单(5)");
        assertTrue(settle(() -> at(main, R.id.list_order, "W9801") < 0));
        orderJob(main, "W9803", R.id.btn_receipt, "确认收货成功!");
        // Confirming receipt moves W9803 to the state where it can be evaluated.
        assertTrue(settle(() -> at(main, R.id.list_order, "W9803") >= 0
                && row(main, R.id.list_order, "W9803").findViewById(R.id.btn_evaluation).isShown()));
        // W9802 is not yet out, but its 查看配送 still opens the delivery screen with its track.
        tapShown(row(main, R.id.list_order, "W9802").findViewById(R.id.btn_look_distribution));
        assertTrue(settle(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertShows(follow(main, LookDistributionActivity.class), "查看配送", "您的订单已提交");
    }

    /** Presale orders of 3 and of 1 open the pay screen with their amounts; 支付宝 leaves them unpaid, presale, with 去支付 in the old order list. */
    @Test
    public void presellOrderIsPlacedWithADeliveryTimeAndItsPayScreenShowsItsAmount() {
        login("13800000001");
        // Set to false, so the 支付宝 payment returns as failed and both orders stay unpaid.
        PayTask.paid = false;
        // 3 × 39.90 = 119.70, which is 99 or more, so no delivery fee is added.
        presellPay(3, "合计：¥119.70", "119.70");
        presellPay(1, "合计：¥39.90", "49.90"); // under 99 the order takes the 运费：¥10.0 the confirm shows
        Main main = mainAt(R.id.lin_my, R.id.my_order_list);
        assertShows(main, "舟山带鱼 500g", "(预售)");
        ListView list = list(main, R.id.list_order);
        String[] totals = {"订单总额：¥49.90", "订单总额：¥119.70"};
        // i walks the adapter and n counts the OrderModel rows that have been checked; the newer
        // order, 49.90, is listed before the 119.70 one.
        for (int i = 0, n = 0; n < totals.length; i++) {
            if (!(list.getAdapter().getItem(i) instanceof OrderModel)) continue;
            View row = shownRow(list, i);
            // Each order row shows its total and 去支付, since neither order was paid.
            assertTrue(visibleText(row), shows(row, totals[n++], "去支付"));
        }
    }

    /** 预售购买 of the presale goods, the quantity raised to count, the first slot, 确认下单: the pay screen, whose 支付宝 fails. */
    private static void presellPay(int count, String total, String amount) {
        GoodsDetail d = goodsDetail("1012");
        assertShows(d, "舟山带鱼 500g");
        tapShown(d.findViewById(R.id.btn_presell_buy));
        PresellOrderConfirm a = follow(d, PresellOrderConfirm.class);
        assertShows(a, "配送方式：送货上门");
        // The quantity starts at 1, so it takes count − 1 taps to reach count.
        for (int i = 1; i < count; i++) tapShown(a.findViewById(R.id.presell_btn_num_add));
        assertShows(a, total);
        tapShown(a.findViewById(R.id.lin_date));
        // The date chooser is started without a result request, so the plain next started intent
        // is used.
        Intent asked = shadowOf(a).getNextStartedActivity();
        DateChoose choose = Robolectric.buildActivity(DateChoose.class, asked).setup().get();
        // The chooser opens on its first slot; 确定 accepts it.
        tapShown(button(choose.getWindow().getDecorView(), "确定"));
        assertTrue(settle(choose::isFinishing));
        // The chosen slot is passed back, and the confirm then shows 09:00-12:00.
        shadowOf(a).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertShows(a, "配送时间：09:00-12:00");
        tapShown(a.findViewById(R.id.btn_presell_submit));
        assertTrue(settle(() -> shadowOf(a).peekNextStartedActivity() != null));
        PayAct pay = follow(a, PayAct.class);
        // The amount is the order total that the pay screen receives, including any delivery fee.
        assertShows(pay, "选择支付方式", amount, "支付宝");
        RecyclerView ways = pay.findViewById(R.id.recycler_view);
        for (int i = 0; i < ways.getChildCount(); i++) {
            // Taps the 支付宝 entry among the payment choices.
            if (shows(ways.getChildAt(i), "支付宝")) tapShown(ways.getChildAt(i));
        }
        // Because PayTask.paid is false, the attempt ends in a 支付失败 dialog.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败")));
    }

    /** 去付款 of old orders paid by WeChat (6) and CCB (7) reaches their pay stand-ins, which leave them unpaid. */
    @Test
    public void oldOrdersWeChatAndCcbPayReachTheirWaysAndStayUnpaid() {
        login("13800000009");
        Main main = mainAt(R.id.lin_my, R.id.my_order_list);
        // installed makes the WeChat payment path go ahead; sent collects the requests it sends
        // out.
        WXAPIFactory.installed = true;
        WXAPIFactory.sent.clear();
        try {
            tapShown(row(main, R.id.list_order, "W9901").findViewById(R.id.btn_pay));
            assertTrue(settle(() -> !WXAPIFactory.sent.isEmpty()));
        } finally {
            // Reset in finally, so later tests see WeChat as not installed even if this part
            // fails.
            WXAPIFactory.installed = false;
        }
        // The sent request carries the prepay id that the server issued, which starts with "wx".
        assertTrue(((PayReq) WXAPIFactory.sent.get(0)).prepayId.startsWith("wx"));
        // Paying through WeChat also starts the WXPayEntryActivity screen.
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("WXPayEntryActivity"));
        tapShown(row(main, R.id.list_order, "W9902").findViewById(R.id.btn_pay));
        assertTrue(settle(() -> shadowOf(main).peekNextStartedActivity() != null));
        CCBPayActivity ccb = follow(main, CCBPayActivity.class);
        // The order's pay page is loaded in the WebView, with W9902 as orderSn.
        assertTrue(shadowOf(firstWeb(ccb.getWindow().getDecorView())).getLastLoadedUrl().contains("/bank/ccb/pay?orderSn=W9902"));
        // Going back closes the pay screen without paying, so the order stays unpaid.
        tapShown(ccb.findViewById(R.id.ll_back));
        assertTrue(settle(ccb::isFinishing));
    }
}
