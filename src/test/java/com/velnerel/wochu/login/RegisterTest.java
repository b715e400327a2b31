/*
 * Drives phone registration through Robolectric activities against the test server. Each test
 * reaches the register screen from MainAct's mine tab by way of the login screen's quick-login
 * tab. Agreeing to the protocol is a started-for-result round trip, and the test replays it by
 * hand. One test registers a new number with the SMS code the server recorded, then checks the
 * login state and where the welcome picture leads. The other checks that no code is sent before
 * agreement, and that none is issued for a number already registered.
 */
package com.velnerel.wochu.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.login.MyRegisterNewActivity;
import com.velnerel.wochu.ui.activity.login.QuickLoginFragment;
import com.velnerel.wochu.ui.activity.login.UserProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LoginApi;

import static com.velnerel.wochu.login.LoginSteps.toastShown;
import static com.velnerel.wochu.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: registering a phone (MyRegisterNewActivity, with UserProtocolActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    @Before
    public void notFirstRun() {
        LoginSteps.loggedOutAndNotFirstRun();
    }

    /** From the mine tab's login screen, "register now" opens the register screen. */
    private MyRegisterNewActivity registerScreen() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the tap.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_my));
        // While logged out, the tap on the mine tab is expected to open the login screen.
        MyLoginAct login = follow(main, MyLoginAct.class);
        // The register link sits inside the QuickLoginFragment tab, so it is looked up in that
        // fragment's view rather than in the activity.
        tapShown(LoginSteps.tab(login, QuickLoginFragment.class).findViewById(R.id.tv_register));
        return follow(login, MyRegisterNewActivity.class);
    }

    /** Opens the protocol and agrees to it. */
    private void agree(MyRegisterNewActivity register) {
        tapShown(register.findViewById(R.id.ll_user_protocol));
        // The request intent is peeked before follow so that it can be handed back to
        // receiveResult, which matches the result to this request.
        Intent asked = shadowOf(register).peekNextStartedActivityForResult().intent;
        UserProtocolActivity protocol = follow(register, UserProtocolActivity.class);
        tapShown(protocol.findViewById(R.id.tv_ok));
        // Tapping OK must finish the protocol screen after it has set its result.
        assertTrue(protocol.isFinishing());
        // Robolectric does not pass a result between activities by itself, so the protocol's
        // result code and data are delivered to the register screen here.
        shadowOf(register).receiveResult(asked, shadowOf(protocol).getResultCode(), shadowOf(protocol).getResultIntent());
        // The selected check mark shows that the agreement was recorded, which the second test
        // needs before a code can be requested.
        assertTrue(register.findViewById(R.id.iv_ok).isSelected());
    }

    @Test
    public void aNewPhoneRegistersAndIsLoggedIn() {
        MyRegisterNewActivity register = registerScreen();
        agree(register);
        type(register.getWindow().getDecorView(), R.id.et_my_name, "13900000001");
        tapShown(register.findViewById(R.id.gain_validation));
        // The code is sent asynchronously, so the server's record for this number is polled until
        // a code appears; that same code is then typed back.
        assertTrue(waitFor(() -> LoginApi.lastSmsCode(server, "13900000001") != null));
        type(register.getWindow().getDecorView(), R.id.et_validation, LoginApi.lastSmsCode(server, "13900000001"));
        tapShown(register.findViewById(R.id.btn_login));

        assertTrue(toastShown("注册成功"));
        assertTrue(WochuApplication.getInstance().isLogin());
        assertEquals("13900000001", WochuApplication.getInstance().getLoginInfo().getAccount());
        // New users see the welcome picture; a tap on it goes to the mine tab.
        View picture = register.findViewById(R.id.iv);
        // The welcome picture shows only once registration has finished, so its visibility is
        // polled.
        assertTrue(waitFor(() -> picture.getVisibility() == View.VISIBLE));
        tapShown(picture);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing currentPos extra fails the check against 4.
        assertEquals(4, next.getIntExtra("currentPos", 0));
    }

    @Test
    public void noCodeBeforeTheProtocolNorForARegisteredPhone() {
        MyRegisterNewActivity register = registerScreen();
        type(register.getWindow().getDecorView(), R.id.et_my_name, "13800000001");
        // Counting requests before the tap shows that the refused tap sent nothing to the server,
        // not just that a toast appeared.
        int requests = server.requests().size();
        tapShown(register.findViewById(R.id.gain_validation));
        assertTrue(toastShown("请先阅读并同意《示例服务协议及隐私政策》"));
        assertEquals(requests, server.requests().size());

        // Once the user has agreed, the same tap reaches the server. The server refuses
        // 13800000001 as already registered: no code is recorded and nobody is logged in.
        agree(register);
        tapShown(register.findViewById(R.id.gain_validation));
        assertTrue(toastShown("该手机号已注册，请直接登录"));
        assertNull(LoginApi.lastSmsCode(server, "13800000001"));
        assertFalse(WochuApplication.getInstance().isLogin());
    }
}
