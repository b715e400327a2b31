/*
 * Runs the address screens end to end under Robolectric, against the ShopServer that
 * AddressTestSupport restarts with seeded data before each test. Each test logs in USER, who has
 * two addresses, or NEW_USER, who has none. It then opens the list from MainAct's mine tab and
 * follows the activities each tap starts to the edit, new-address and map screens. Assertions read
 * rendered text of RecyclerView rows and fields, so they depend on the seeded addresses and
 * places. A map pick must go through followForResult and then returnResult with the same request
 * slot, so that the picked place reaches the screen that asked for it.
 */
package com.velnerel.wochu.address;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.addressmanager.AddListAct;
import com.velnerel.wochu.ui.activity.addressmanager.MapActivity;
import com.velnerel.wochu.ui.activity.newaddress.EditAddressAct;
import com.velnerel.wochu.ui.activity.newaddress.NewAddressAct;
import com.velnerel.wochu.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list, new and edited addresses and the map pick, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AddressTestSupport {

    /** The list as the mine tab's 收货地址 row starts it. */
    private static AddListAct openList() {
        // setup() takes MainAct through create, start and resume, so its views exist before the
        // tab is tapped.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_my));
        // The address row only shows once the mine tab's content is up, so tapping before this
        // wait would hit a missing or hidden view.
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_shouhuodiz) != null && main.findViewById(R.id.ll_shouhuodiz).isShown()));
        // Drops the intents MainAct started during setup, so the next intent recorded is the one
        // from the tap below.
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.ll_shouhuodiz));
        return follow(main, AddListAct.class);
    }

    /**
     * Opens the edit screen for the row holding the given words, then waits until the consignee
     * field is filled, so callers see the loaded address before they read or type.
     */
    private EditAddressAct edit(AddListAct list, String words) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains(words)));
        tapShown(row(rows, words));
        EditAddressAct edit = follow(list, EditAddressAct.class);
        EditText consignee = edit.findViewById(R.id.et_consignee);
        assertTrue(waitFor(() -> consignee.length() > 0));
        return edit;
    }

    /**
     * USER's seeded default is 张江路100弄 (5001), so only that row should carry the 默认地址 ("default
     * address") label.
     */
    @Test
    public void listShowsTheAddressesWithTheDefaultMarked() {
        login(USER);
        AddListAct list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Waits for the second address as well, so both rows are laid out before row() searches
        // them.
        assertTrue(waitFor(() -> visibleText(rows).contains("漕溪北路88号")));
        assertTrue(visibleText(row(rows, "张江路100弄")).contains("默认地址"));
        assertFalse(visibleText(row(rows, "漕溪北路88号")).contains("默认地址"));
    }

    /**
     * NEW_USER has no address, so the list shows the empty message and its RecyclerView is set to
     * GONE.
     */
    @Test
    public void noAddressShowsTheEmptyView() {
        login(NEW_USER);
        AddListAct list = openList();
        assertTrue(waitFor(() -> text(list).contains("您还没有收货地址")));
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
    }

    /**
     * Turning the switch on applies the default at once, with no save tap; the wait for the dialog
     * to close is how the test knows the request ended.
     */
    @Test
    public void deleteAndDefaultFromTheEditScreen() {
        login(USER);
        AddListAct list = openList();
        EditAddressAct edit = edit(list, "漕溪北路88号");
        SwitchButton isDefault = edit.findViewById(R.id.switch_default_address);
        assertFalse(isDefault.isChecked());
        tapShown(isDefault);
        assertTrue(waitFor(() -> !edit.isDialogShowing()));
        // A freshly opened list must show 漕溪北路88号 as default, which proves the server stored the
        // change.
        AddListAct again = openList();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains("漕溪北路88号")));
        assertTrue(visibleText(row(rows, "漕溪北路88号")).contains("默认地址"));

        EditAddressAct other = edit(again, "张江路100弄");
        // Deleting from the edit screen finishes it; rows still belongs to the list opened as
        // again, which must drop the row without being reopened.
        tapShown(other.findViewById(R.id.btn_address_delete));
        assertTrue(waitFor(other::isFinishing));
        assertTrue(waitFor(() -> !visibleText(rows).contains("张江路100弄")));
        assertTrue(visibleText(rows).contains("漕溪北路88号"));
    }

    /**
     * Builds a new address through every input: typed name and mobile, the district picker, the
     * map pick and the detail field.
     */
    @Test
    public void newAddressWithAMapPickIsSavedAndListed() {
        login(USER);
        AddListAct list = openList();
        tapShown(list.findViewById(R.id.tv_bottom));
        NewAddressAct add = follow(list, NewAddressAct.class);
        ((EditText) add.findViewById(R.id.et_consignee)).setText("李四");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13912345678");
        // The district picker's confirm button has no id the test uses, so it is found by its
        // exact label 确定 ("OK") in the decor view; confirming without a change gives 上海市，上海市，黄浦区.
        tapShown(add.findViewById(R.id.et_district));
        assertTrue(waitFor(() -> button(add.getWindow().getDecorView(), "确定") != null));
        tapShown(button(add.getWindow().getDecorView(), "确定"));
        assertEquals("上海市，上海市，黄浦区", ((EditText) add.findViewById(R.id.et_district)).getText().toString());

        tapShown(add.findViewById(R.id.iv_go_map));
        // A one-element array acts as an out parameter: followForResult returns the map and stores
        // the request, which returnResult needs later.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        MapActivity map = followForResult(add, MapActivity.class, request);
        ListView found = pickSearch(map, "南京东路", "南京东路步行街");
        tapRow(found, 0);
        // Choosing an in-area place finishes the map at once; returnResult then hands the map's
        // result intent to the new-address screen.
        assertTrue(map.isFinishing());
        returnResult(add, map, request[0]);
        // The field joins the place name and its street with no separator: 南京东路步行街 + 南京东路300号.
        assertEquals("南京东路步行街南京东路300号", ((EditText) add.findViewById(R.id.et_address)).getText().toString());

        ((EditText) add.findViewById(R.id.et_detail_add)).setText("5号楼101室");
        // Save is enabled only when every field is filled and the mobile number passes, as
        // saveNeedsEveryFieldAndAMobileNumber checks case by case.
        assertTrue(add.findViewById(R.id.btn_address_save).isEnabled());
        tapShown(add.findViewById(R.id.btn_address_save));
        assertTrue(waitFor(add::isFinishing));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains("李四")));
        // The list row shows address plus detail: 南京东路步行街南京东路300号 + 5号楼101室.
        assertTrue(visibleText(row(rows, "李四")).contains("南京东路步行街南京东路300号5号楼101室"));
    }

    /**
     * Types the words into the map's search box and waits until the stand-in's places are listed
     * and the delivery outline has come (the first place drawn as deliverable).
     */
    private static ListView pickSearch(MapActivity map, String words, String first) {
        // Taps the search box before typing, as a user would, so the text is entered through the
        // focused field.
        EditText box = map.findViewById(R.id.title_bar_input);
        tapShown(box);
        box.setText(words);
        ListView found = map.findViewById(R.id.searchAddrList);
        // Waits for at least one result before reading rows.
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        assertEquals(View.VISIBLE, found.getVisibility());
        // getView(0, null, found) builds a fresh row from the adapter, so its colour reflects the
        // adapter's current state; the wait lasts until the delivery outline has recoloured that
        // row.
        assertTrue(waitFor(() -> ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.tv_addr))
                .getCurrentTextColor() == Color.parseColor("#011e00")));
        assertEquals(first, ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.tv_name)).getText().toString());
        return found;
    }

    /**
     * Replaces consignee and detail on the second address; the list row must then show the street
     * joined with the new detail, 漕溪北路88号 + 15楼.
     */
    @Test
    public void editedAddressIsSavedAndShown() {
        login(USER);
        AddListAct list = openList();
        EditAddressAct edit = edit(list, "漕溪北路88号");
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("王大鲜");
        ((EditText) edit.findViewById(R.id.et_detail_add)).setText("15楼");
        tapShown(edit.findViewById(R.id.btn_address_save));
        assertTrue(waitFor(edit::isFinishing));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains("王大鲜")));
        assertTrue(visibleText(row(rows, "王大鲜")).contains("漕溪北路88号15楼"));
    }

    /**
     * Checks the map's nearby list, the search results and their order, and that only in-area
     * results can be chosen.
     */
    @Test
    public void mapSearchAnswersFromTheStandInsPlacesAndRefusesOnesOutsideTheArea() {
        login(USER);
        AddListAct list = openList();
        EditAddressAct edit = edit(list, "张江路100弄");
        tapShown(edit.findViewById(R.id.et_address));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        MapActivity map = followForResult(edit, MapActivity.class, request);
        // The nearby list comes from the stand-in's places around the map's centre.
        assertTrue(waitFor(() -> "人民广场".contentEquals(((TextView) map.findViewById(R.id.tv_name)).getText())));

        // 浦东 matches three seeded places, and the names are read back in adapter order, each
        // followed by ';'.
        ListView found = pickSearch(map, "浦东", "张江高科技园区");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            names.append(((TextView) found.getAdapter().getView(i, null, found).findViewById(R.id.tv_name)).getText()).append(';');
        }
        assertEquals("张江高科技园区;陆家嘴中心绿地;上海浦东国际机场;", names.toString());

        // Row 2, the airport, lies outside the delivery area: tapping it leaves the map open. Row
        // 1 is inside, so tapping it finishes the map.
        tapRow(found, 2);
        assertFalse(map.isFinishing());
        tapRow(found, 1);
        assertTrue(map.isFinishing());
        returnResult(edit, map, request[0]);
        // The chosen place is written back as name plus street: 陆家嘴中心绿地 + 陆家嘴环路500号.
        assertEquals("陆家嘴中心绿地陆家嘴环路500号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
    }

    /**
     * Fills every field except the mobile number, then checks that each bad number keeps save
     * disabled.
     */
    @Test
    public void saveNeedsEveryFieldAndAMobileNumber() {
        login(USER);
        AddListAct list = openList();
        tapShown(list.findViewById(R.id.tv_bottom));
        NewAddressAct add = follow(list, NewAddressAct.class);
        View save = add.findViewById(R.id.btn_address_save);
        ((EditText) add.findViewById(R.id.et_consignee)).setText("李四");
        ((EditText) add.findViewById(R.id.et_district)).setText("上海市，上海市，黄浦区");
        ((EditText) add.findViewById(R.id.et_detail_add)).setText("人民大道120号");
        // The bad numbers are 10 digits, an 11-digit number starting 12, one starting 2, and an
        // empty string. The assert message is the number, so a failure names its case.
        for (String bad : new String[]{"1391234567", "12912345678", "23912345678", ""}) {
            ((EditText) add.findViewById(R.id.et_mobile)).setText(bad);
            assertFalse(bad, save.isEnabled());
        }
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13912345678");
        // Only the full 11-digit 139… number enables save. Clearing the consignee disables it
        // again, which shows enablement is rechecked on each edit.
        assertTrue(save.isEnabled());
        ((EditText) add.findViewById(R.id.et_consignee)).setText("");
        assertFalse(save.isEnabled());
    }

    @Test
    public void firstAddressOfAUserBecomesTheDefault() {
        // With no saved address the empty view offers a 新建收货地址 ("new delivery address") button.
        login(NEW_USER);
        AddListAct list = openList();
        assertTrue(waitFor(() -> text(list).contains("您还没有收货地址")));
        tapShown(button(list.getWindow().getDecorView(), "新建收货地址"));
        NewAddressAct add = follow(list, NewAddressAct.class);
        SwitchButton isDefault = add.findViewById(R.id.switch_default_address);
        // The default switch turns on by itself for a user with no address, possibly after the
        // screen starts, hence the wait.
        assertTrue(waitFor(isDefault::isChecked));
        ((EditText) add.findViewById(R.id.et_consignee)).setText("新用户");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13800000002");
        ((EditText) add.findViewById(R.id.et_district)).setText("上海市，上海市，徐汇区");
        ((EditText) add.findViewById(R.id.et_detail_add)).setText("虹桥路1号");
        tapShown(add.findViewById(R.id.btn_address_save));
        assertTrue(waitFor(add::isFinishing));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains("新用户")));
        // The saved first address must come back from the server marked default.
        assertTrue(waitFor(() -> visibleText(row(rows, "新用户")).contains("默认地址")));
    }
}
