package com.velnerel.wochu.mine;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.main.view.InviteFriendAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends: the member's invite page and share link from the stand-in, shared through the share dialog. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest extends MineTestSupport {

    @Test
    public void showsTheInvitePageAndSharesTheMembersLink() {
        login(ACCOUNT);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> false);
        shadowOf(main).clearNextStartedActivities();
        // The home tab's entry of jump type 11 (邀请好友, the last of the second row).
        ImageView entry = main.findViewById(R.id.iv_eight);
        assertTrue(waitFor(() -> entry.getDrawable() != null));
        tapShown(entry);
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        InviteFriendAct invite = follow(main, InviteFriendAct.class);
        WebView web = invite.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/h5/invite.html?inviter=U0001", page);
        waitFor(() -> server.requests().contains("GET /client/v1/member/GetShareUrl"));
        waitFor(() -> false);
        // The page's share button finishes a "#" URL; the share dialog opens.
        shadowOf(web).getWebViewClient().onPageFinished(web, page + "#share");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertTrue(share.findViewById(R.id.ll_weixin_friend) != null);
    }
}
