package com.velnerel.wochu.goods;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The goods' comments, from the detail page, by filter (first page). */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentsTest extends GoodsTestSupport {

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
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
        assertEquals("全部(12)", ((RadioButton) ev.findViewById(R.id.order_all)).getText().toString());
        assertEquals("有图(2)", ((RadioButton) ev.findViewById(R.id.order_4)).getText().toString());
        boolean rowsShown = waitFor(() -> find(list, "果子很大很甜，包装也好") != null && find(list, "感谢您的支持！") != null);
        assertTrue(rowsShown);

        // Negative ones (two, newest first), then those with pictures (two).
        tapShown(ev.findViewById(R.id.order_3));
        assertTrue(waitFor(() -> rows(list) == 2 && find(list, "有几颗压坏了") != null));
        tapShown(ev.findViewById(R.id.order_4));
        assertTrue(waitFor(() -> rows(list) == 2 && find(list, "果子很大很甜，包装也好") != null));
    }
}
