package com.velnerel.wochu.aftersales;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderItemEvaluateAdapter;
import com.velnerel.wochu.ui.activity.goods.view.EvaluateOrderAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsEvaluateActivity;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.ui.test.ImgDirectoryAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluating a received order: stars, text and a photo per goods; the comment then shows with the goods. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateOrderTest extends AfterSalesTestSupport {

    /** The evaluation screen, as the mine tab's 待评价 list's 评价 button starts it for order 9811. */
    private static EvaluateOrderAct open() {
        OrderAllListAct orders = toEvaluate();
        tapShown(orderRow(orders, "￥159.7").findViewById(R.id.btn_by_miss));
        EvaluateOrderAct act = follow(orders, EvaluateOrderAct.class);
        RecyclerView goods = act.findViewById(R.id.rv_goods);
        assertTrue(waitFor(() -> goods.getChildCount() == 2 && goods.getChildAt(0).findViewById(R.id.ratingbar_goods).getWidth() > 0));
        return act;
    }

    private static View row(EvaluateOrderAct act, int i) {
        return ((RecyclerView) act.findViewById(R.id.rv_goods)).getChildAt(i);
    }

    /** Taps the n-th star of a goods' bar (the row takes the stars from where the finger lifts). */
    private static void stars(View row, int n) {
        stars((RatingBar) row.findViewById(R.id.ratingbar_goods), n);
    }

    /** Taps the n-th star of a bar, which must be shown. */
    private static void stars(RatingBar bar, int n) {
        assertTrue("not shown to tap: " + bar, bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
        float x = bar.getWidth() * (n - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 2, 0));
    }

    /** Types the words into a goods' field (it has the focus; keys edit its text in place). */
    private static void write(View row, String text) {
        EditText et = row.findViewById(R.id.et_evaluate);
        et.requestFocus();
        et.append(text);
    }

    private static void rateService(EvaluateOrderAct act, int n) {
        for (int id : new int[]{R.id.ratingbar_a, R.id.ratingbar_b, R.id.ratingbar_c, R.id.ratingbar_d}) {
            stars((RatingBar) act.findViewById(id), n);
        }
    }

    @Test
    public void evaluatesEachGoodsWithAPhotoAndTheCommentShowsWithTheGoods() {
        EvaluateOrderAct act = open();
        stars(row(act, 0), 5);
        write(row(act, 0), "车厘子很甜，个头也大");
        stars(row(act, 1), 4);
        write(row(act, 1), "鸡蛋新鲜");

        // A photo for the cherries: the album screen's camera (a device) hands back a picture,
        // which is uploaded for that goods.
        tapShown(row(act, 0).findViewById(R.id.square_photo));
        ShadowActivity.IntentForResult pick = askedForResult(act);
        ImgDirectoryAct album = start(ImgDirectoryAct.class, pick.intent);
        assertTrue(waitFor(() -> album.findViewById(R.id.local_album_list).getVisibility() == View.VISIBLE));
        tapShown(album.findViewById(R.id.tv_control));
        camera(album);
        assertTrue(waitFor(album::isFinishing));
        shadowOf(act).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        OrderItemEvaluateAdapter adapter = (OrderItemEvaluateAdapter) ((RecyclerView) act.findViewById(R.id.rv_goods)).getAdapter();
        assertTrue(waitFor(() -> adapter.getItemInfo().get(0).getImgNetUrl() != null));
        assertTrue(waitFor(() -> ((android.view.ViewGroup) row(act, 0).findViewById(R.id.post_pic_container)).getChildCount() == 1));

        rateService(act, 5);
        tapShown(act.findViewById(R.id.btn_submit));
        assertToast("订单评价成功");
        assertTrue(act.isFinishing());

        // The goods' comments now start with it, with its picture.
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), GoodsDetActivity.class).putExtra("goodsGuid", "G1001");
        GoodsDetActivity det = start(GoodsDetActivity.class, toDetail);
        assertTrue(waitFor(() -> det.findViewById(R.id.view_evaluate) != null));
        tapShown(det.findViewById(R.id.view_evaluate));
        GoodsEvaluateActivity comments = follow(det, GoodsEvaluateActivity.class);
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.comment_list)).getRefreshableView();
        assertTrue(waitFor(() -> find(list, "车厘子很甜，个头也大") != null));
        assertTrue(find(list, "售后用户") != null);
        assertEquals("有图(3)", ((RadioButton) comments.findViewById(R.id.order_4)).getText().toString());
    }

    @Test
    public void anEvaluationWithoutStarsOrTextIsRefused() {
        EvaluateOrderAct act = open();
        // No stars for the service: refused on the screen, nothing is sent.
        tapShown(act.findViewById(R.id.btn_submit));
        assertToast("订单还没评价完哦");
        assertFalse(server.requests().contains("POST /client/v1/comment/create"));

        // Stars but no words for the goods: the stand-in refuses it and the screen stays.
        rateService(act, 4);
        stars(row(act, 0), 5);
        stars(row(act, 1), 3);
        tapShown(act.findViewById(R.id.btn_submit));
        assertToast("订单评价失败");
        assertFalse(act.isFinishing());

        write(row(act, 0), "好吃");
        write(row(act, 1), "还行");
        tapShown(act.findViewById(R.id.btn_submit));
        assertToast("订单评价成功");
    }
}
