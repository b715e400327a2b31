/*
 * Walks the find-password flow: from MainAct's mine tab to MyLoginAct's password tab, then to
 * MyFindPwdAct, where a phone asks for an SMS code and a code plus new password are submitted.
 * passwordTab and findPassword share the main and login fields, so passwordTab must run before
 * findPassword follows from login. LoginApi.lastSmsCode reads the code the server recorded for a
 * phone, so a test can type it as a user would. The tests check that the right code resets the
 * password, a wrong code sends no reset, and an unknown phone gets no code.
 */
package com.velnerel.wochu.login;

import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.login.MyFindPwdAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.login.NormalLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LoginApi;

import static com.velnerel.wochu.login.LoginSteps.toastShown;
import static com.velnerel.wochu.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: setting a new password with an SMS code (MyFindPwdAct, from the password tab). */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends AppTestSupport {

    private MainAct main;
    /**
     * Set by passwordTab on each call; findPassword follows from it to the find-password screen.
     */
    private MyLoginAct login;

    @Before
    public void openMain() {
        // MainAct must start logged out, or the mine tab would not open the login screen.
        LoginSteps.loggedOutAndNotFirstRun();
        main = Robolectric.buildActivity(MainAct.class).setup().get();
    }

    /** The mine tab's login screen, on the password tab. */
    private View passwordTab() {
        tapShown(main.findViewById(R.id.rb_my));
        login = follow(main, MyLoginAct.class);
        // The login screen opens on the quick-login tab; this tap switches it to the password tab.
        tapShown(login.findViewById(R.id.tv_right));
        return LoginSteps.tab(login, NormalLoginFragment.class);
    }

    /** "Forgot password?" on the password tab, with a code asked for the phone. */
    private MyFindPwdAct findPassword(String phone) {
        View tab = passwordTab();
        tapShown(tab.findViewById(R.id.tv_found));
        MyFindPwdAct find = follow(login, MyFindPwdAct.class);
        type(find.getWindow().getDecorView(), R.id.et_my_name, phone);
        // Checks that the typed phone is accepted before asking for a code.
        assertTrue(find.findViewById(R.id.gain_validation).isEnabled());
        // Clears earlier toasts so that the wait below sees only the answer to this request.
        ShadowToast.reset();
        tapShown(find.findViewById(R.id.gain_validation));
        // The screen's answer to the request, so that a later toast is the later request's.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > 0));
        return find;
    }

    private void submit(MyFindPwdAct find, String code, String password) {
        View root = find.getWindow().getDecorView();
        type(root, R.id.et_validation, code);
        type(root, R.id.et_new_pwd, password);
        tapShown(find.findViewById(R.id.bt_submit));
    }

    private int resets() {
        // Collections.frequency counts exact matches, so each logged request must be exactly "POST
        // /client/v1/member/password/reset".
        return java.util.Collections.frequency(server.requests(), "POST /client/v1/member/password/reset");
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        MyFindPwdAct find = findPassword("13800000001");
        // The code is sent asynchronously, so wait until the server has one for this phone.
        assertTrue(waitFor(() -> LoginApi.lastSmsCode(server, "13800000001") != null));
        submit(find, LoginApi.lastSmsCode(server, "13800000001"), "abc789");

        // Peeking waits without taking the intent; the next line takes it.
        assertTrue(waitFor(() -> shadowOf(find).peekNextStartedActivity() != null));
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(WochuApplication.getInstance().isLogin());
        assertEquals("13800000001", WochuApplication.getInstance().getLoginInfo().getAccount());

        // Logging out lets passwordTab open the login screen again on the same main.
        WochuApplication.getInstance().cleanLoginInfo();
        View tab = passwordTab();
        type(tab, R.id.et_account, "13800000001");
        // The old password, which must now be refused.
        type(tab, R.id.et_password, "123456");
        tapShown(tab.findViewById(R.id.btn_login));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && visibleText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误")));
        assertFalse(WochuApplication.getInstance().isLogin());
    }

    @Test
    public void aWrongCodeChangesNothing() {
        MyFindPwdAct find = findPassword("13800000002");
        assertTrue(waitFor(() -> LoginApi.lastSmsCode(server, "13800000002") != null));
        // The wrong code always differs from the real one: if the real code is "000000" the test
        // types "111111", otherwise "000000".
        String wrong = LoginApi.lastSmsCode(server, "13800000002").equals("000000") ? "111111" : "000000";
        // The count before submitting; an equal count afterwards shows no reset request was sent.
        int resets = resets();
        submit(find, wrong, "abc789");
        assertTrue(toastShown("验证码错误"));
        assertEquals(resets, resets());
        assertFalse(WochuApplication.getInstance().isLogin());
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        // findPassword still waits for a toast, here the refusal rather than a sent code.
        findPassword("13911112222");
        assertTrue(toastShown("您没有注册过，不能找回密码，请先注册"));
        // Null means no code was recorded for this phone.
        assertNull(LoginApi.lastSmsCode(server, "13911112222"));
    }
}
