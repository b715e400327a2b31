/*
 * Tests the address, delivery-slot, shipping-way and payment pickers under Robolectric against a
 * local ShopServer, opening each picker through the same UIHelper call or intent its host uses.
 * Before each test the server is restarted on the same port, which brings back the seeded
 * addresses and orders, and a fresh login is saved into the application. followForResult records
 * the intent of each result request in the static `request`, so a test can later answer that exact
 * request with receiveResult. wheel reads every entry by moving the selection and then puts it
 * back on the first one, so a 确定 tapped afterwards confirms the first entry of each wheel.
 */
package com.velnerel.wochu.old;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.opensource.wheelview.WheelView;
import com.pellevo.wochu.bean.Address;
import com.pellevo.wochu.bean.PayMent;
import com.pellevo.wochu.view.DialogMy;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.ui.AddAddress;
import com.velnerel.wochu.ui.AddressChoose;
import com.velnerel.wochu.ui.AddressMgr;
import com.velnerel.wochu.ui.AreaChoose2;
import com.velnerel.wochu.ui.DateChoose;
import com.velnerel.wochu.ui.EditAddress;
import com.velnerel.wochu.ui.ImmediatelyInfoChoose;
import com.velnerel.wochu.ui.PayMentsChoose;
import com.velnerel.wochu.ui.PayMentsCouponChoose;
import com.velnerel.wochu.ui.ShippingArea;
import com.velnerel.wochu.ui.ShippingPoint;
import com.velnerel.wochu.ui.ShippingWay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

import static com.velnerel.wochu.old.OldTestSupport.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old address, delivery-time, shipping-way and payment pickers, opened as their hosts open
 * them (UIHelper, the old Main, the pre-sale order page, AddressMgr and the add/edit screens), on
 * the old clients' paths of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAddressScreensTest extends AppTestSupport {

    /** The seeded user: addresses 5001 (浦东新区, default and chosen) and 5002 (徐汇区), unpaid order 9001. */
    private static final String USER = "13800000001";

    @Before
    public void freshServerAndLogin() {
        // The port is read before stopping so that the new server listens where the old one did.
        int port = server.port();
        server.stop();
        server = ShopServer.start(port);
        oldConfig();
        UserInfo u = new UserInfo();
        // The login runs on the restarted server, so the token is one that this server issued for
        // the seeded account.
        u.setAccess_token(server.login(USER));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid("U0001");
        u.setAlias("小鲜");
        u.setAccount(USER);
        u.setIssued("");
        u.setExpires("");
        // Saving the UserInfo makes the application treat the account as logged in, which the
        // address and coupon screens need before they call the server.
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    /**
     * A bare Activity taken through its full lifecycle. It serves as the caller handed to
     * UIHelper, so its shadow records the intent UIHelper starts.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The visible text once the window is laid out (list rows exist only after a layout pass). */
    private static String laidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 1080x1920 spec forces every child to measure at a fixed size, whatever the
        // window would otherwise get.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return visibleText(root);
    }

    /** The intent of the last screen started for a result. */
    private static Intent request;

    /**
     * Takes the next intent started for a result, checks its target class by name and then builds
     * that activity from the same intent, the way the platform would have launched it.
     */
    private static <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        // The assignment comes before the null assertion so that the assertion can fail with its
        // message instead of a NullPointerException.
        if (r != null) request = r.intent;
        assertNotNull("expected " + expected.getSimpleName() + " started for a result", r);
        assertEquals(expected.getName(), r.intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, r.intent).setup().get();
    }

    private static void click(ListView list, int position) {
        tapRow(list, position);
    }

    /** The picker's 确定 (android:onClick="finish"), tapped. */
    private static void ok(Activity picker) {
        // Finds the button by its visible text rather than by id, because the layout wires it
        // through android:onClick.
        tapShown(button(picker.getWindow().getDecorView(), "确定"));
    }

    /**
     * Lists every entry of a WheelView by selecting each index in turn and reading the selected
     * text.
     */
    private static List<String> wheel(Activity a, int id) {
        WheelView w = a.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < w.getListSize(); i++) {
            w.setDefault(i);
            out.add(w.getSelectedText());
        }
        // Resetting to index 0 leaves the first entry chosen. For example, the pay-way test reads
        // the wheel, taps 确定 and gets PayId 3, the first way it passed in.
        w.setDefault(0);
        return out;
    }

    /** The address list as AddressMgr shows it now. */
    private static String addressList() {
        // A fresh AddressMgr reloads from the server on each call, which is how the tests check
        // that a save persisted. The wait covers the asynchronous load.
        AddressMgr mgr = Robolectric.buildActivity(AddressMgr.class).setup().get();
        assertTrue(waitFor(() -> laidOut(mgr).contains("王小鲜")));
        return laidOut(mgr);
    }

    /** The date home's delivery picker (ImmediatelyInfoChoose) starts on: the saved one. */
    private static String savedDate() {
        // The "main" tag opens the picker as the home's delivery row does. Its date wheel (id
        // province) starts on the date saved earlier, so reading it right after loading shows what
        // was stored.
        Intent intent = new Intent(WochuApplication.getInstance(), ImmediatelyInfoChoose.class).putExtra("tag", "main");
        ImmediatelyInfoChoose pick = Robolectric.buildActivity(ImmediatelyInfoChoose.class, intent).setup().get();
        // rl_address only becomes visible once the addresses have arrived, so it signals that the
        // wheels are filled.
        assertTrue(waitFor(() -> pick.findViewById(R.id.rl_address).getVisibility() == View.VISIBLE));
        return ((WheelView) pick.findViewById(R.id.province)).getSelectedText();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so the equals checks stay
        // false instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Mine's address entry lists the user's addresses; a row opens the editor filled with it, which saves a change. */
    @Test
    public void addressMgrListsAddressesAndEditAddressSavesOne() {
        Activity host = host();
        // showAddrMgr starts AddressMgr normally, not for a result, so follow is used here.
        UIHelper.showAddrMgr(host);
        AddressMgr mgr = follow(host, AddressMgr.class);
        // Either address's text counts as loaded, because the list fills asynchronously.
        assertTrue(waitFor(() -> laidOut(mgr).contains("漕溪北路") || laidOut(mgr).contains("12楼")));
        String shown = laidOut(mgr);
        assertTrue(shown, shown.contains("地址管理") && shown.contains("王小鲜") && shown.contains("上海市上海市浦东新区3号501室")
                && shown.contains("上海市上海市徐汇区12楼") && shown.contains("添加新地址"));

        // Row 1 is the second seeded address, 5002 in 徐汇区, which the assertions below expect in
        // the editor.
        click(mgr.findViewById(R.id.list_address), 1);
        EditAddress edit = follow(mgr, EditAddress.class);
        EditText detail = edit.findViewById(R.id.et_det_add);
        // The editor fills its fields after its own load, so the test waits for the detail field
        // before reading the others.
        assertTrue(waitFor(() -> "12楼".equals(detail.getText().toString())));
        assertEquals("王小鲜", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800000001", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("漕溪北路88号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        assertEquals("徐汇区", ((TextView) edit.findViewById(R.id.tv_district)).getText().toString());

        detail.setText("15楼1502室");
        tapShown(edit.findViewById(R.id.save_address_btn));
        // The editor finishes only after a successful save, and the toast below confirms which
        // path was taken.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改地址成功", toast());
        String shown2 = addressList();
        // The old detail must be gone, which shows that the address was changed and not added a
        // second time.
        assertTrue(shown2, shown2.contains("上海市上海市徐汇区15楼1502室") && !shown2.contains("12楼"));
    }

    /** Opens AreaChoose2 from AddAddress's area row once the region table has come. */
    private static AreaChoose2 areaPicker(AddAddress add) {
        // Drains any result requests already recorded on AddAddress, so the peeks below see only
        // the one the area row starts.
        while (shadowOf(add).getNextStartedActivityForResult() != null) {
            // what the host was started with
        }
        assertTrue(waitFor(() -> {
            // Tapping repeats until a request appears, because the area row opens the picker only
            // after the region table has loaded. The peek keeps the request in the queue for
            // followForResult.
            if (shadowOf(add).peekNextStartedActivityForResult() == null) tapShown(add.findViewById(R.id.lin_address));
            return shadowOf(add).peekNextStartedActivityForResult() != null;
        }));
        return followForResult(add, AreaChoose2.class);
    }

    /** AddressMgr's button opens AddAddress; its area row opens AreaChoose2 on the region table; the saved address is kept. */
    @Test
    public void addAddressPicksTheAreaInAreaChoose2AndSaves() {
        AddressMgr mgr = Robolectric.buildActivity(AddressMgr.class).setup().get();
        tapShown(mgr.findViewById(R.id.btn_add_address));
        AddAddress add = follow(mgr, AddAddress.class);
        assertTrue(laidOut(add).contains("添加收货地址"));
        AreaChoose2 area = areaPicker(add);
        // The province wheel holds exactly two entries, in this order.
        assertEquals(List.of("上海市", "浙江省"), wheel(area, R.id.id_province));
        assertEquals("浦东新区", wheel(area, R.id.id_district).get(7));
        // Because wheel() reset each wheel to index 0, 确定 confirms the first province, city and
        // district, which gives 黄浦区 with id 2703 as asserted below.
        ok(area);
        Intent picked = shadowOf(area).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        assertEquals("黄浦区", picked.getStringExtra("district"));
        assertEquals(2703, picked.getIntExtra("districtId", 0));

        // The picker's result is delivered to AddAddress under the request that areaPicker
        // recorded, as the platform would do when the picker finishes.
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, picked);
        assertEquals("黄浦区", ((TextView) add.findViewById(R.id.tv_district)).getText().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detail_address)).setText("南京东路300号8楼");
        Button save = add.findViewById(R.id.add_new_address);
        // Save is enabled once a district, name, phone and detail are filled in.
        assertTrue(save.isEnabled());
        tapShown(save);
        // Saving first shows a DialogMy confirmation, and only its btn_sure sends the address to
        // the server.
        tapShown(((DialogMy) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sure));
        assertTrue(waitFor(add::isFinishing));
        assertEquals("添加地址成功", toast());
        String shown = addressList();
        assertTrue(shown, shown.contains("李四") && shown.contains("上海市上海市黄浦区南京东路300号8楼"));
    }

    /** The pre-sale order page's address row lists the addresses; a tap hands the chosen one back. */
    @Test
    public void addressChooseHandsBackTheTappedAddress() {
        Activity host = host();
        // 5001 is passed as the currently chosen address.
        UIHelper.showAddrChoose(host, 5001);
        AddressChoose choose = followForResult(host, AddressChoose.class);
        assertTrue(waitFor(() -> laidOut(choose).contains("徐汇区")));
        assertTrue(laidOut(choose).contains("选择收货地址") && laidOut(choose).contains("管理收货地址"));
        // Row 1 is address 5002.
        click(choose.findViewById(R.id.list_address), 1);
        // The check runs at once, without waitFor, so choosing a row finishes the picker
        // synchronously with no server round trip.
        assertTrue(choose.isFinishing());
        Address a = (Address) shadowOf(choose).getResultIntent().getSerializableExtra("Address");
        assertEquals(5002, a.getAddressId());
        // The district id comes back as the string "2704", whereas the address id is an int.
        assertEquals("2704", a.getDistrictId());
    }

    /** Home's delivery row (old Main) shows the user's addresses and open slots and saves the pick. */
    @Test
    public void immediatelyInfoChooseSavesAddressAndSlot() {
        Intent intent = new Intent(WochuApplication.getInstance(), ImmediatelyInfoChoose.class).putExtra("tag", "main");
        ImmediatelyInfoChoose pick = Robolectric.buildActivity(ImmediatelyInfoChoose.class, intent).setup().get();
        assertTrue(waitFor(() -> pick.findViewById(R.id.rl_address).getVisibility() == View.VISIBLE));
        // The two seeded addresses appear in seeded order, as one joined line each.
        assertEquals(List.of("上海市浦东新区张江路100弄3号501室", "上海市徐汇区漕溪北路88号12楼"),
                wheel(pick, R.id.wheel_address_choose));
        List<String> dates = wheel(pick, R.id.province);
        // Tomorrow must be among the offered dates. The date is computed from the test machine's
        // clock, so it moves with the run day.
        assertTrue(dates.toString(), dates.contains(LocalDate.now().plusDays(1).toString()));
        assertTrue(wheel(pick, R.id.city).size() > 0);

        ((WheelView) pick.findViewById(R.id.province)).setDefault(dates.size() - 1);
        ok(pick);
        assertTrue(waitFor(pick::isFinishing));
        Intent result = shadowOf(pick).getResultIntent();
        // The address wheel is still on index 0 after wheel(), so 5001 comes back.
        assertEquals(5001, result.getIntExtra("AddressId", 0));
        assertEquals(dates.get(dates.size() - 1), savedDate());
    }

    /** The pre-sale order page's date row offers its sale's dates and the shop's slots, and saves the pick. */
    @Test
    public void dateChooseOffersThePresaleDatesAndSavesThePick() {
        String today = LocalDate.now().toString();
        // MinDate 2 and MaxDate 4 are day offsets from CurrentDate, both inclusive. With today as
        // CurrentDate the wheel lists today+2, today+3 and today+4, three dates.
        Intent intent = new Intent(WochuApplication.getInstance(), DateChoose.class)
                .putStringArrayListExtra("listTime", new ArrayList<>(List.of("09:00-12:00", "13:00-17:00", "18:00-21:00")))
                .putExtra("MinDate", 2).putExtra("MaxDate", 4).putExtra("CurrentDate", today);
        DateChoose choose = Robolectric.buildActivity(DateChoose.class, intent).setup().get();
        LocalDate now = LocalDate.now();
        assertEquals(List.of(now.plusDays(2).toString(), now.plusDays(3).toString(), now.plusDays(4).toString()),
                wheel(choose, R.id.id_date));
        ok(choose);
        assertTrue(waitFor(choose::isFinishing));
        // The first of those dates is returned, because wheel() left the date wheel on index 0.
        assertEquals(now.plusDays(2).toString(), shadowOf(choose).getResultIntent().getStringExtra("Date"));
        assertEquals(now.plusDays(2).toString(), savedDate());
    }

    /** The shipping way list, a way's areas and an area's pick-up points: the point picked goes back to the way list's caller. */
    @Test
    public void shippingWayAreaAndPointHandBackThePickedPoint() {
        Activity host = host();
        // Opens the way list for address 5001. The remaining arguments are zeros and an empty
        // string.
        UIHelper.showShippWay(host, 5001, 0, 0, 0, "");
        ShippingWay way = followForResult(host, ShippingWay.class);
        assertTrue(waitFor(() -> laidOut(way).contains("自提点自提")));
        assertTrue(laidOut(way).contains("送货上门") && laidOut(way).contains("选择配送方式"));

        // Row 1 is the pick-up way, whose row opens ShippingArea rather than returning at once.
        click(way.findViewById(R.id.list_shipping_way), 1);
        ShippingArea area = follow(way, ShippingArea.class);
        String areas = laidOut(area);
        assertTrue(areas, areas.contains("浦东自提点") && areas.contains("浦西自提点") && areas.contains("免运费"));
        // Row 0 is the 浦东 area, whose points include 张江自提点.
        click(area.findViewById(R.id.list_shipping_area), 0);
        ShippingPoint point = follow(area, ShippingPoint.class);
        assertTrue(laidOut(point).contains("张江自提点") && laidOut(point).contains("陆家嘴环路1000号"));
        click(point.findViewById(R.id.list_shipping_point), 1);
        // Picking a point finishes the way list itself, so the result lands on the way list's
        // caller and not on the area or point screens.
        assertTrue(waitFor(way::isFinishing));
        Intent result = shadowOf(way).getResultIntent();
        // Area 21 and its second point, 212, come back together in one result intent.
        assertEquals(21, result.getIntExtra("areaId", 0));
        assertEquals(212, result.getIntExtra("pointId", 0));
    }

    /** The pay-way picker shows the ways its caller hands it and returns the chosen one. */
    @Test
    public void payMentsChooseShowsTheWaysItIsGiven() {
        List<PayMent> ways = new ArrayList<>();
        // Builds two ways, with ids 3 and 8, in this order, so the first wheel entry is 货到付款.
        for (String[] w : new String[][]{{"3", "货到付款"}, {"8", "余额支付"}}) {
            PayMent p = new PayMent();
            p.setPay_id(Integer.parseInt(w[0]));
            p.setPay_name(w[1]);
            ways.add(p);
        }
        Activity host = host();
        UIHelper.showPayMents(host, ways);
        PayMentsChoose choose = followForResult(host, PayMentsChoose.class);
        assertTrue(wheel(choose, R.id.wheel_pay_ment).containsAll(List.of("货到付款", "余额支付")));
        ok(choose);
        assertEquals(3, shadowOf(choose).getResultIntent().getIntExtra("PayId", 0));
    }

    /** The coupon picker lists the vouchers the unpaid order can take, by kind with how many are left. */
    @Test
    public void payMentsCouponChooseListsTheOrdersVouchers() {
        Activity host = host();
        // Order 9001 is the seeded unpaid order.
        UIHelper.showCoupon(host, 9001);
        PayMentsCouponChoose choose = followForResult(host, PayMentsCouponChoose.class);
        RadioGroup group = choose.findViewById(R.id.rg_pay_coupon);
        assertTrue(waitFor(() -> group.getChildCount() > 0));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) shown.add(((RadioButton) group.getChildAt(i)).getText().toString());
        // 满99减20 needs more than the order's 88.6; 满59减10 is used; 满199减40 has expired
        assertEquals(List.of("满50减5 (剩余2张)", "满80减8 (剩余1张)"), shown);
        ok(choose);
        Intent result = shadowOf(choose).getResultIntent();
        // The first radio button is taken: its price comes back as the string "5" with coupon id
        // "7101".
        assertEquals("5", result.getStringExtra("couponPrice"));
        assertEquals("7101", result.getStringExtra("coupon_id"));
    }

    /**
     * Refusals the screens show: a district the shop does not deliver to, coupons for an order that
     * is no longer unpaid; and the delivery areas follow the address's district.
     */
    @Test
    public void refusalsAndAreasByDistrict() {
        // AddAddress is opened on its own here, with no AddressMgr in front of it.
        AddAddress add = Robolectric.buildActivity(AddAddress.class).setup().get();
        // A ready-made picker result for 松江区, with isSave set, as AreaChoose2 would return it.
        Intent songjiang = new Intent().putExtra("isSave", true).putExtra("province", "上海市").putExtra("city", "上海市")
                .putExtra("district", "松江区").putExtra("provinceId", 25).putExtra("cityId", 321).putExtra("districtId", 2711);
        // The picker is opened only so that `request` holds the request to answer. What the picker
        // shows is not checked.
        areaPicker(add);
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, songjiang);
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detail_address)).setText("外青松公路100号");
        tapShown(add.findViewById(R.id.add_new_address));
        tapShown(((DialogMy) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sure));
        // The server refuses the district and the screen shows its message in a toast.
        assertTrue(waitFor(() -> "该地区暂不配送".equals(toast())));
        // A refused save leaves the screen open.
        assertFalse(add.isFinishing());
        assertFalse(addressList().contains("外青松公路"));

        Activity host = host();
        // Order 9002 is not unpaid, so the server refuses coupons for it.
        UIHelper.showCoupon(host, 9002);
        PayMentsCouponChoose coupons = followForResult(host, PayMentsCouponChoose.class);
        assertTrue(waitFor(() -> "该订单不能使用优惠券".equals(toast())));
        // After the refusal, no voucher buttons are added.
        assertEquals(0, ((RadioGroup) coupons.findViewById(R.id.rg_pay_coupon)).getChildCount());

        // 5002 is in 徐汇区: delivered only by the 浦西 area, charged the freight below 99
        UIHelper.showShippWay(host, 5002, 0, 0, 0, "");
        ShippingWay way = followForResult(host, ShippingWay.class);
        assertTrue(waitFor(() -> laidOut(way).contains("送货上门")));
        // Row 0 is home delivery, whose areas depend on the address's district.
        click(way.findViewById(R.id.list_shipping_way), 0);
        ShippingArea area = follow(way, ShippingArea.class);
        String areas = laidOut(area);
        // The freight text shows the charge and the threshold above which it is waived.
        assertTrue(areas, areas.contains("浦西") && !areas.contains("浦东") && areas.contains("运费10.0元，满99元免运费"));
    }
}
