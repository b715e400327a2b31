/*
 * Covers help, feedback, settings and about pages, each built directly with Robolectric, after a
 * login except for about. Help topics load into a list whose first row opens an answers page.
 * Feedback is refused without content or without a type, and is otherwise posted once with the
 * chosen type's name. Settings shows "V" plus the app version and clears the image cache through a
 * confirm dialog. The pay-password and protocol pages load server URLs into their WebViews, which
 * are checked through Robolectric's last loaded URL.
 */
package com.velnerel.wochu.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.help.HelpCenterMsgListCommonAct;
import com.velnerel.wochu.ui.activity.help.MyHelpCenterAct;
import com.velnerel.wochu.ui.activity.login.UserProtocolActivity;
import com.velnerel.wochu.ui.activity.mine.view.AboutWochuActivity;
import com.velnerel.wochu.ui.activity.mine.view.MyBeCurrentActivity;
import com.velnerel.wochu.ui.activity.mine.view.MyFeedbackAct;
import com.velnerel.wochu.ui.activity.mine.view.MySetActivity;
import com.velnerel.wochu.ui.activity.pay.SetPayPwAct;
import com.velnerel.wochu.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.MineApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help topics and answers, feedback, the settings page (version, cache, pay password) and about. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackSettingsTest extends MineTestSupport {

    @Test
    public void helpTopicsAndAnswers() {
        login(ACCOUNT);
        MyHelpCenterAct help = Robolectric.buildActivity(MyHelpCenterAct.class).setup().get();
        RecyclerView topics = help.findViewById(R.id.recycler_view);
        // The topics come from the server, so the list is polled until 售后服务 is shown.
        assertTrue(waitFor(() -> visibleText(topics).contains("售后服务")));
        tapShown(topics.getChildAt(0));
        HelpCenterMsgListCommonAct answers = follow(help, HelpCenterMsgListCommonAct.class);
        View root = answers.getWindow().getDecorView();
        // The first topic's answers page must show 配送问题 along with its answer.
        assertTrue(waitFor(() -> visibleText(root).contains("下单时可选择配送日期和时段。")));
        assertTrue(visibleText(root).contains("配送问题"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        login(ACCOUNT);
        MyFeedbackAct feedback = Robolectric.buildActivity(MyFeedbackAct.class).setup().get();
        // Choosing delicery_serve sets the type, whose name reaches the server as 配送服务，配送范围.
        tapShown(feedback.findViewById(R.id.delicery_serve));
        // With a type chosen but no content, the submit is refused on the page before any request
        // is made.
        tapShown(feedback.findViewById(R.id.bt_submit));
        assertToast("反馈类容不能为空");
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("送货很准时");
        tapShown(feedback.findViewById(R.id.bt_submit));
        // A sent feedback finishes the page.
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals(1, MineApi.feedbacks(server).size());
        assertEquals("送货很准时", MineApi.feedbacks(server).get(0).get("content").getAsString());
        assertEquals("配送服务，配送范围", MineApi.feedbacks(server).get(0).get("typeName").getAsString());

        // A fresh page has no type chosen, so content alone is refused and the server still holds
        // only the one feedback.
        MyFeedbackAct again = Robolectric.buildActivity(MyFeedbackAct.class).setup().get();
        ((EditText) again.findViewById(R.id.et_feedback_content)).setText("再来一条");
        tapShown(again.findViewById(R.id.bt_submit));
        assertToast("请选择反馈类型");
        assertEquals(1, MineApi.feedbacks(server).size());
    }

    @Test
    public void settingsShowTheVersionAndClearTheCache() {
        login(ACCOUNT);
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        // The label is "V" followed by Utils.getVersion, for example V plus the versionName.
        assertEquals("V" + Utils.getVersion(app), ((TextView) set.findViewById(R.id.version_number_tv)).getText().toString());
        tapShown(set.findViewById(R.id.be_current_tv));
        MyBeCurrentActivity general = follow(set, MyBeCurrentActivity.class);
        tapShown(general.findViewById(R.id.clear_photo_bt));
        // The clear button only opens a confirm dialog; the cache is cleared by that dialog's
        // confirm button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tapShown(confirm.findViewById(R.id.but_dialog_confirm));
        assertToast("已清除图片缓存！");
    }

    @Test
    public void settingsOpenThePayPasswordPage() {
        login(ACCOUNT);
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        tapShown(set.findViewById(R.id.tv_set_pay_pw));
        assertTrue(waitFor(() -> shadowOf(set).peekNextStartedActivity() != null));
        SetPayPwAct pay = follow(set, SetPayPwAct.class);
        WebView web = pay.findViewById(R.id.web_view);
        // The pay-password page is the server's verify page, with the account's number as the
        // mobile parameter.
        assertEquals(server.url() + "/h5/pay/verifiCode.html?mobile=" + ACCOUNT, shadowOf(web).getLastLoadedUrl());
    }

    /** About, the user protocol: its page, with the row that downloads the privacy policy. */
    @Test
    public void aboutOpensTheUserProtocolWithItsPolicyDownload() {
        // About is reachable without a login.
        AboutWochuActivity about = Robolectric.buildActivity(AboutWochuActivity.class).setup().get();
        tapShown(about.findViewById(R.id.tv_service_contract));
        UserProtocolActivity protocol = follow(about, UserProtocolActivity.class);
        assertEquals(server.url() + "/h5/setUp/serviceProtocol.html",
                shadowOf((WebView) protocol.findViewById(R.id.web_view)).getLastLoadedUrl());
        tapShown(protocol.findViewById(R.id.tv_download));
        // Under Robolectric, the download row ends in the 请下载浏览器 toast.
        assertToast("请下载浏览器");
    }
}
