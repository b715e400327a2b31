/*
 * Tests logging out from the settings screen, and the cart's checkout asking for a login. @Before
 * only logs out; startMain is separate so the first test can save a login before MainAct is
 * created. The logout test opens settings from the mine tab, logs out, and checks that the login
 * is cleared, the running MainAct comes back on the home tab, and the mine tab then opens
 * MyLoginAct. The checkout test logs in with a password on the login screen that checkout started,
 * delivers its result to MainAct, and expects the cart to be requested again.
 */
package com.velnerel.wochu.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.login.NormalLoginFragment;
import com.velnerel.wochu.ui.activity.mine.view.MySetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static com.velnerel.wochu.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: logging out (MySetActivity), and screens that ask for a login first. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestSupport {

    /**
     * Kept so follow can hand intents to the running MainAct instead of building a new one.
     */
    private ActivityController<MainAct> mainController;
    private MainAct main;

    @Before
    public void openMain() {
        LoginSteps.loggedOutAndNotFirstRun();
    }

    private void startMain() {
        mainController = Robolectric.buildActivity(MainAct.class).setup();
        main = mainController.get();
    }

    @Test
    public void logoutClearsTheLoginAndTheMineTabAsksForOneAgain() {
        UserInfo user = new UserInfo();
        // The token comes from server.login, so the saved login is one the server accepts.
        user.setAccess_token(server.login("13800000001"));
        user.setToken_type("bearer");
        user.setExpires_in("7200");
        user.setGuid("U0001");
        user.setAlias("小鲜");
        user.setAccount("13800000001");
        WochuApplication.getInstance().saveLoginInfo(user);
        startMain();
        tapShown(main.findViewById(R.id.rb_my));
        // The mine tab shows the account with its middle four digits masked.
        assertTrue(waitFor(() -> visibleText(main.getWindow().getDecorView()).contains("138****0001")));

        tapShown(main.findViewById(R.id.ll_shezhi));
        MySetActivity settings = follow(main, MySetActivity.class);
        tapShown(settings.findViewById(R.id.exit_logout));

        WochuApplication app = WochuApplication.getInstance();
        assertFalse(app.isLogin());
        // The login info object is still returned after logout, with no access token.
        assertNull(app.getLoginInfo().getAccess_token());
        // The running MainAct takes the intent and shows the home tab.
        assertSame(main, follow(settings, mainController));
        assertTrue(main.findViewById(R.id.rb_index).isSelected());
        tapShown(main.findViewById(R.id.rb_my));
        // Logged out, the mine tab now starts MyLoginAct.
        assertEquals(MyLoginAct.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Checkout in the cart tab asks for a login, and the cart loads again after it. */
    @Test
    public void checkoutAsksForALoginAndTheCartGoesOnAfterIt() {
        startMain();
        tapShown(main.findViewById(R.id.rb_cart));
        // btn_order belongs to the cart fragment, so the fragment must exist before the tap.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CartFragment") != null));
        tapShown(main.findViewById(R.id.btn_order));
        // Peeked, not taken, so its intent can be matched when the result is delivered below.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        MyLoginAct login = follow(main, MyLoginAct.class);

        tapShown(login.findViewById(R.id.tv_right));
        View tab = LoginSteps.tab(login, NormalLoginFragment.class);
        type(tab, R.id.et_account, "13800000001");
        type(tab, R.id.et_password, "123456");
        tapShown(tab.findViewById(R.id.btn_login));
        // On success the login screen finishes itself with RESULT_OK.
        assertTrue(waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Cart requests before the result arrives; a larger count later shows the cart loaded
        // again.
        int loads = cartLoads();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> cartLoads() > loads));
    }

    private int cartLoads() {
        return Collections.frequency(server.requests(), "GET /client/v1/shopcart/ListCartInfo");
    }
}
