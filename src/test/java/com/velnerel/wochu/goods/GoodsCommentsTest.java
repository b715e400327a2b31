/*
 * Opens a goods' comments from its detail page and checks the list's paging and filters. It covers
 * the first page of ten, a pull-up that fails with no network, page two on a pull-up back online,
 * and the negative and with-picture filters. Paging is driven by synthetic touches on the
 * pull-to-refresh view.
 */
package com.velnerel.wochu.goods;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods' comments, from the detail page, by filter (first page). */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentsTest extends GoodsTestSupport {

    /**
     * Counts comment rows without the list's header and footer views by unwrapping the
     * HeaderViewListAdapter. It returns -1 while no adapter is set, so a wait on a row count keeps
     * polling.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** A finger dragged up the list from near its bottom, as a pull-up is made. */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Scrolls again on each poll until the last row is visible, because the pull-up gesture
        // starts from the list's end.
        assertTrue(waitFor(() -> {
            list.scrollListBy(1000);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        }));
        // The finger goes down 100 px above the view's bottom and climbs in 50 px steps to 1000 px
        // higher. With a height of 1500 px, that is down at 1400, twenty moves ending at 400, and
        // up there; each step adds 5 ms to the event time.
        long t = SystemClock.uptimeMillis();
        int bottom = pull.getHeight() - 100;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, bottom, 0));
        for (int y = bottom - 50; y >= bottom - 1000; y -= 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + (bottom - y) / 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300, bottom - 1000, 0));
    }

    @Test
    public void commentsFromTheDetailPageByFilter() {
        GoodsDetActivity det = openDetail("G1001");
        tapShown(det.findViewById(R.id.view_evaluate));
        GoodsEvaluateActivity ev = follow(det, GoodsEvaluateActivity.class);
        PullToRefreshListView pull = ev.findViewById(R.id.comment_list);
        ListView list = pull.getRefreshableView();
        // The first page of ten, newest first.
        assertTrue(waitFor(() -> rows(list) == 10));
        // The filter labels give the totals: twelve comments in all, two with pictures, so two
        // pages hold them all.
        assertEquals("全部(12)", ((RadioButton) ev.findViewById(R.id.order_all)).getText().toString());
        assertEquals("有图(2)", ((RadioButton) ev.findViewById(R.id.order_4)).getText().toString());
        boolean rowsShown = waitFor(() -> find(list, "果子很大很甜，包装也好") != null && find(list, "感谢您的支持！") != null);
        assertTrue(rowsShown);

        // With no network a pull-up ends and keeps its page: back online, the next one brings page two.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ev.getApplicationContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, the pull-up ends at once with the network toast and refreshing is off. The next
        // page to load is therefore still page two.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(pull);
        assertEquals("亲，当前网络不给力!", ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(online);
        pullUp(pull);
        // The ten rows of the first page plus the remaining two.
        assertTrue(waitFor(() -> rows(list) == 12));

        // Negative ones (two, newest first), then those with pictures (two).
        tapShown(ev.findViewById(R.id.order_3));
        assertTrue(waitFor(() -> rows(list) == 2 && find(list, "有几颗压坏了") != null));
        tapShown(ev.findViewById(R.id.order_4));
        assertTrue(waitFor(() -> rows(list) == 2 && find(list, "果子很大很甜，包装也好") != null));
    }
}
