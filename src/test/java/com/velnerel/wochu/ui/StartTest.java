/*
 * Starts the app the way the launcher does and follows it to MainAct, covering the first-run guide
 * pages, the ad with its skip button on later runs, and the bottom tabs. A run counts as later
 * when the "share" preferences hold the installed version under "version". Tests that write it
 * before starting take the later-run path, while the first test leaves it unset. Device
 * permissions are granted before each test.
 */
package com.velnerel.wochu.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, through the manifest and the Application class, reaches MainAct's home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /** The newest notice in the stand-in's data, which the home tab's notice bar shows. */
    private static final String HOME_NOTICE = "端午节配送安排";

    private Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Resolves the launch intent from the manifest and checks that it names WelcomeAct, then
     * starts WelcomeAct with that same intent, so a change to the launcher entry fails here first.
     */
    private WelcomeAct launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeAct.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeAct.class, launcher).setup().get();
    }

    @Test
    public void firstRunShowsGuidePagesThenHomeWithServerData() {
        WelcomeAct welcome = launch();
        ViewPager guide = welcome.findViewById(R.id.vp_spalash);
        // Three guide pages, so item 2 is the last one, and tapping it leaves the welcome screen.
        assertEquals(3, guide.getAdapter().getCount());
        guide.setCurrentItem(2);
        // ViewPager creates page views after the selection, so this waits for children before
        // taking the last child as the page to tap.
        waitFor(() -> guide.getChildCount() > 0);
        View lastPage = guide.getChildAt(guide.getChildCount() - 1);
        tapShown(lastPage);

        // Leaving the guide starts the next screen asynchronously, so the wait comes before
        // follow().
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        MainAct main = follow(welcome, MainAct.class);
        assertTrue(waitFor(() -> visibleText(main.getWindow().getDecorView()).contains(HOME_NOTICE)));
    }

    @Test
    public void laterRunShowsTheAdAndSkipGoesHome() {
        // Storing the installed version marks the guide as already seen, so WelcomeAct shows the
        // ad with its countdown skip instead.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        WelcomeAct welcome = launch();
        TextView skip = welcome.findViewById(R.id.tv_count_down);
        assertTrue(waitFor(() -> skip.getVisibility() == View.VISIBLE));
        tapShown(skip);
        MainAct main = follow(welcome, MainAct.class);
        assertTrue(waitFor(() -> visibleText(main.getWindow().getDecorView()).contains(HOME_NOTICE)));
    }

    @Test
    public void tabsOpenTheirFragments() {
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // A condition that never holds makes waitFor run the startup requests and posted tasks for
        // its whole wait; its result is ignored on purpose.
        waitFor(() -> false);
        tapShown(main.findViewById(R.id.rb_category));
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CategoryNewFragment") != null));
        tapShown(main.findViewById(R.id.rb_cart));
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CartFragment") != null));
        // Logged out, the mine tab asks for a login first.
        tapShown(main.findViewById(R.id.rb_my));
        assertEquals(MyLoginAct.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
