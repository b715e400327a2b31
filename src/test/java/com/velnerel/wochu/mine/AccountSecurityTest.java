/*
 * Tests the account-security pages under settings, each starting logged in as ACCOUNT and going
 * from MySetActivity to MytAccountSecureAct. The password change requests an SMS code, reads it
 * back from the server's record and submits it, then sets a new password. It proves the change by
 * logging out and trying the old and the new password on the login screen's password tab. A wrong
 * code must keep the user on the page and leave the issued code on record. The phone-number change
 * is followed through its three screens to the success page's text.
 */
package com.velnerel.wochu.mine;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.MyGetNewPwdAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.login.NormalLoginFragment;
import com.velnerel.wochu.ui.activity.mine.view.MyAlterPhoneNumberAct;
import com.velnerel.wochu.ui.activity.mine.view.MyAlterPhoneNumberValidation;
import com.velnerel.wochu.ui.activity.mine.view.MyAlterPwdAct;
import com.velnerel.wochu.ui.activity.mine.view.MyNewPwdAct;
import com.velnerel.wochu.ui.activity.mine.view.MySetActivity;
import com.velnerel.wochu.ui.activity.mine.view.MytAccountSecureAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.MineApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, account security: the login password changed with the code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest extends MineTestSupport {

    /**
     * login saves the session directly, so settings is built on its own without passing through
     * MainAct or the login screen.
     */
    private MyAlterPwdAct openPasswordPage() {
        login(ACCOUNT);
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        tapShown(set.findViewById(R.id.account_data_tv));
        MytAccountSecureAct secure = follow(set, MytAccountSecureAct.class);
        tapShown(secure.findViewById(R.id.my_login_pwd_alter));
        return follow(secure, MyAlterPwdAct.class);
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneDoesNot() {
        MyAlterPwdAct alter = openPasswordPage();
        tapShown(alter.findViewById(R.id.my_validation));
        // The server's request list is the failure message, so a timeout shows what the app did
        // send.
        assertTrue(server.requests().toString(), waitFor(() -> MineApi.lastCode(server, ACCOUNT) != null));
        String code = MineApi.lastCode(server, ACCOUNT);
        ((EditText) alter.findViewById(R.id.et_my_input_validation)).setText(code);
        tapShown(alter.findViewById(R.id.next_step));
        // The code is checked with the server asynchronously; only a started activity shows that
        // it passed.
        assertTrue(waitFor(() -> shadowOf(alter).peekNextStartedActivity() != null));
        MyNewPwdAct newPwd = follow(alter, MyNewPwdAct.class);
        ((EditText) newPwd.findViewById(R.id.et_new_pwd)).setText("abc12345");
        ((EditText) newPwd.findViewById(R.id.et_new_pwd_two)).setText("abc12345");
        tapShown(newPwd.findViewById(R.id.bt_submit));
        assertTrue(waitFor(() -> shadowOf(newPwd).peekNextStartedActivity() != null));
        assertEquals(MainAct.class.getName(), shadowOf(newPwd).getNextStartedActivity().getComponent().getClassName());

        // Logged out, the password tab of the login screen: the old password is refused, the new one logs in.
        WochuApplication.getInstance().cleanLoginInfo();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_my));
        MyLoginAct login = follow(main, MyLoginAct.class);
        // tv_right switches the login screen to its password tab, NormalLoginFragment.
        tapShown(login.findViewById(R.id.tv_right));
        // A one-element array lets the lambda below hand out the view it finds, since lambdas can
        // only capture effectively final locals.
        View[] tab = {null};
        assertTrue(waitFor(() -> {
            // The fragment is picked by type and by being shown, since other login fragments may
            // also be attached; waitFor retries until the switch has taken effect.
            for (Fragment f : login.getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalLoginFragment && f.getView() != null && f.getView().isShown()) tab[0] = f.getView();
            }
            return tab[0] != null;
        }));
        ((EditText) tab[0].findViewById(R.id.et_account)).setText(ACCOUNT);
        ((EditText) tab[0].findViewById(R.id.et_password)).setText("123456");
        tapShown(tab[0].findViewById(R.id.btn_login));
        // The wrong password is reported in a dialog rather than a toast, so the latest dialog's
        // visible text is searched.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && visibleText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误")));
        assertFalse(WochuApplication.getInstance().isLogin());
        // The dialog is dismissed before the retry with the new password.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) tab[0].findViewById(R.id.et_password)).setText("abc12345");
        tapShown(tab[0].findViewById(R.id.btn_login));
        assertTrue(waitFor(() -> WochuApplication.getInstance().isLogin()));
        assertEquals(ACCOUNT, WochuApplication.getInstance().getLoginInfo().getAccount());
    }


    @Test
    public void aWrongCodeIsRefused() {
        MyAlterPwdAct alter = openPasswordPage();
        tapShown(alter.findViewById(R.id.my_validation));
        assertTrue(waitFor(() -> MineApi.lastCode(server, ACCOUNT) != null));
        // The wrong code is derived from the real one so the two never match: if the server sent
        // 000000 the test types 111111, otherwise it types 000000.
        String wrong = MineApi.lastCode(server, ACCOUNT).equals("000000") ? "111111" : "000000";
        ((EditText) alter.findViewById(R.id.et_my_input_validation)).setText(wrong);
        tapShown(alter.findViewById(R.id.next_step));
        assertToast("验证码错误");
        // No activity was started, so the user is still on the password page.
        assertNull(shadowOf(alter).getNextStartedActivity());
        // The issued code is still on record after the refusal.
        assertNotNull(MineApi.lastCode(server, ACCOUNT));
    }

    /** The phone change as this version has it: the number, the code page, then the done page. */
    @Test
    public void phoneChangeLeadsToItsDonePage() {
        login(ACCOUNT);
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        tapShown(set.findViewById(R.id.account_data_tv));
        MytAccountSecureAct secure = follow(set, MytAccountSecureAct.class);
        tapShown(secure.findViewById(R.id.my_phone_number_alter));
        MyAlterPhoneNumberAct number = follow(secure, MyAlterPhoneNumberAct.class);
        tapShown(number.findViewById(R.id.bt_next_step));
        MyAlterPhoneNumberValidation code = follow(number, MyAlterPhoneNumberValidation.class);
        // next_step is tapped without a code being typed, and the flow is still expected to move
        // on to MyGetNewPwdAct.
        tapShown(code.findViewById(R.id.next_step));
        MyGetNewPwdAct done = follow(code, MyGetNewPwdAct.class);
        // After follow, nothing further has been started, so that tap opened exactly one screen.
        assertNull(shadowOf(code).getNextStartedActivity());
        assertEquals("修改手机号", ((android.widget.TextView) done.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("手机号修改成功，请使用新手机号登录",
                ((android.widget.TextView) done.findViewById(R.id.alter_succeed_content)).getText().toString());
    }
}
