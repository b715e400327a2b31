package com.velnerel.wochu.login;

import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.login.QuickLoginFragment;
import com.velnerel.wochu.view.dialognew.WCCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.LoginApi;

import static com.velnerel.wochu.login.LoginSteps.toastShown;
import static com.velnerel.wochu.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: quick login with an SMS code (QuickLoginFragment), with the picture check when asked. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest extends AppTestSupport {

    private MyLoginAct login;

    @Before
    public void notFirstRun() {
        LoginSteps.loggedOutAndNotFirstRun();
    }

    /** The mine tab asks for a login; the quick-login tab comes first. Returns that tab's view. */
    private View quickTab() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_my));
        login = follow(main, MyLoginAct.class);
        return LoginSteps.tab(login, QuickLoginFragment.class);
    }

    /** Asks for a code for the phone; true once the send button counts down. */
    private boolean sendCode(View tab, String phone) {
        type(tab, R.id.et_my_name, phone);
        tapShown(tab.findViewById(R.id.gain_validation));
        return waitFor(() -> !tab.findViewById(R.id.gain_validation).isEnabled());
    }

    private void logIn(View tab, String code) {
        type(tab, R.id.et_validation, code);
        tapShown(tab.findViewById(R.id.btn_login));
    }

    /** The picture sets asked of the stand-in (a first one, or another with the refresh icon). */
    private static long pictureSets() {
        return server.requests().stream().filter(r -> r.contains("/member/verificationcode/send")).count();
    }

    @Test
    public void theSmsCodeLogsIn() {
        View tab = quickTab();
        assertTrue(sendCode(tab, "13800000002"));
        logIn(tab, LoginApi.lastSmsCode(server, "13800000002"));

        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("currentPos", 0));
        assertTrue(WochuApplication.getInstance().isLogin());
        assertEquals("13800000002", WochuApplication.getInstance().getLoginInfo().getAccount());
        assertTrue(toastShown("登录成功"));
    }

    @Test
    public void aPhoneMadeInvalidAfterTheCodeDisablesLogin() {
        View tab = quickTab();
        type(tab, R.id.et_my_name, "13800000002");
        type(tab, R.id.et_validation, "123456");
        assertTrue(tab.findViewById(R.id.btn_login).isEnabled());
        type(tab, R.id.et_my_name, "1380000");
        assertFalse(tab.findViewById(R.id.btn_login).isEnabled());
    }

    /**
     * A later code for the same phone comes only after the picture check: a wrong picture brings
     * new ones (as does the refresh icon), the right one sends the code. The earlier code no
     * longer counts.
     */
    @Test
    public void laterCodeNeedsThePictureAndOnlyTheLastCodeCounts() {
        String phone = "13700000003";
        assertTrue(sendCode(quickTab(), phone));
        String first = LoginApi.lastSmsCode(server, phone);

        View tab = quickTab();
        type(tab, R.id.et_my_name, phone);
        tapShown(tab.findViewById(R.id.gain_validation));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WCCodeDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        WCCodeDialog firstDialog = (WCCodeDialog) ShadowDialog.getLatestDialog();
        int right = LoginApi.pictureToPick(server, phone);
        LoginSteps.pickPicture(firstDialog, (right + 1) % 4);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WCCodeDialog
                && ShadowDialog.getLatestDialog() != firstDialog && ShadowDialog.getLatestDialog().isShowing()));
        WCCodeDialog again = (WCCodeDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_show_msg).getVisibility());
        assertEquals(first, LoginApi.lastSmsCode(server, phone));

        // "Another set" (the refresh icon) brings new pictures into the open dialog.
        long sets = pictureSets();
        tapShown(again.findViewById(R.id.iv_login_refresh));
        assertTrue(waitFor(() -> pictureSets() > sets && !login.isDialogShowing()));
        LoginSteps.pickPicture(again, LoginApi.pictureToPick(server, phone));
        assertTrue(waitFor(() -> !tab.findViewById(R.id.gain_validation).isEnabled()));
        String second = LoginApi.lastSmsCode(server, phone);
        assertNotEquals(first, second);

        logIn(tab, first);
        assertTrue(toastShown("验证码错误"));
        assertFalse(WochuApplication.getInstance().isLogin());

        // A phone with no account gets one with its first quick login.
        logIn(tab, second);
        assertTrue(toastShown("注册成功"));
        assertTrue(WochuApplication.getInstance().isLogin());
        assertNotNull(WochuApplication.getInstance().getLoginInfo().getAccess_token());
    }
}
