/*
 * Checks favoriting against the test server. Each test logs in a seeded user, opens a goods detail
 * page or the favorites list, and taps the heart. It then compares the page's state and toast with
 * the favorites list the server returns for that user's token. One test closes the page before the
 * answer comes back, and one starts logged out, where the tap must lead to the login screen first.
 */
package com.velnerel.wochu.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.mine.view.FavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favorites: the detail page's button, the list on the mine tab, and the login it asks for. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends GoodsTestSupport {

    /**
     * Two goods that are among this user's favorites; rows and server bodies are matched on these
     * exact names.
     */
    private static final String APPLE = "烟台红富士苹果 2.5kg";
    private static final String MILK = "鲜牛奶 950ml";

    /**
     * The raw JSON body of the user's favorites, read as one page of fifty. Callers only test
     * whether a name appears in it.
     */
    private static String favoritesOnServer(String token) {
        return get("/client/v1/member/favorite/list?pageSize=50&pageIndex=1", token);
    }

    /**
     * The detail page keeps its favorite state in the button's tag. Anything other than
     * Boolean.TRUE, null included, counts as not favorited.
     */
    private static boolean favorited(GoodsDetActivity det) {
        return Boolean.TRUE.equals(det.findViewById(R.id.favorite_btn).getTag());
    }

    @Test
    public void detailButtonRemovesAndAddsTheGoods() {
        String token = login("13800000001", "U0001", "小鲜");
        GoodsDetActivity det = openFromFavorites(APPLE);
        // The apple was opened from the favorites list, so it starts favorited.
        assertTrue(waitFor(() -> favorited(det)));

        tapShown(det.findViewById(R.id.favorite_btn));
        assertTrue(waitFor(() -> !favorited(det) && "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(favoritesOnServer(token).contains(APPLE));

        tapShown(det.findViewById(R.id.favorite_btn));
        assertTrue(waitFor(() -> favorited(det) && "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(favoritesOnServer(token).contains(APPLE));
    }

    @Test
    public void favoriteAnsweredAfterTheScreenClosed() {
        String token = login("13800000001", "U0001", "小鲜");
        ActivityController<GoodsDetActivity> c = Robolectric.buildActivity(GoodsDetActivity.class,
                new Intent(app, GoodsDetActivity.class).putExtra("goodsGuid", "G1001")).setup();
        assertTrue(waitFor(() -> text(c.get()).contains("智利车厘子 500g")));
        settle();
        c.get().findViewById(R.id.favorite_btn).performClick();
        // The page is destroyed right after the click. The toast and the server's list then show
        // the answer is still handled after the screen is gone.
        c.pause().stop().destroy();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(favoritesOnServer(token).contains("智利车厘子 500g"));
    }

    @Test
    public void listShowsTheFavoritesAndRemovesOne() {
        String token = login("13800000001", "U0001", "小鲜");
        FavoriteActivity fav = openFavorites();
        ListView list = ((PullToRefreshListView) fav.findViewById(R.id.list_msg)).getRefreshableView();
        assertTrue(waitFor(() -> find(list, APPLE) != null && find(list, MILK) != null));

        // the heart of the apple's row
        android.view.View row = find(list, APPLE);
        while (row.getParent() != list) row = (android.view.View) row.getParent();
        // The matched text view sits inside the row, so the code above climbs to the list's direct
        // child before looking up that row's heart.
        tapShown(row.findViewById(R.id.img_favorite));
        // The apple row disappears while the milk row stays, both on screen and on the server.
        assertTrue(waitFor(() -> find(list, APPLE) == null && find(list, MILK) != null));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        String held = favoritesOnServer(token);
        assertTrue(held, !held.contains(APPLE) && held.contains(MILK));
    }

    @Test
    public void loggedOutFavoriteAsksForLoginThenShowsTheUsersState() {
        GoodsDetActivity det = openDetail("G1003");
        tapShown(det.findViewById(R.id.favorite_btn));
        // The tap starts the login screen for a result instead of calling the server.
        ShadowActivity.IntentForResult asked = shadowOf(det).getNextStartedActivityForResult();
        assertEquals(MyLoginAct.class.getName(), asked.intent.getComponent().getClassName());
        settle();
        assertFalse(server.requests().toString(), server.requests().toString().contains("favorite/create"));
        assertFalse(favorited(det));

        // the login screen logs the user in and answers OK: the page asks the user's state
        login("13800000001", "U0001", "小鲜");
        // Cleared so the final null check sees only activities started after the login result.
        shadowOf(det).clearNextStartedActivities();
        // RESULT_OK makes the page fetch the state for the user who is now logged in. G1003 is
        // among that user's favorites, so the button turns favorited without starting the login
        // screen again.
        shadowOf(det).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> favorited(det)));
        assertNull(shadowOf(det).getNextStartedActivity());
    }
}
