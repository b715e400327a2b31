package com.velnerel.wochu.legacy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.ui.activity.messagecenter.MsgCenListAct;
import com.velnerel.wochu.ui.activity.messagecenter.MsgCenNoticeLogisticsAct;
import com.velnerel.wochu.ui.activity.messagecenter.MsgCenPriProAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other-version screens brought into the build, opened as their hosts start them. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest extends AppTestSupport {

    private static final String MEMBER = "13800000001";

    @Before
    public void logIn() {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(MEMBER));
        u.setToken_type("Bearer");
        u.setExpires_in("86400");
        u.setGuid("U0001");
        u.setAlias("小鲜");
        u.setAccount(MEMBER);
        u.setIssued("");
        u.setExpires("");
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    private static String text(android.app.Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /** The mine tab's message entry opens the list of message types; a type opens its messages. */
    @Test
    public void messageCentreListsEachTypeAndOpensItsMessages() {
        MsgCenListAct list = Robolectric.buildActivity(MsgCenListAct.class,
                new Intent(WochuApplication.getInstance(), MsgCenListAct.class)).setup().get();
        assertTrue(waitFor(() -> text(list).contains("产品信息")));
        String shown = text(list);
        assertTrue(shown, shown.contains("优惠信息") && shown.contains("周末水果节") && shown.contains("物流通知")
                && shown.contains("新品上架：有机草莓"));

        RecyclerView rv = list.findViewById(R.id.msg_recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MsgCenPriProAct offers = follow(list, MsgCenPriProAct.class);
        assertTrue(waitFor(() -> text(offers).contains("新鲜蔬菜买一送一")));
        assertTrue(text(offers).contains("周末全场水果满99减20，先到先得。"));
    }

    /** Logistics messages are the member's own: another member does not see them. */
    @Test
    public void logisticsMessagesAreOnlyTheMembersOwn() {
        MsgCenNoticeLogisticsAct mine = Robolectric.buildActivity(MsgCenNoticeLogisticsAct.class).setup().get();
        assertTrue(waitFor(() -> text(mine).contains("您的订单已发货")));

        UserInfo other = WochuApplication.getInstance().getLoginInfo();
        other.setAccess_token(server.login("13800000002"));
        other.setAccount("13800000002");
        WochuApplication.getInstance().saveLoginInfo(other);
        MsgCenNoticeLogisticsAct theirs = Robolectric.buildActivity(MsgCenNoticeLogisticsAct.class).setup().get();
        RecyclerView rv = theirs.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rv.getAdapter() != null));
        assertFalse(text(theirs).contains("您的订单已发货"));
    }
}
