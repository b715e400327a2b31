/*
 * Robolectric tests that open the legacy map screens, the older MainAct tabs, the scan screen and
 * the upload test screen, and check what each one shows against the server inherited from
 * AppTestSupport. Before each test, prepare grants permissions and stores the app version; tests
 * that need an account first call login, which saves a UserInfo carrying a token issued by that
 * server. A screen is either built directly with the extras its callers send, or followed from the
 * intent that the previous screen started. Results are handed back by hand with receiveResult.
 * Asynchronous loads and toasts are awaited with waitFor.
 */
package com.velnerel.wochu.old;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.opensource.zxing.activity.CaptureActivity;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.dao.CategoryDao;
import com.velnerel.wochu.model.AddressByDistrictInfo;
import com.velnerel.wochu.model.LocAddress;
import com.velnerel.wochu.ui.AddAddress;
import com.velnerel.wochu.ui.LookDistributionActivity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.MapActivitybk1;
import com.velnerel.wochu.ui.TestActivity;
import com.velnerel.wochu.ui.WCMapActivity;
import com.velnerel.wochu.ui.activity.TencentMapMainActivity;
import com.velnerel.wochu.ui.activity.TencentMapSearchActivity;
import com.velnerel.wochu.ui.fragment.tab.CategoryFragment;
import com.velnerel.wochu.ui.fragment.tab.MyFragment;
import com.velnerel.wochu.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old map screens (the Tencent map address picker and its search, the order's logistics and the
 * courier's position, the older Baidu picker), the old mine and category tabs hosted in MainAct,
 * the scan screen and the upload test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMapScreensTest extends AppTestSupport {

    /**
     * Account used by the logistics and mine-tab tests; order W9803 and the figures asserted in
     * oldMineTabShowsTheMembersFigures are looked up under this login.
     */
    private static final String ORDER_USER = "13800000008";

    @Before
    public void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that screens checking these permissions while they are being set up
        // go ahead instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // commit() rather than apply() writes the version synchronously, so the preference is in
        // place before the first activity of the test is built.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("version", Utils.getVersion(app)).commit();
        oldConfig();
    }

    /**
     * Token comes from server.login, so later requests from the screens carry one the server
     * knows; the guid and alias are what screens such as the mine tab display.
     */
    private static void login(String account, String guid, String alias) {
        UserInfo u = new UserInfo();
        u.setAccess_token(server.login(account));
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid(guid);
        u.setAlias(alias);
        u.setAccount(account);
        u.setIssued("");
        u.setExpires("");
        WochuApplication.getInstance().saveLoginInfo(u);
    }

    /** Gives the device's location service a fix here. */
    private static void deviceAt(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamped with the current time so the fix reads as recent.
        here.setTime(System.currentTimeMillis());
        // The fix goes to the shadow LocationManager, so it is the location the picker receives
        // when it asks for one.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static void assertToast(String text) {
        // The result of waitFor is ignored on purpose: if it times out, assertEquals still fails
        // and reports the toast that was actually shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Set by openPicker and read by the test afterwards: the test needs the AddAddress screen that
     * launched the picker in order to return the picked result to it.
     */
    private static AddAddress addAddress;
    private static Intent pickerIntent;

    private static TencentMapMainActivity openPicker() {
        addAddress = Robolectric.buildActivity(AddAddress.class).setup().get();
        tapShown(addAddress.findViewById(R.id.add_addres_loc_img));
        // peek leaves the intent queued, so follow can still take it; the copy kept here is the
        // request that receiveResult answers later.
        pickerIntent = shadowOf(addAddress).peekNextStartedActivity();
        return follow(addAddress, TencentMapMainActivity.class);
    }

    /** The picker opened with the device's fix lists the places around it; one tapped fills the new address. */
    @Test
    public void mapPickerListsThePlacesAroundTheFixAndReturnsTheRegionOfOne() {
        // Device fix used by the picker to list the places nearby.
        deviceAt(31.2317, 121.4753);
        TencentMapMainActivity picker = openPicker();
        ListView list = picker.findViewById(R.id.list_view);
        // More than one row means the nearby places have loaded, not just the first one.
        assertTrue(waitFor(() -> list.getChildCount() > 1));
        LocAddress first = (LocAddress) list.getAdapter().getItem(0);
        assertEquals("人民广场", first.getTitle());
        assertTrue(visibleText(list), visibleText(list).contains("人民大道120号"));

        tapRow(list, 0);
        assertTrue(waitFor(picker::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        AddressByDistrictInfo region = (AddressByDistrictInfo) result.getSerializableExtra("AddressByDistrictInfo");
        // Ids of the province, city and district that the picker resolved for the tapped place, as
        // the server returns them.
        assertEquals(25, region.getProvinceId());
        assertEquals(321, region.getCityId());
        assertEquals(2703, region.getDistrictId());
        assertEquals("黄浦区", ((LocAddress) result.getSerializableExtra("LocAddress")).getDistrict());
        // The result is passed back by hand; AddAddress then shows the place title and the
        // district in its form.
        shadowOf(addAddress).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        String shown = visibleText(addAddress.getWindow().getDecorView());
        assertTrue(shown, shown.contains("人民广场") && shown.contains("黄浦区"));
    }

    @Test
    public void mapSearchFindsPlacesAndRefusesADistrictNotServed() {
        TencentMapMainActivity picker = openPicker();
        // The title bar input is touched rather than tapped; that touch is what starts the search
        // screen.
        OldTestSupport.touch(picker.findViewById(R.id.title_bar_input));
        TencentMapSearchActivity search = follow(picker, TencentMapSearchActivity.class);
        EditText input = search.findViewById(R.id.title_bar_input);
        ListView list = search.findViewById(R.id.result);

        // Setting the text is enough to start the search; the wait covers the asynchronous reply.
        input.setText("佘山");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertTrue(visibleText(list), visibleText(list).contains("佘山国家森林公园"));
        tapRow(list, 0);
        // Tapping a place in a district that is not served only shows a toast, so the search
        // screen stays open.
        assertToast("松江区暂不在配送范围内");
        assertFalse(search.isFinishing());

        input.setText("静安寺");
        // The first query also gave exactly one row, so the district check makes sure this is the
        // new result and not the old one.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1
                && "静安区".equals(((LocAddress) list.getAdapter().getItem(0)).getDistrict())));
        tapRow(list, 0);
        assertTrue(waitFor(search::isFinishing));
    }

    private static LookDistributionActivity openLogistics(String orderSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookDistributionActivity.class);
        // The screen reads the order number from the "orderNum" extra.
        intent.putExtra("orderNum", orderSn);
        return Robolectric.buildActivity(LookDistributionActivity.class, intent).setup().get();
    }

    @Test
    public void logisticsOfAnOrderOutForDeliveryAndItsCallDialsTheCourier() {
        login(ORDER_USER, "U0008", "订单用户");
        LookDistributionActivity look = openLogistics("W9803");
        ListView list = look.findViewById(R.id.look_distribution_list_view);
        // Three rows is the full track of W9803; before the reply arrives the adapter may still be
        // null.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3));
        String shown = visibleText(look.getWindow().getDecorView());
        assertTrue(shown, shown.contains("查看配送"));
        assertTrue(shown, shown.contains("配送员张师傅正在为您配送"));
        assertTrue(shown, shown.contains("您的订单已提交"));
        assertTrue(shown, shown.contains("查看配送员位置"));

        tapShown(look.findViewById(R.id.layout_call));
        // getNextStartedActivity takes the intent off the queue, so a later check will not see
        // this dial intent again.
        Intent dial = shadowOf(look).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getData().toString());
    }

    @Test
    public void courierMapFromTheLogisticsShowsTheDeliveryWindowAndCentresOnTheCourier() {
        login(ORDER_USER, "U0008", "订单用户");
        LookDistributionActivity look = openLogistics("W9803");
        ListView list = look.findViewById(R.id.look_distribution_list_view);
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        // In the first track row, the courier link opens the courier's map.
        tapShown(list.getChildAt(0).findViewById(R.id.order_track_layout));
        WCMapActivity map = follow(look, WCMapActivity.class);
        TextView message = map.findViewById(R.id.message);
        assertTrue(waitFor(() -> message.getText().toString().startsWith("预计送达时间：")));
        assertTrue(message.getText().toString(),
                message.getText().toString().matches("预计送达时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}"));
        assertEquals("配送员位置", ((TextView) map.findViewById(R.id.title_bar_content)).getText().toString());
        // The map is centred on the courier position the server reports for W9803.
        LatLng centre = ((MapView) map.findViewById(R.id.map)).getMap().getMapCenter();
        assertEquals(31.2389, centre.getLatitude(), 1e-6);
        assertEquals(121.4837, centre.getLongitude(), 1e-6);
    }

    @Test
    public void courierMapRefusesAnOrderNotYetOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCMapActivity.class);
        intent.putExtra(WCMapActivity.MY_ORDER_NUM, "W9802");
        // The phone extra is left empty; only the order number is what is being tested.
        intent.putExtra(WCMapActivity.PHONE_NUM, "");
        WCMapActivity map = Robolectric.buildActivity(WCMapActivity.class, intent).setup().get();
        assertToast("订单尚未出库，暂无配送员位置");
        // For an order that is not yet out, the toast is the only output and the delivery-window
        // line stays empty.
        assertEquals("", ((TextView) map.findViewById(R.id.message)).getText().toString());
    }

    /** Nothing starts MapActivitybk1 (a backup of MapActivity); opened with the extras MapActivity's callers send. */
    @Test
    public void olderBaiduPickerShowsTheAddressOfItsPoint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivitybk1.class);
        // Latitude and longitude are passed as strings, the way this screen reads them.
        intent.putExtra("lat", "31.2236");
        intent.putExtra("lon", "121.4453");
        intent.putExtra("address", "南京西路1686号");
        MapActivitybk1 map = Robolectric.buildActivity(MapActivitybk1.class, intent).setup().get();
        TextView current = map.findViewById(R.id.current_addr_tv);
        assertTrue(waitFor(() -> current.getText().length() > 0));
        // The address line is province, city and district written together with no separators,
        // followed by the street.
        assertEquals("上海市上海市静安区南京西路1686号", current.getText().toString());
        assertEquals("确定", ((TextView) map.findViewById(R.id.bottom_ok)).getText().toString());
    }

    /** Nothing starts TestActivity; it shows its one upload button. */
    @Test
    public void uploadTestScreenOpens() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("上传测试图片", ((TextView) test.findViewById(R.id.test_but)).getText().toString());
    }

    /**
     * MainAct is set up first so that the fragment's host exists; commitNow attaches the fragment
     * synchronously, so its view exists as soon as this method returns.
     */
    private static MainAct hostIn(Fragment fragment) {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commitNow();
        return main;
    }

    /** Nothing builds MyFragment: hosted where the tabs are, in MainAct's content. */
    @Test
    public void oldMineTabShowsTheMembersFigures() {
        login(ORDER_USER, "U0008", "订单用户");
        MyFragment mine = new MyFragment();
        hostIn(mine);
        View view = mine.getView();
        TextView alias = view.findViewById(R.id.tv_alias);
        // The alias is filled in once the member data has loaded, so the test waits for it before
        // reading the other figures.
        assertTrue(waitFor(() -> "订单用户".equals(alias.getText().toString())));
        assertEquals(ORDER_USER, ((TextView) view.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("3000", ((TextView) view.findViewById(R.id.tv_eMoney)).getText().toString());
        assertEquals("1", ((TextView) view.findViewById(R.id.tv_payment_due)).getText().toString());
        assertEquals("2", ((TextView) view.findViewById(R.id.tv_tobe_shipped)).getText().toString());
        // With nothing to evaluate, the evaluation count is hidden instead of showing zero.
        assertEquals(View.GONE, view.findViewById(R.id.tv_tobe_discuss).getVisibility());
    }

    /**
     * Nothing builds CategoryFragment: hosted in MainAct (GetCategoryListTask reports to MainAct), whose
     * GetCategory fills the category table it reads (nothing in this version calls it: run here as
     * the start would). Its scan entry opens the scan screen, which closes with no scan (no camera).
     */
    @Test
    public void oldCategoryTabShowsTheStoredCategoriesAndOpensTheScanner() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // GetCategory is not public, so it is reached through reflection and setAccessible.
        Method fill = MainAct.class.getDeclaredMethod("GetCategory");
        fill.setAccessible(true);
        fill.invoke(main);
        // GetCategory stores the categories asynchronously; the wait lasts until more than five
        // rows can be read back from the table.
        assertTrue(waitFor(() -> {
            List<?> stored = new CategoryDao(main).queryLocalList(0);
            return stored != null && stored.size() > 5;
        }));
        CategoryFragment category = new CategoryFragment();
        // commitNow gives the fragment its view right away, so the two lists can be looked up on
        // the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, category).commitNow();
        RecyclerView left = category.getView().findViewById(R.id.rv_category);
        RecyclerView grid = category.getView().findViewById(R.id.rv_gv_list);
        assertTrue(waitFor(() -> left.getAdapter() != null && grid.getAdapter() != null && grid.getChildCount() > 0));
        // Six entries in the left list, which holds the 全部 商品 entry and the stored categories.
        assertEquals(6, left.getAdapter().getItemCount());
        String shown = visibleText(category.getView());
        // The label 全部商品 is drawn on two lines, so the visible text contains it with a line break.
        assertTrue(shown, shown.contains("全部\n商品"));
        assertTrue(shown, shown.contains("乳品烘焙"));
        assertTrue(shown, shown.contains("鲜奶酸奶") && shown.contains("面包糕点"));

        // Cleared so that the next started intent is the scanner's and not one started by MainAct
        // during setup.
        shadowOf(main).clearNextStartedActivities();
        tapShown(category.getView().findViewById(R.id.ll_qr));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Without a camera the scan screen closes at once with RESULT_CANCELED.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }
}
