/*
 * Checks where a picked delivery address appears. It covers the home tab's address line after
 * TimAddSelAct, using a saved address or a searched place, and the cart's title after
 * AddressChoiceActivity. The main field is set by openFromHome, or by the cart test itself, before
 * homeAddress() reads from it. Each test logs in USER, whose seeded default 张江路100弄 is what the
 * home line shows first. The cart test also sends a reload to the server with the address list
 * answered empty, and destroys the chooser before its set-default answer returns; the title must
 * still update.
 */
package com.velnerel.wochu.address;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.addressmanager.AddressChoiceActivity;
import com.velnerel.wochu.ui.activity.addressmanager.view.TimAddSelAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery address picked from home (a saved one or a searched place) and from the cart. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest extends AddressTestSupport {

    /**
     * Null until a test builds MainAct; homeAddress() dereferences it, so it must be set first.
     */
    private MainAct main;

    private TextView homeAddress() {
        return main.findViewById(R.id.tv_new_address);
    }

    private TimAddSelAct openFromHome() {
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        // Waiting for the seeded default makes sure the home line has loaded, so any later change
        // in its text comes from the pick.
        assertTrue(waitFor(() -> homeAddress() != null && homeAddress().getText().toString().contains("张江路100弄")));
        tapShown(main.findViewById(R.id.ll_address_time));
        return follow(main, TimAddSelAct.class);
    }

    @Test
    public void savedAddressPickedOnHomeIsShownThere() {
        login(USER);
        TimAddSelAct pick = openFromHome();
        RecyclerView rows = pick.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains("漕溪北路88号")));
        tapShown(row(rows, "漕溪北路88号"));
        assertTrue(waitFor(pick::isFinishing));
        // A saved address shows on home with city, district and detail: 上海市徐汇区 + 漕溪北路88号 + 12楼.
        assertTrue(waitFor(() -> "上海市徐汇区漕溪北路88号12楼".contentEquals(homeAddress().getText())));
    }

    @Test
    public void searchedPlaceInTheAreaIsShownOnHomeAndOneOutsideIsRefused() {
        login(USER);
        TimAddSelAct pick = openFromHome();
        EditText search = pick.findViewById(R.id.et_search);
        RecyclerView found = pick.findViewById(R.id.recycler_view_search_address);

        tapShown(search);
        search.setText("机场");
        // Sends the keyboard's search action, as pressing the search key would, to run the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> visibleText(found).contains("上海浦东国际机场")));
        tapShown(row(found, "上海浦东国际机场"));
        // The airport is outside the delivery area, so the picker refuses it and stays open.
        assertFalse(pick.isFinishing());

        search.setText("徐家汇");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> visibleText(found).contains("徐家汇地铁站")));
        // A new search replaces the earlier results rather than adding to them.
        assertFalse(visibleText(found).contains("机场"));
        tapShown(row(found, "徐家汇地铁站"));
        assertTrue(pick.isFinishing());
        // A searched place shows on home by its name alone, unlike a saved address.
        assertTrue(waitFor(() -> "徐家汇地铁站".contentEquals(homeAddress().getText())));
    }

    @Test
    public void addressChosenFromTheCartIsSetThere() {
        login(USER);
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_cart));
        // The cart fragment is attached after the tab tap, so it is awaited by its tag before its
        // view is read.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CartFragment") != null));
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag("CartFragment");
        TextView title = cart.getView().findViewById(R.id.tv_title);
        tapShown(title);
        // Built from the intent MainAct recorded; the controller is kept to pause, resume and
        // destroy the screen later.
        ActivityController<AddressChoiceActivity> running = Robolectric.buildActivity(AddressChoiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AddressChoiceActivity choice = running.get();
        RecyclerView rows = choice.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleText(rows).contains("漕溪北路88号")));
        // A reload that answers with no list keeps the rows shown, and they still work.
        String list = "GET /client/v1/member/address/list";
        // Counts the list fetches made so far, so the wait below can tell when the resume sends a
        // new one.
        long asked = server.requests().stream().filter(list::equals).count();
        // The handler answers null for the list path only inside this block; pause then resume
        // triggers the reload.
        rerouted("/client/v1/member/address/list", usual -> q -> null, () -> {
            running.pause().resume();
            assertTrue(waitFor(() -> server.requests().stream().filter(list::equals).count() > asked));
            // After the reload is seen, waits another 500 ms so the empty answer is handled before
            // the rows are used.
            long end = System.currentTimeMillis() + 500;
            assertTrue(waitFor(() -> System.currentTimeMillis() > end));
        });
        // Tapped, and the screen is gone before the set-default answer comes back.
        row(rows, "漕溪北路88号").performClick();
        assertTrue(choice.isFinishing());
        // Destroys the chooser right after the tap, so the set-default answer arrives with no
        // screen left.
        running.pause().stop().destroy();
        assertTrue(waitFor(() -> "上海市徐汇区漕溪北路88号12楼".contentEquals(title.getText())));
        // Keeps the test running a further second, so answers that arrive late are still handled
        // while this test runs.
        long end = System.currentTimeMillis() + 1000;
        assertTrue(waitFor(() -> System.currentTimeMillis() > end));
    }
}
