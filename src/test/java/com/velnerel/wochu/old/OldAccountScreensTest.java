/*
 * Robolectric tests open the legacy ui account activities one at a time against a ShopServer
 * restarted before each test. They fill in fields, tap buttons and check toasts, shown text,
 * started activities and the login WochuApplication keeps. Most tests first log in through MyLogin
 * with the seeded ACCOUNT, since the later screens read the application's login info. Beyond the
 * inherited server, the only shared state is the static picture code MyRegister keeps, which
 * openRegister clears before each register screen. Flows that span several screens move on through
 * the inherited follow helper.
 */
package com.velnerel.wochu.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevo.wochu.tools.DES;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.LogForget;
import com.velnerel.wochu.ui.LogResetPwd;
import com.velnerel.wochu.ui.Main;
import com.velnerel.wochu.ui.MyCoupon;
import com.velnerel.wochu.ui.MyData;
import com.velnerel.wochu.ui.MyDataEdit;
import com.velnerel.wochu.ui.MyDataEditPwd;
import com.velnerel.wochu.ui.MyInter;
import com.velnerel.wochu.ui.MyInvite;
import com.velnerel.wochu.ui.MyLogin;
import com.velnerel.wochu.ui.MyOldFriendShare;
import com.velnerel.wochu.ui.MyRegister;
import com.velnerel.wochu.ui.RegCheckCode;
import com.velnerel.wochu.ui.RegCreate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.LoginApi;
import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old account screens (com.pellevo.wochu base): each opened as its host starts it (ui.Main's
 * mine menu, UIHelper, HomeUserinfoFrag, the screens before it), filled from the stand-in's old paths.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest extends AppTestSupport {

    /**
     * This is the seeded account and its password. Tests that change a password or profile rely on
     * the restart in freshServer to get them back.
     */
    private static final String ACCOUNT = "13800000001", PASSWORD = "123456";

    /** Each test starts from the stand-in's seed (the tests change passwords, profiles, accounts). */
    @Before
    public void freshServer() {
        // port() is read from the stopped instance, so the new server listens where the old one
        // did and server.url() stays the same. oldConfig is run again after the restart.
        server.stop();
        server = ShopServer.start(server.port());
        oldConfig();
    }

    @After
    public void runPosted() {
        // Idling the main looper after each test runs whatever the screens posted, so that work
        // finishes within this test and not during the next test's set-up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> c) {
        // The intent carries only the component, matching hosts that start these screens with no
        // extras. setup() runs create, start and resume.
        return Robolectric.buildActivity(c, new Intent(WochuApplication.getInstance(), c)).setup().get();
    }

    private static String text(Activity a, int id) {
        // This fails with ClassCastException if the id is bound to a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        tapShown(a.findViewById(id));
    }

    private static void assertToast(String text) {
        // The wait's result is ignored, so on timeout the assertEquals below reports the text
        // actually shown. String.valueOf turns "no toast yet", which is null, into "null" so the
        // comparison never throws.
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertStarted(Activity from, Class<?> c) {
        // peekNextStartedActivity leaves the intent queued while waiting; getNextStartedActivity
        // then removes it, so each assertStarted uses up one started activity.
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        assertEquals(c.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** MyRegister keeps its picture code in a static field: a new screen's code is awaited afresh. */
    private static MyRegister openRegister() {
        // Without clearing the static field, pictureCode could return a code left by an earlier
        // screen or test instead of this screen's own.
        MyRegister.icode = null;
        return open(MyRegister.class);
    }

    /** The picture code the screen got for its picture (what the user reads off the image). */
    private static String pictureCode(Activity a, String field) {
        // The code is read from a private field by reflection and only after it is non-null,
        // meaning the screen has received its picture.
        assertTrue("picture code loaded", waitFor(() -> ReflectionHelpers.getField(a, field) != null));
        return ReflectionHelpers.getField(a, field);
    }

    /** Logs in through the old login screen (ui.Main's login button starts it with no extras). */
    private static MyLogin login(String account, String password) {
        MyLogin login = open(MyLogin.class);
        type(login, R.id.et_phone, account);
        type(login, R.id.et_pwd, password);
        // btn_green is the submit button on each of these screens.
        click(login, R.id.btn_green);
        // The screen is returned so callers can wait for it to finish, which happens on a
        // successful login.
        return login;
    }

    private static void loggedIn() {
        MyLogin login = login(ACCOUNT, PASSWORD);
        assertTrue(waitFor(login::isFinishing));
    }

    // ---- one case a screen ----

    @Test
    public void loginSavesTheAccountAndItsProfile() throws Exception {
        loggedIn();
        WochuApplication app = WochuApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals("小鲜", app.getLoginInfo().getName());
        // readAccount holds the saved credentials encrypted; once decrypted they are the account
        // and the password joined by a comma.
        assertEquals(ACCOUNT + "," + PASSWORD, DES.decryptDES(MyLogin.readAccount(), "wochu-it"));
    }

    @Test
    public void myDataShowsTheLoggedInProfile() {
        loggedIn();
        MyData data = open(MyData.class);
        // The account line wraps the phone in square brackets, while tv_account_phone shows it
        // bare.
        assertEquals("[" + ACCOUNT + "]", text(data, R.id.tv_account_info));
        assertEquals("小鲜", text(data, R.id.tv_nickname));
        assertEquals(ACCOUNT, text(data, R.id.tv_account_phone));
        assertEquals(View.VISIBLE, data.findViewById(R.id.btn_red).getVisibility());
    }

    @Test
    public void myDataEditSavesNicknameAndMail() {
        loggedIn();
        MyDataEdit edit = open(MyDataEdit.class);
        // The form starts with the nick name from the login profile, which proves it read the
        // stored profile.
        assertEquals("小鲜", text(edit, R.id.et_nick_name));
        type(edit, R.id.et_nick_name, "鲜鲜");
        type(edit, R.id.et_email, "xian@example.com");
        click(edit, R.id.btn_green);
        assertToast("修改成功");
        // A new MyData is opened after the save so the check reads the stored profile, not the
        // edit form.
        MyData data = open(MyData.class);
        assertEquals("鲜鲜", text(data, R.id.tv_nickname));
        assertEquals("xian@example.com", text(data, R.id.tv_account_email));
    }

    @Test
    public void myDataEditPwdChangesThePasswordAndTheSavedAccount() throws Exception {
        loggedIn();
        MyDataEditPwd edit = open(MyDataEditPwd.class);
        type(edit, R.id.et_old_pwd, PASSWORD);
        type(edit, R.id.et_new_pwd, "654321");
        type(edit, R.id.et_new_pwd_2, "654321");
        click(edit, R.id.btn_green);
        assertToast("密码修改成功");
        // A password change must also rewrite the saved credentials, or the next automatic login
        // would send the old one.
        assertEquals(ACCOUNT + ",654321", DES.decryptDES(MyLogin.readAccount(), "wochu-it"));
        // Clearing the login info logs out, so the login that follows checks the new password
        // against the server.
        WochuApplication.getInstance().cleanLoginInfo();
        assertTrue(waitFor(login(ACCOUNT, "654321")::isFinishing));
    }

    @Test
    public void myInterShowsPointsAndRecords() {
        loggedIn();
        MyInter inter = open(MyInter.class);
        // Points arrive asynchronously; 1250 is the seeded balance.
        assertTrue(waitFor(() -> "1250".equals(text(inter, R.id.tv_inter))));
        ListView list = inter.findViewById(R.id.list_inter);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        String rows = visibleText(list);
        // The first row's texts in order are time, reason, points change and balance, with +250
        // giving the 1250 shown above.
        assertTrue(rows, rows.startsWith("2024-06-01 08:00\n签到奖励\n+250\n1250\n"));
    }

    @Test
    public void myInviteShowsTheInviteCode() {
        loggedIn();
        MyInvite invite = open(MyInvite.class);
        assertTrue(waitFor(() -> "WC0001".equals(text(invite, R.id.my_invite_num_label))));
    }

    @Test
    public void myCouponListsTheCouponsOfEachTab() {
        loggedIn();
        MyCoupon coupons = open(MyCoupon.class);
        View list = coupons.findViewById(R.id.list_my_coupon);
        // The first tab shows unused coupons; waiting for one seeded coupon means the list has
        // loaded.
        assertTrue(waitFor(() -> visibleText(list).contains("满199减40")));
        String all = visibleText(list);
        assertTrue(all, all.contains("满99减20\n") && all.contains("-2099.12.31（满99元可用）"));
        click(coupons, R.id.coupon_has_been_used_btn);
        // The used tab must show its own coupon and drop the unused ones, which shows the tab
        // really reloads the list.
        assertTrue(waitFor(() -> visibleText(list).contains("满59减10\n") && !visibleText(list).contains("满99减20")));
    }

    @Test
    public void oldFriendShareLoadsTheInvitePage() {
        loggedIn();
        // the extras ui.Main.goToNext sends from UserAppShare/GetShareIndex (ui.Main does not start in this tree: HomeRightFrag)
        Intent intent = new Intent(WochuApplication.getInstance(), MyOldFriendShare.class);
        String page = server.url() + "/h5/invite.html?inviter=U0001";
        intent.putExtra("invite_friend_title", "送你一张20元新人券");
        intent.putExtra("invite_friend_description", "新鲜蔬果，最快当日送达");
        intent.putExtra("webview_url", page);
        MyOldFriendShare share = Robolectric.buildActivity(MyOldFriendShare.class, intent).setup().get();
        assertEquals("邀请好友", text(share, R.id.tv_title));
        // The WebView must load exactly the URL given in webview_url.
        assertEquals(page, shadowOf((WebView) share.findViewById(R.id.web_view)).getLastLoadedUrl());
        // inviteNum is a private field filled by the screen's own request to the server.
        assertTrue(waitFor(() -> "WC0001".equals(ReflectionHelpers.getField(share, "inviteNum"))));
    }

    @Test
    public void registerWithTheSmsPasswordLogsIn() {
        MyRegister reg = openRegister();
        String picture = pictureCode(reg, "icode");
        String phone = "13900000009";
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_get_code);
        assertToast("初始密码已发送!");
        // lastSmsCode reads the code the server sent to this phone, which the screen uses as the
        // initial password.
        type(reg, R.id.et_code, LoginApi.lastSmsCode(server, phone));
        // The picture code read from the screen's field plays the part of what the user would read
        // off the image.
        type(reg, R.id.et_authcode, picture);
        click(reg, R.id.btn_green);
        assertTrue(waitFor(() -> WochuApplication.getInstance().isLogin()));
        assertEquals(phone, WochuApplication.getInstance().getLoginInfo().getPhone());
        // A successful registration logs in and then starts Main.
        assertStarted(reg, Main.class);
    }

    @Test
    public void regCreateRegistersWithAChosenPassword() {
        MyRegister reg = openRegister();
        pictureCode(reg, "icode");
        String phone = "13900000008";
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_get_code);
        assertToast("初始密码已发送!");
        // showRegCreate is called directly with the phone, as the caller that leads into RegCreate
        // would call it.
        UIHelper.showRegCreate(reg, phone);
        RegCreate create = follow(reg, RegCreate.class);
        assertEquals("注册会员", text(create, R.id.tv_title));
        type(create, R.id.et_nicky, "阿菜");
        type(create, R.id.et_pwd, "abc123");
        click(create, R.id.btn_green);
        assertToast("注册成功");
        // Logging in with the chosen password proves the account was made with it and not with the
        // SMS password.
        assertTrue(waitFor(login(phone, "abc123")::isFinishing));
        assertEquals("阿菜", WochuApplication.getInstance().getLoginInfo().getName());
    }

    @Test
    public void forgotPasswordChecksTheSmsCodeAndResets() {
        LogForget forget = open(LogForget.class);
        String picture = pictureCode(forget, "code");
        type(forget, R.id.et_phone, ACCOUNT);
        type(forget, R.id.et_code, picture);
        click(forget, R.id.btn_green);
        // Waiting with peek leaves the started intent for follow to take next.
        assertTrue(waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null));
        RegCheckCode check = follow(forget, RegCheckCode.class);
        // The check screen shows the phone the code was sent to, passed on from the forget screen.
        assertEquals("验证码已发送至 " + ACCOUNT, text(check, R.id.tv_phone));
        type(check, R.id.et_code, LoginApi.lastSmsCode(server, ACCOUNT));
        click(check, R.id.btn_green);
        LogResetPwd reset = follow(check, LogResetPwd.class);
        type(reset, R.id.et_pwd, "888888");
        type(reset, R.id.et_pwd_2, "888888");
        click(reset, R.id.btn_green);
        assertToast("密码重置成功");
        assertStarted(reset, Main.class);
        // Logging in with the new password proves the reset reached the server.
        assertTrue(waitFor(login(ACCOUNT, "888888")::isFinishing));
    }

    // ---- rules and refusals ----

    @Test
    public void refusalsAreShown() {
        // a wrong password: the old "Token" path's OAuth refusal (HTTP 400)
        MyLogin login = login(ACCOUNT, "000000");
        // The refusal toast includes the attempts left, here 4 after one wrong password.
        assertToast("密码错误，您还可以尝试4次");
        // The login screen stays open and the application holds no login.
        assertTrue(!login.isFinishing() && !WochuApplication.getInstance().isLogin());

        // a phone with no account can't ask for a reset code
        LogForget forget = open(LogForget.class);
        type(forget, R.id.et_phone, "13900000007");
        type(forget, R.id.et_code, pictureCode(forget, "code"));
        click(forget, R.id.btn_green);
        assertToast("此手机号未注册!");

        // a wrong picture code refuses the registration
        MyRegister reg = openRegister();
        String picture = pictureCode(reg, "icode");
        type(reg, R.id.et_phone, "13900000006");
        click(reg, R.id.btn_get_code);
        assertToast("初始密码已发送!");
        type(reg, R.id.et_code, LoginApi.lastSmsCode(server, "13900000006"));
        // This picks a code sure to differ from the real one: if the real code is "0000" the test
        // types "1111", otherwise "0000".
        type(reg, R.id.et_authcode, picture.equals("0000") ? "1111" : "0000");
        click(reg, R.id.btn_green);
        assertToast("图片验证码错误");
        // A refused registration must not log in, even with a correct SMS code.
        assertTrue(!WochuApplication.getInstance().isLogin());
    }

    @Test
    public void myDataEditRefusesABadMailAddress() {
        loggedIn();
        MyDataEdit edit = open(MyDataEdit.class);
        // The address has no "@" or domain, so the screen's own check refuses it before any save.
        type(edit, R.id.et_email, "not-a-mail");
        click(edit, R.id.btn_green);
        assertToast("邮箱格式不正确");
        // The form stays open so the user can correct the address.
        assertTrue(!edit.isFinishing());
    }
}
