/*
 * Checks that the goods detail page's share dialog passes one title and link to the QQ and Weibo
 * SDKs, and that it reports WeChat as missing. shareDialog taps the share button and waits for a
 * newly opened AlertDialog. It is called again for each channel because tapping a channel closes
 * the dialog. The SDKs' static shared lists record every share they receive, so they are cleared
 * before the detail page opens.
 */
package com.velnerel.wochu.goods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The detail page's share dialog hands the goods' title, picture and link to each channel's SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends GoodsTestSupport {

    private static final String TITLE = "烟台红富士苹果 2.5kg，新鲜到家";
    private static final String LINK = "http://mall.example/h5/mall/goodsDetail.html?goodsId=G1003";

    /** Taps the share button and returns the share dialog it opens. */
    private static Dialog shareDialog(GoodsDetActivity det) {
        // The dialog that is current before the tap is kept, so the wait accepts only a dialog
        // that this tap opened and not one left from an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(det.findViewById(R.id.shared_btn));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(R.id.ll_qq) != null);
        return d;
    }

    @Test
    public void eachChannelGetsTheGoodsTitlePictureAndLink() {
        Tencent.shared.clear();
        WbShareHandler.shared.clear();
        GoodsDetActivity det = openDetail("G1003");

        Dialog d = shareDialog(det);
        tapShown(d.findViewById(R.id.ll_qq));
        assertFalse(d.isShowing());
        // Exactly one share reached QQ, and its Bundle carries every field checked below.
        assertEquals(1, Tencent.shared.size());
        Bundle qq = Tencent.shared.get(0);
        assertEquals(TITLE, qq.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals(LINK, qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        // The image URL is built on the server's own URL, so it points at the picture the detail
        // page loaded.
        assertEquals(server.url() + "/img/goods/apple_400x400.png", qq.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
        assertEquals("生鲜到家，最快当日送达", qq.getString(QQShare.SHARE_TO_QQ_SUMMARY));

        // Weibo gets the loaded picture with the same title and link
        tapShown(shareDialog(det).findViewById(R.id.ll_sina));
        // The Weibo share is waited for rather than read at once, as it carries a loaded picture.
        assertTrue(waitFor(() -> WbShareHandler.shared.size() == 1));
        WeiboMultiMessage wb = WbShareHandler.shared.get(0);
        assertEquals(TITLE, wb.textObject.title);
        assertEquals(LINK, wb.textObject.actionUrl);
        assertTrue(wb.imageObject != null);

        // the WeChat stand-in is not installed: the dialog says so
        tapShown(shareDialog(det).findViewById(R.id.ll_weixin_friend));
        // The expected text is read from the app's own string resource, so the check follows any
        // change to that text.
        assertEquals(det.getString(R.string.share_to_weixin_not_install_weixin), ShadowToast.getTextOfLatestToast());
    }
}
