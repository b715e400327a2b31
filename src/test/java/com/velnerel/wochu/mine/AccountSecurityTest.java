package com.velnerel.wochu.mine;

import android.widget.EditText;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.MyGetNewPwdAct;
import com.velnerel.wochu.ui.activity.mine.view.MyAlterPhoneNumberAct;
import com.velnerel.wochu.ui.activity.mine.view.MyAlterPhoneNumberValidation;
import com.velnerel.wochu.ui.activity.mine.view.MyAlterPwdAct;
import com.velnerel.wochu.ui.activity.mine.view.MyNewPwdAct;
import com.velnerel.wochu.ui.activity.mine.view.MySetActivity;
import com.velnerel.wochu.ui.activity.mine.view.MytAccountSecureAct;
import com.velnerel.wochu.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.MineApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, account security: the login password changed with the code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest extends MineTestSupport {

    private MyAlterPwdAct openPasswordPage() {
        login(ACCOUNT);
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        tapShown(set.findViewById(R.id.account_data_tv));
        MytAccountSecureAct secure = follow(set, MytAccountSecureAct.class);
        tapShown(secure.findViewById(R.id.my_login_pwd_alter));
        return follow(secure, MyAlterPwdAct.class);
    }

    @Test
    public void changesThePasswordWithTheSmsCode() {
        MyAlterPwdAct alter = openPasswordPage();
        alter.findViewById(R.id.my_validation).performClick();
        assertTrue(server.requests().toString(), waitFor(() -> MineApi.lastCode(server, ACCOUNT) != null));
        String code = MineApi.lastCode(server, ACCOUNT);
        ((EditText) alter.findViewById(R.id.et_my_input_validation)).setText(code);
        alter.findViewById(R.id.next_step).performClick();
        assertTrue(waitFor(() -> shadowOf(alter).peekNextStartedActivity() != null));
        MyNewPwdAct newPwd = follow(alter, MyNewPwdAct.class);
        ((EditText) newPwd.findViewById(R.id.et_new_pwd)).setText("abc12345");
        ((EditText) newPwd.findViewById(R.id.et_new_pwd_two)).setText("abc12345");
        newPwd.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(newPwd).peekNextStartedActivity() != null));
        assertEquals(MainAct.class.getName(), shadowOf(newPwd).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Md5Util.getMD5(Md5Util.getMD5Str("abc12345")), MineApi.user(server, ACCOUNT).password);
    }

    @Test
    public void aWrongCodeIsRefused() {
        MyAlterPwdAct alter = openPasswordPage();
        alter.findViewById(R.id.my_validation).performClick();
        assertTrue(waitFor(() -> MineApi.lastCode(server, ACCOUNT) != null));
        String wrong = MineApi.lastCode(server, ACCOUNT).equals("000000") ? "111111" : "000000";
        ((EditText) alter.findViewById(R.id.et_my_input_validation)).setText(wrong);
        alter.findViewById(R.id.next_step).performClick();
        assertToast("验证码错误");
        assertNull(shadowOf(alter).getNextStartedActivity());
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
        number.findViewById(R.id.bt_next_step).performClick();
        MyAlterPhoneNumberValidation code = follow(number, MyAlterPhoneNumberValidation.class);
        code.findViewById(R.id.next_step).performClick();
        MyGetNewPwdAct done = follow(code, MyGetNewPwdAct.class);
        assertEquals("修改手机号", ((android.widget.TextView) done.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("手机号修改成功，请使用新手机号登录",
                ((android.widget.TextView) done.findViewById(R.id.alter_succeed_content)).getText().toString());
    }
}
