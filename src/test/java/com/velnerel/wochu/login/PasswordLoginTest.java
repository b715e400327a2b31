/*
 * Tests password login from MainAct's mine tab. @Before logs out and builds MainAct through a
 * controller; passwordTab taps the mine tab, follows to MyLoginAct, switches to its password tab
 * and returns that tab's view, storing the screen in login. The tests cover a right password that
 * logs in and shows the user, a wrong password whose server message appears in a dialog, and a
 * login button that stays disabled until both fields hold text, with no request sent.
 */
package com.velnerel.wochu.login;

import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.login.NormalLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.velnerel.wochu.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: password login from the mine tab (NormalLoginFragment). */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends AppTestSupport {

    private ActivityController<MainAct> mainController;
    private MainAct main;

    @Before
    public void openMain() {
        LoginSteps.loggedOutAndNotFirstRun();
        // The controller lets follow hand MyLoginAct's intent back to this same MainAct.
        mainController = Robolectric.buildActivity(MainAct.class).setup();
        main = mainController.get();
    }

    /**
     * Set by passwordTab; a test must call it before reading this field.
     */
    private MyLoginAct login;

    /** The mine tab asks for a login; the password tab is shown. Returns that tab's view. */
    private View passwordTab() {
        tapShown(main.findViewById(R.id.rb_my));
        login = follow(main, MyLoginAct.class);
        // The quick-login tab comes first; this tap switches to the password tab.
        tapShown(login.findViewById(R.id.tv_right));
        return LoginSteps.tab(login, NormalLoginFragment.class);
    }

    @Test
    public void rightPasswordLogsInAndMineTabShowsTheUser() {
        View root = passwordTab();
        type(root, R.id.et_account, "13800000001");
        type(root, R.id.et_password, "123456");
        tapShown(root.findViewById(R.id.btn_login));

        // Peeked without taking it, so follow can still hand the intent to MainAct below.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        // currentPos 4 asks MainAct for the mine tab; a missing extra reads as 0 and fails.
        assertEquals(4, next.getIntExtra("currentPos", 0));
        WochuApplication app = WochuApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals("13800000001", app.getLoginInfo().getAccount());

        // Back on MainAct's mine tab (the running MainAct, as its manifest entry has it), the
        // stand-in answers for the saved token.
        MainAct shown = follow(login, mainController);
        assertTrue(waitFor(() -> visibleText(shown.getWindow().getDecorView()).contains("138****0001")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        View root = passwordTab();
        type(root, R.id.et_account, "13800000002");
        type(root, R.id.et_password, "654321");
        tapShown(root.findViewById(R.id.btn_login));

        // The dialog carries the server's text, including the number of tries left.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && visibleText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误，您还可以尝试4次")));
        assertFalse(WochuApplication.getInstance().isLogin());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        View root = passwordTab();
        // The request count before typing; the equal count at the end shows that enabling the
        // button sends nothing.
        int requests = server.requests().size();
        type(root, R.id.et_account, "13800000001");
        assertFalse(root.findViewById(R.id.btn_login).isEnabled());
        // A password of only spaces still leaves the button disabled.
        type(root, R.id.et_password, "   ");
        assertFalse(root.findViewById(R.id.btn_login).isEnabled());
        type(root, R.id.et_password, "123456");
        assertTrue(root.findViewById(R.id.btn_login).isEnabled());
        assertEquals(requests, server.requests().size());
    }
}
