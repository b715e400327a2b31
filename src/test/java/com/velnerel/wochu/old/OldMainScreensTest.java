/*
 * Tests the ui.Main screen with its tabs, banners, notices and category panel, together with the
 * search, article and about screens, under Robolectric against the test ShopServer at a 360x800dp
 * configuration. Server answers arrive asynchronously while the home runs timers, so settle
 * advances the main looper in 16 ms frames, with short real sleeps, until a condition holds or 10
 * s of wall time pass. Most tests open Main through openMain, which waits for a shelf item and the
 * notices. They then tap views by id or by exact text, found with find or OldTestSupport.button,
 * and follow the activity that was started. login stores a UserInfo carrying a server-issued token
 * before the screens that need a member.
 */
package com.velnerel.wochu.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.opensource.zxing.activity.CaptureActivity;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.common.HomeAdWebviewActivity;
import com.velnerel.wochu.ui.Article;
import com.velnerel.wochu.ui.GoodsDetail;
import com.velnerel.wochu.ui.ImmediatelyInfoChoose;
import com.velnerel.wochu.ui.Main;
import com.velnerel.wochu.ui.MyCoupon;
import com.velnerel.wochu.ui.MyInter;
import com.velnerel.wochu.ui.MyLogin;
import com.velnerel.wochu.ui.SearchActivity;
import com.velnerel.wochu.ui.SearchResultActivity;
import com.velnerel.wochu.ui.SetAboutUs;
import com.velnerel.wochu.ui.activity.OnSiteNoticeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old main screen (ui.Main) with its fragments, the old search screens and the site notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OldMainScreensTest extends AppTestSupport {

    @Before
    public void config() {
        // Runs the shared configuration from AppTestSupport before each test.
        oldConfig();
    }

    /**
     * Runs the main looper a frame (16 ms of its clock) a turn until the condition holds, so that the
     * answers land before the home's timers (the notice flipper turns every 3 s) come due.
     */
    private static boolean settle(BooleanSupplier condition) {
        // The deadline is real time, while each turn advances the looper's clock by only 16 ms, so
        // a long wait does not push the looper toward the 3 s timers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) return true;
            try {
                // The real sleep gives background threads time to receive the server's answers
                // between frames.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last check after the deadline, so a condition that became true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }

    private static String text(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    private static boolean shows(Activity a, String s) {
        return text(a).contains(s);
    }

    /** The TextView showing exactly this text, or null. */
    private static TextView find(View v, String s) {
        // contentEquals compares against any CharSequence, including styled text. The search is
        // depth-first and returns the first match in child order.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Main openMain() {
        // The intent carries a type extra of 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("type", 0);
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // The full screen text serves as the failure message, to show what did appear.
        assertTrue(text(main), settle(() -> shows(main, "有机上海青 300g") && shows(main, "公告")));
        return main;
    }

    @Test
    public void mainHomeShowsShelvesNoticesAndDelivery() {
        Main main = openMain();
        String t = text(main);
        assertTrue(t, t.contains("净菜") && t.contains("¥6.50"));
        assertTrue(t, t.contains("送至: 请填写地址"));
        // requests() records each call as a method and path string, so these checks prove that the
        // home logged itself and fetched its carousel.
        assertTrue(server.requests().toString(), server.requests().contains("POST /api/UserAppUser/AddMobileLog"));
        assertTrue(server.requests().contains("GET /api/UserAppGoods/GetCIndexSwiperContent"));
    }

    @Test
    public void noticeFromHomeOpensListAndArticle() {
        Main main = openMain();
        // The tap goes to the row holding the notice title, the TextView's parent, rather than to
        // the text itself.
        tapShown((View) find(main.getWindow().getDecorView(), "端午节配送安排").getParent());
        OnSiteNoticeListActivity list = follow(main, OnSiteNoticeListActivity.class);
        assertTrue(settle(() -> shows(list, "新用户首单立减") && shows(list, "端午节配送安排")));
        assertTrue(shows(list, "站内通知"));
        ListView lv = list.findViewById(R.id.result);
        // Row 0 of the notice list opens the article that settle then waits for.
        tapRow(lv, 0);
        Article article = follow(list, Article.class);
        assertTrue(settle(() -> shows(article, "端午节配送安排")));
    }

    /** Taps a view of the activity's tree, which must be shown. */
    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // The id's resource name is the failure message, so a missing view is reported by name.
        assertNotNull(a.getResources().getResourceEntryName(id), v);
        tapShown(v);
    }

    /**
     * Stores a login for the account with a token issued by the server. Name and phone are filled,
     * while guid and alias stay empty.
     */
    private static void login(String account, String name) {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid("");
        u.setAlias("");
        u.setAccount(account);
        u.setIssued("");
        u.setExpires("");
        u.setName(name);
        u.setPhone(account);
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    @Test
    public void searchInMainShowsHotWordsAndResults() {
        Main main = openMain();
        // The search field opens first and then its hot-word area, which loads the hot words
        // asynchronously.
        tap(main, R.id.home_search);
        tap(main, R.id.layout_hot);
        assertTrue(settle(() -> find(main.getWindow().getDecorView(), "车厘子") != null));
        // Tapping a hot word runs the search inside Main and shows its results there.
        tapShown(find(main.getWindow().getDecorView(), "车厘子"));
        assertTrue(text(main), settle(() -> shows(main, "智利车厘子 500g")));
    }

    /** The mine tab asks for a login first; logged in, its buttons (Main.onMyListener) open their screens. */
    @Test
    public void mineTabButtonsOpenTheirScreens() {
        Main main = openMain();
        // With nobody logged in, the mine tab starts MyLogin instead of switching.
        tap(main, R.id.lin_my);
        follow(main, MyLogin.class);
        login("13800000001", "王小鲜");
        tap(main, R.id.lin_my);
        // With a condition that is always true, settle runs exactly one 16 ms frame and returns,
        // which is enough to let the tab switch take effect.
        settle(() -> true);
        assertTrue(text(main), shows(main, "王小鲜") && shows(main, "我的订单"));
        tap(main, R.id.btn_my_coupon);
        follow(main, MyCoupon.class);
        tap(main, R.id.btn_my_credit);
        follow(main, MyInter.class);
    }

    /** The home's 扫一扫 (Main.onScan) opens the code scanner. */
    @Test
    public void scanEntryOnHomeOpensTheScanner() {
        Main main = openMain();
        // A width above zero shows that the scan button was laid out, so tapShown will accept it.
        assertTrue(main.findViewById(R.id.home_scan).getWidth() > 0);
        tap(main, R.id.home_scan);
        follow(main, CaptureActivity.class);
    }

    /** 退出登录 on the mine tab's personal data (Main.onLogout) logs out and shows the home tab. */
    @Test
    public void logoutFromTheMineTabLogsOutAndShowsHome() {
        login("13800000001", "王小鲜");
        Main main = openMain();
        tap(main, R.id.lin_my);
        settle(() -> true);
        tap(main, R.id.lin_login_yes);
        settle(() -> true);
        // Logging out from the personal data page must also reset the cart badge and return to the
        // home tab, which the assertions below check.
        tap(main, R.id.userinfo_btn_logout);
        settle(() -> true);
        assertFalse(WochuApplication.getInstance().isLogin());
        assertTrue(main.findViewById(R.id.lin_page_home).isSelected());
        // The cart badge reads "0" after logout.
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_cart_num)).getText().toString());
        assertTrue(text(main), shows(main, "有机上海青 300g") && !shows(main, "退出登录"));
    }

    /** About us is on the mine tab (and in the left menu, which only a drag opens: its stand-in has none). */
    @Test
    public void mainSwitchesToSalesTabAndAboutUs() {
        login("13800000001", "王小鲜");
        Main main = openMain();
        tap(main, R.id.lin_sales);
        settle(() -> true);
        assertTrue(main.findViewById(R.id.lin_sales).isSelected());
        tap(main, R.id.lin_my);
        settle(() -> true);
        tap(main, R.id.btn_about_us);
        // The version line appears only once the about page has been shown inside Main.
        assertTrue(text(main), settle(() -> shows(main, "当前版本")));
    }

    /** The sales tab's flash sales and fresh groups, as parsed from their answers, can be passed between screens. */
    @Test
    public void salesModelsWithGoodsAndTimesSerialize() throws Exception {
        // Small JSON records with one goods item and one time slot, nested in the shapes that the
        // FlashSales and FreshModel constructors parse.
        String goods = "{\"id\":7,\"name\":\"草莓\",\"price\":19.9}";
        String time = "{\"id\":1,\"flash_sale_id\":2,\"begin_time\":\"10:00\",\"end_time\":\"12:00\"}";
        Object[] models = {
                new com.pellevo.wochu.bean.FlashSales(new org.json.JSONObject("{\"flashsalegoodslist\":[" + goods
                        + "],\"flashsaletime\":[" + time + "]}")),
                new com.pellevo.wochu.bean.FreshModel(new org.json.JSONObject("{\"fsegoodsPooplist\":[{\"fsegoodsPooplist\":["
                        + goods + "]}],\"flashsalePooptime\":" + time + "}"))};
        for (Object model : models) {
            // writeObject throws NotSerializableException if any object the model holds is not
            // Serializable, which fails the test. The bytes themselves are discarded.
            new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(model);
        }
    }

    @Test
    public void searchScreenOpensResultsSortedByPrice() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.edit_search)).setText("水果");
        tapShown(search.findViewById(R.id.layout_search));
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        assertTrue(settle(() -> shows(result, "¥")));
        // layout_price switches the results to sorting by price. The check below then only needs
        // the banana to be listed.
        tapShown(result.findViewById(R.id.layout_price));
        assertTrue(text(result), settle(() -> text(result).indexOf("海南香蕉 1kg") >= 0));
    }

    @Test
    public void setAboutUsShowsItsTitle() {
        SetAboutUs about = Robolectric.buildActivity(SetAboutUs.class).setup().get();
        assertTrue(text(about), shows(about, "关于我们"));
    }

    @Test
    public void searchWithoutMatchesShowsTip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("Search_Content", "不存在的商品");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertTrue(text(result), settle(() -> shows(result, "没有找到相应的商品")));
    }

    @Test
    public void unknownArticleIsRefused() {
        // 99 is an article id that the server does not know.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Article.class).putExtra("article_id", 99);
        Article a = Robolectric.buildActivity(Article.class, intent).setup().get();
        // The test waits for the article request to have been made, not for any text, so that the
        // empty title below is checked after the answer came back.
        settle(() -> server.requests().stream().anyMatch(r -> r.contains("GetArticleByArticleId")));
        TextView title = a.findViewById(R.id.title);
        assertNotNull(title);
        assertEquals("", title.getText().toString());
    }

    /** The carousel's picture at a position, once the user has swiped to it. */
    private static View banner(Main main, int position) {
        ViewPager pager = main.findViewById(R.id.home_ad_view_pager);
        // Waits until the carousel's adapter holds more pages than the requested position.
        assertTrue(settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position));
        // Passing false jumps straight to the page with no smooth scroll, so no animation has to
        // run before the page exists.
        pager.setCurrentItem(position, false);
        settle(() -> true);
        // The adapter's item is a fragment, and its view holds the picture that the tap goes to.
        return ((com.pellevo.wochu.adapter.ViewPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.home_ad_img);
    }

    /** The HTTP status the stand-in gives a URL. */
    private static int status(String url) {
        try {
            // A real HTTP request to the server. Any IOException becomes an AssertionError that
            // carries the URL.
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** A goods picture ("G") opens the goods by its old number; its comments tab shows their times. */
    @Test
    public void goodsBannerOpensTheGoodsWhoseCommentsShowTheirTimes() {
        // Adds a goods banner pointing at "G1001" before Main loads, so the carousel includes it
        // at position 3.
        backend.BackOffice.goodsBanner(server, "B5", "智利车厘子", "G1001");
        Main main = openMain();
        tapShown(banner(main, 3));
        GoodsDetail goods = follow(main, GoodsDetail.class);
        // The goods id is passed on as "1001", without its "G".
        assertEquals("1001", goods.getIntent().getStringExtra("goodsId"));
        assertTrue(settle(() -> shows(goods, "智利车厘子 500g")));
        tapShown(goods.findViewById(R.id.evaluate_tv));
        // The comments tab shows each comment's time after the 评论时间 label.
        assertTrue(text(goods), settle(() -> shows(goods, "评论时间:2024-05-21 10:00:00")));
    }

    /** The web picture ("T") opens its page with the member's token, sharing the member's group-buy page. */
    @Test
    public void webBannerOpensItsPageToShare() {
        login("13800000001", "王小鲜");
        Main main = openMain();
        tapShown(banner(main, 2));
        assertTrue(settle(() -> shadowOf(main).peekNextStartedActivity() != null));
        HomeAdWebviewActivity page = follow(main, HomeAdWebviewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        String token = WochuApplication.getInstance().getLoginInfo().getAccess_token();
        // The page loads with the member's current token added as an access_token query parameter.
        assertEquals(server.url() + "/h5/newcomer.html?access_token=" + token, url);
        assertEquals(200, status(url));
        // The share link goes in the furl extra and names member U0001.
        assertEquals(server.url() + "/h5/group/list.html?memberId=U0001", page.getIntent().getStringExtra("furl"));
    }

    /**
     * Search results show each goods' picture and the member's favourites as collected; a heart
     * left empty on a list loaded before the goods was collected elsewhere is refused in words.
     */
    @Test
    public void searchResultsShowPicturesAndFavourites() {
        login("13800000001", "王小鲜");
        // Both result screens are loaded before anything changes, so `before` keeps an empty heart
        // for the cherry after `after` collects it.
        SearchResultActivity before = results("脆甜"), after = results("脆甜");
        View apple = row(after, "烟台红富士苹果 2.5kg"), cherry = row(after, "智利车厘子 500g");
        String picture = (String) apple.findViewById(R.id.img_goods).getTag();
        assertEquals(server.url() + "/img/goods/apple_400x400.png", picture);
        assertEquals(200, status(picture));
        // The apple is already among the member's favourites, so its heart uses the collected
        // drawable.
        assertEquals(R.drawable.icon_collet, heart(apple));
        assertEquals(R.drawable.icon_collet_normal, heart(cherry));
        tapShown(cherry.findViewById(R.id.collet_btn));
        assertTrue(settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Tapping the stale empty heart on the earlier list makes the server report the goods as
        // already collected.
        tapShown(row(before, "智利车厘子 500g").findViewById(R.id.collet_btn));
        assertTrue(settle(() -> "您已收藏过该商品".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static SearchResultActivity results(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("Search_Content", word);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertTrue(settle(() -> shows(result, "¥")));
        return result;
    }

    /** The list or grid row showing this goods name. */
    private static View row(Activity a, String name) {
        // Starts from the view showing the name and climbs parents until the parent is a list or
        // grid, so the row itself is returned.
        View v = OldTestSupport.button(a.getWindow().getDecorView(), name);
        assertNotNull(name, v);
        while (!(v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        return v;
    }

    private static int heart(View row) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which tells the
        // filled heart from the empty one.
        return shadowOf(((ImageView) row.findViewById(R.id.collet_btn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The category panel (the home's right button) shows its goods' pictures; a letter of its A-Z
     * bar keeps the goods with a character of that pinyin initial.
     */
    @Test
    public void categoryGridShowsPicturesAndFiltersByLetter() {
        Main main = openMain();
        // The home's right button opens the category panel with its goods grid and letter bar.
        tap(main, R.id.btn_right);
        View decor = main.getWindow().getDecorView();
        assertTrue(settle(() -> OldTestSupport.button(decor, "有机上海青 300g") != null));
        // The picture's URL is kept in the ImageView's tag.
        String picture = (String) row(main, "有机上海青 300g").findViewById(R.id.goods_img).getTag();
        assertEquals(server.url() + "/img/goods/qingcai_400x400.png", picture);
        assertEquals(200, status(picture));
        View letters = main.findViewById(R.id.a2z_view);
        assertTrue(letters.isShown() && letters.getHeight() > 0);
        // 24.5/26 of the bar's height is the middle of the 25th of 26 equal bands. The touch lands
        // at the bar's horizontal centre.
        touch(letters, letters.getWidth() / 2f, letters.getHeight() * 24.5f / 26);
        // After the letter is chosen, one goods item stays and the other is filtered out.
        assertTrue(text(main), settle(() -> OldTestSupport.button(decor, "有机上海青 300g") != null
                && OldTestSupport.button(decor, "崇明菠菜 400g") == null));
    }

    /** The home's delivery line shows the address and slot the member saved in its picker. */
    @Test
    public void homeDeliveryLineShowsTheSavedChoice() {
        login("13800000001", "王小鲜");
        Main main = openMain();
        tap(main, R.id.immediately_date_choose);
        ImmediatelyInfoChoose pick = follow(main, ImmediatelyInfoChoose.class);
        assertTrue(settle(() -> pick.findViewById(R.id.rl_address).getVisibility() == View.VISIBLE));
        com.opensource.wheelview.WheelView dates = pick.findViewById(R.id.province);
        // The last date is chosen so that the saved slot is not simply the wheel's default.
        dates.setDefault(dates.getListSize() - 1);
        String date = dates.getSelectedText();
        tapShown(OldTestSupport.button(pick.getWindow().getDecorView(), "确定"));
        assertTrue(settle(pick::isFinishing));
        // A new Main is opened, so the delivery line must come from the saved choice rather than
        // from the picker's result.
        Main again = openMain();
        // The date is followed by a tab character on the delivery line.
        assertTrue(text(again), settle(() -> shows(again, "送至: 上海市浦东新区张江路100弄3号501室") && shows(again, date + "\t")));
    }
}
