/*
 * Robolectric tests open the address screens of the addman and addressmanager packages, plus the
 * MyRegisterAct register screen, each with the intent its caller would send. They check the forms'
 * fields and then the address records the server holds. Each test runs on a restarted ShopServer
 * with the API hosts pointed at it. login writes a UserInfo with a server-issued token straight
 * into WochuApplication, with no login screen. Addresses are fetched through the app's own
 * ApiClients call, so forms get the same ListAddressItemInfo their lists would pass. Saves are
 * read back from AccRecAddListAct rows, and region fields are filled by driving the region screen
 * a form starts for a result.
 */
package com.velnerel.wochu.old;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MyRegisterAct;
import com.velnerel.wochu.ui.activity.UserAgreementAct;
import com.velnerel.wochu.ui.activity.addman.AlterRecGoodsAddAct;
import com.velnerel.wochu.ui.activity.addman.ManRecGoodsAddAct;
import com.velnerel.wochu.ui.activity.addman.account.AccRecAddEditAct;
import com.velnerel.wochu.ui.activity.addman.account.AccRecAddListAct;
import com.velnerel.wochu.ui.activity.addressmanager.account.AccRecAddNewAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.LoginApi;
import backend.ShopServer;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other versions' address screens (ui.activity.addman, ui.activity.addressmanager), opened as
 * their callers open them, and the old register screen with its user agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAddManScreensTest extends AppTestSupport {

    /** The seeded user with two addresses: 5001 (张江路100弄, default) and 5002 (漕溪北路88号). */
    private static final String USER = "13800000001";

    @Before
    public void freshServer() {
        // The port is taken before stop so the new server listens on the same port.
        int port = server.port();
        server.stop();
        server = ShopServer.start(port);
        // This chained assignment points all three host constants at the new server, so every
        // request from the screens reaches it.
        ApiConstants.API_SERVER_HOST = ApiConstants.CART_HOST = ApiConstants.PAY_SERVER_HOST = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // The two permissions are granted to Robolectric's application so the screens' permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    // ---- helpers ----

    private static void login(String account) {
        UserInfo u = new UserInfo();
        // Only the access token comes from the server; the account is reused as guid and alias,
        // and the issue and expiry times are left empty.
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid(account);
        u.setAlias(account);
        u.setAccount(account);
        u.setIssued("");
        u.setExpires("");
        // Saving the login here makes later requests carry this token without any login screen.
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    private static String text(Activity a) {
        // This returns all visible text of the activity's window, titles and buttons included, as
        // the inherited visibleText collects it.
        return visibleText(a.getWindow().getDecorView());
    }

    private static String field(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass sets the component to the requested type with the application as context,
        // replacing any component the intent had.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The caller's addresses as the address lists load them (the item their edit links pass on). */
    private static ListAddressItemInfo address(String words) {
        // The callback runs off the test's flow, so the list is handed over through an
        // AtomicReference that the wait below polls.
        AtomicReference<List<ListAddressItemInfo>> got = new AtomicReference<>();
        OkHttpClientManager.getAsyn(new ApiClients().getAddressList(),
                new OkHttpClientManager.ResultCallback<BaseBean<List<ListAddressItemInfo>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(BaseBean<List<ListAddressItemInfo>> response) {
                        got.set(response.getData());
                    }
                });
        assertTrue(waitFor(() -> got.get() != null));
        // This returns the first address whose line contains words and throws AssertionError when
        // none does.
        for (ListAddressItemInfo i : got.get()) if (i.getAddress().contains(words)) return i;
        throw new AssertionError("no address " + words);
    }

    private static View row(RecyclerView list, String words) {
        // Only rows the RecyclerView has laid out as children are searched, so a row scrolled out
        // of the shown area is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(words)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + words + " in " + visibleText(list));
    }

    /** The stand-in's address line of the user, as the list screens show it. */
    private static String stored(String words) {
        // A fresh list screen is opened on each call, so it loads the addresses the server holds
        // now.
        AccRecAddListAct list = open(AccRecAddListAct.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains(words)));
        // The whole row's text is returned, with name, phone, region and address line, so callers
        // can check any part.
        return visibleText(row(rows, words));
    }

    /** Picks province, city and district in the region screen the form asked a result of, and hands it back. */
    private static void pickRegion(Activity form, String district) {
        // The form must have started its region screen for a result; a null r means the tap did
        // not open it.
        ShadowActivity.IntentForResult r = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(r);
        // The started class is built from the intent, because the two packages each start their
        // own region screen.
        Activity pick = Robolectric.buildActivity(startedType(r.intent), r.intent).setup().get();
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        // Shanghai is picked twice, first as province and then as city, before the district.
        for (String name : new String[]{"上海市", "上海市", district}) {
            // Each level's list loads from the server after the previous tap, so every pick waits
            // for its name to appear.
            assertTrue(waitFor(() -> visibleText(list).contains(name) && list.getChildCount() > 0));
            tapShown(row(list, name));
            waitFor(() -> true);
        }
        // After the district is picked the region screen finishes with its result set.
        assertTrue(pick.isFinishing());
        // The region screen's result code and intent go back to the form, which fills et_district
        // from them.
        shadowOf(form).receiveResult(r.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** Which of the two region screens (addman's, addressmanager's) a form started. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> startedType(Intent i) {
        try {
            // This loads the class named in the intent's component; an unknown name fails the test
            // as an AssertionError.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void pickTag(Activity form, int which) {
        // The arrow opens the tag dialog, taken as the latest AlertDialog.
        tapShown(form.findViewById(R.id.iv_down));
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // This taps the list row at position which; in newAddressWithRegionPick position 2 gives
        // the tag shown as 公司.
        tapRow(d.getListView(), which);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    // ---- one test a screen ----

    /** The cart's address pick lists the user's addresses; a row's edit link opens them in the edit screen. */
    @Test
    public void accountAddressListAndEdit() {
        login(USER);
        AccRecAddListAct list = open(AccRecAddListAct.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list loads asynchronously; waiting for the second seeded address means all rows are
        // shown.
        assertTrue(waitFor(() -> visibleText(rows).contains("漕溪北路88号")));
        assertTrue(text(list).contains("收货地址"));
        // Only the default address, 5001, carries the default marker in its row.
        assertTrue(visibleText(row(rows, "张江路100弄")).contains("默认"));
        // The edit link is found inside the matching row so the right address goes to the edit
        // screen.
        tapShown(row(rows, "漕溪北路88号").findViewById(R.id.tv_add_edit));
        AccRecAddEditAct edit = follow(list, AccRecAddEditAct.class);
        assertEquals("王小鲜", field(edit, R.id.et_user_name));
        // The district field shows the item's region as one string, here with no separator.
        assertEquals("上海市徐汇区", field(edit, R.id.et_district));
        assertEquals("漕溪北路88号", field(edit, R.id.et_det_add));

        // Only the house number field is changed; the save must keep the rest of the address.
        type(edit, R.id.et_no_add, "15楼");
        tapShown(edit.findViewById(R.id.bottom_but));
        assertTrue(waitFor(edit::isFinishing));
        // The stored row joins region, street and house number, so the new floor shows up at the
        // end.
        assertTrue(stored("漕溪北路88号").contains("上海市徐汇区漕溪北路88号15楼"));
    }

    /** The old address list's edit link: the address shown in the form, a changed phone saved. */
    @Test
    public void alterAddress() {
        login(USER);
        // The item comes from the same API the old list uses, so the form gets exactly what its
        // edit link would pass.
        Intent i = new Intent().putExtra(AlterRecGoodsAddAct.INTENT_ALTER_REC_GOODS_ADD_ACT, address("张江路100弄"));
        AlterRecGoodsAddAct edit = open(AlterRecGoodsAddAct.class, i);
        assertTrue(text(edit).contains("编辑收货地址"));
        assertEquals("3号501室", field(edit, R.id.et_no_add));
        assertEquals("13800000001", field(edit, R.id.et_phone_num));

        type(edit, R.id.et_phone_num, "13900000009");
        tapShown(edit.findViewById(R.id.bottom_but));
        assertTrue(waitFor(edit::isFinishing));
        assertTrue(stored("张江路100弄").contains("13900000009"));
    }

    /** The other copies of the edit forms take the same extras and show the address. */
    @Test
    public void addressManagerEditForms() {
        login(USER);
        ListAddressItemInfo item = address("漕溪北路88号");
        // The addressmanager package has classes with the same simple names, so they are fully
        // qualified here.
        Activity alter = open(com.velnerel.wochu.ui.activity.addressmanager.AlterRecGoodsAddAct.class, new Intent()
                .putExtra(com.velnerel.wochu.ui.activity.addressmanager.AlterRecGoodsAddAct.INTENT_ALTER_REC_GOODS_ADD_ACT, item));
        assertEquals("漕溪北路88号", field(alter, R.id.et_det_add));
        // The form fills the house number from the item, which is seeded as 12楼 for 5002.
        assertEquals("12楼", field(alter, R.id.et_no_add));
        Activity edit = open(com.velnerel.wochu.ui.activity.addressmanager.account.AccRecAddEditAct.class, new Intent()
                .putExtra(com.velnerel.wochu.ui.activity.addressmanager.account.AccRecAddEditAct.INTENT_ACC_REC_ADD_EDIT_ACT, item));
        assertEquals("上海市徐汇区", field(edit, R.id.et_district));
        // This copy's save button reads 保存并使用, the account flow's label.
        assertTrue(text(edit).contains("保存并使用"));
    }

    /** The new-address form: region picked in three steps, tag from the dialog, saved to the user. */
    @Test
    public void newAddressWithRegionPick() {
        login(USER);
        ManRecGoodsAddAct form = open(ManRecGoodsAddAct.class, new Intent());
        assertTrue(text(form).contains("新建收货地址"));
        tapShown(form.findViewById(R.id.et_district));
        pickRegion(form, "静安区");
        // The form joins the three picked names with the full-width comma "，".
        assertEquals("上海市，上海市，静安区", field(form, R.id.et_district));

        type(form, R.id.et_user_name, "李四");
        type(form, R.id.et_phone_num, "13700000007");
        type(form, R.id.et_det_add, "南京西路1000号");
        pickTag(form, 2);
        // The save button is checked enabled only after region, name, phone, address and tag are
        // all set.
        assertTrue(form.findViewById(R.id.bottom_but).isEnabled());
        tapShown(form.findViewById(R.id.bottom_but));
        assertTrue(waitFor(form::isFinishing));
        // The success toast is compared with the app's own string resource, not a literal.
        assertEquals(form.getString(R.string.add_man_new_add_success), ShadowToast.getTextOfLatestToast());
        String line = stored("南京西路1000号");
        assertTrue(line, line.contains("李四") && line.contains("公司"));
    }

    /** The other copy of the form and its region screen. */
    @Test
    public void addressManagerNewAddressRegionPick() {
        login(USER);
        Activity form = open(com.velnerel.wochu.ui.activity.addressmanager.ManRecGoodsAddAct.class, new Intent());
        tapShown(form.findViewById(R.id.et_district));
        pickRegion(form, "黄浦区");
        assertEquals("上海市，上海市，黄浦区", field(form, R.id.et_district));
    }

    /** The account list's new-address button opens the form that saves and uses the new address. */
    @Test
    public void accountNewAddress() {
        // A second seeded account is used so the new address is added to a different member from
        // USER.
        login("13800000002");
        AccRecAddListAct list = open(AccRecAddListAct.class, new Intent());
        tapShown(list.findViewById(R.id.bottom_but));
        AccRecAddNewAct form = follow(list, AccRecAddNewAct.class);
        assertTrue(text(form).contains("新建收货地址"));
        tapShown(form.findViewById(R.id.et_district));
        pickRegion(form, "杨浦区");
        type(form, R.id.et_user_name, "新用户");
        type(form, R.id.et_phone_num, "13800000002");
        type(form, R.id.et_det_add, "国定路500号");
        pickTag(form, 1);
        tapShown(form.findViewById(R.id.bottom_but));
        assertTrue(waitFor(form::isFinishing));
        // The account form stores the region text as picked, comma-joined, directly followed by
        // the street address.
        assertTrue(stored("国定路500号").contains("上海市，上海市，杨浦区国定路500号"));
    }

    /** Register: SMS code for a new phone, the account made with the password, then logged in. */
    @Test
    public void registerAndLogin() {
        MyRegisterAct reg = open(MyRegisterAct.class, new Intent());
        assertTrue(text(reg).contains("注册"));
        String phone = "13600000006";
        type(reg, R.id.et_phone_number, phone);
        // The send button must be enabled once a phone number is typed.
        assertTrue(reg.findViewById(R.id.gain_validation).isEnabled());
        tapShown(reg.findViewById(R.id.gain_validation));
        // The SMS code is read only after the server has stored one for this phone, since the send
        // is asynchronous.
        assertTrue(waitFor(() -> LoginApi.lastSmsCode(server, phone) != null));
        type(reg, R.id.et_validation, LoginApi.lastSmsCode(server, phone));
        type(reg, R.id.et_pwd, "abc123");
        tapShown(reg.findViewById(R.id.bt_submit));
        assertTrue(waitFor(reg::isFinishing));
        // After registering, the login info holds the new phone as the account.
        assertEquals(phone, WochuApplication.getInstance().getLoginInfo().getAccount());
        assertEquals("注册成功并登录", ShadowToast.getTextOfLatestToast());
    }

    /** The register screen's agreement link opens the agreement page from the stand-in. */
    @Test
    public void userAgreement() {
        MyRegisterAct reg = open(MyRegisterAct.class, new Intent());
        tapShown(reg.findViewById(R.id.rl_service_contract));
        UserAgreementAct page = follow(reg, UserAgreementAct.class);
        assertTrue(text(page).contains("用户协议"));
        WebView web = page.findViewById(R.id.pwv_common);
        // The agreement page is loaded from the server's serviceProtocol.html path under
        // server.url().
        assertEquals(server.url() + "/h5/setUp/serviceProtocol.html", shadowOf(web).getLastLoadedUrl());
    }

    // ---- rules ----

    /** Register refuses a wrong code and a phone that has an account; no account is made. */
    @Test
    public void registerRefusals() {
        MyRegisterAct reg = open(MyRegisterAct.class, new Intent());
        type(reg, R.id.et_phone_number, USER);
        tapShown(reg.findViewById(R.id.gain_validation));
        // A phone that already has an account, USER, is refused as soon as a code is asked for.
        assertTrue(waitFor(() -> "用户已存在!".equals(ShadowToast.getTextOfLatestToast())));

        String phone = "13600000008";
        type(reg, R.id.et_phone_number, phone);
        tapShown(reg.findViewById(R.id.gain_validation));
        // the send's own toast, not just the stored code: a send answered after the submit would toast over 验证码错误
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));
        // This picks a code sure to differ from the sent one: if the sent code is "000000" the
        // test types "111111", otherwise "000000".
        String wrong = LoginApi.lastSmsCode(server, phone).equals("000000") ? "111111" : "000000";
        type(reg, R.id.et_validation, wrong);
        type(reg, R.id.et_pwd, "abc123");
        tapShown(reg.findViewById(R.id.bt_submit));
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the screen stays open and nothing is logged in.
        assertTrue(!reg.isFinishing());
        assertTrue(!WochuApplication.getInstance().isLogin());
    }

    /** An edit to a region the shop doesn't serve is refused with the server's message; the address stays. */
    @Test
    public void editRefusedOutsideServedRegions() {
        login(USER);
        AlterRecGoodsAddAct edit = open(AlterRecGoodsAddAct.class, new Intent()
                .putExtra(AlterRecGoodsAddAct.INTENT_ALTER_REC_GOODS_ADD_ACT, address("漕溪北路88号")));
        // The district is typed straight into the field, skipping the region screen, to send a
        // region the server does not serve.
        type(edit, R.id.et_district, "北京市朝阳区");
        tapShown(edit.findViewById(R.id.bottom_but));
        assertTrue(waitFor(() -> "该地区暂不配送".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!edit.isFinishing());
        // The stored row still shows the old region, so the refused edit changed nothing.
        assertTrue(stored("漕溪北路88号").contains("上海市徐汇区"));
    }
}
