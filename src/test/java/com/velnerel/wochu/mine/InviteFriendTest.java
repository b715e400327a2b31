package com.velnerel.wochu.mine;

import android.app.Dialog;
import android.webkit.WebView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.main.view.InviteFriendAct;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;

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
        // As a home entry of jump type 11 does.
        new NewPageJumpLogicUtil(main, NewPageJumpLogicUtil.JUMP_INVITE_FRIEND, null).jumpLogic();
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
