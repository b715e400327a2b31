package com.velnerel.wochu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import backend.ShopServer;

import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.constant.ApiConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in for a test class and points the app's hosts at it (the wochu.server
 * setting that ApiConstants reads), and idles the paused main looper while OkHttp's threads answer.
 */
public abstract class AppTestSupport {
    protected static ShopServer server;

    /**
     * A fresh stand-in for each test class, on one port for the whole run: test classes share a
     * Robolectric sandbox, where ApiConstants' hosts keep the value they were first given.
     */
    @BeforeClass
    public static void startServer() {
        // The shop's evening: today's delivery slots have closed, so carts deliver tomorrow.
        System.setProperty("wochu.clock", "20:00");
        server = ShopServer.start(Integer.getInteger("wochu.test.port", 0));
        System.setProperty("wochu.test.port", String.valueOf(server.port()));
        System.setProperty("wochu.server", server.url());
        ApiConstants.API_SERVER_HOST = ApiConstants.PAY_SERVER_HOST = ApiConstants.CART_HOST = server.url();
        ApiConstants.IMAGE_UPLOAD_HOST = ApiConstants.CMS_HOST = ApiConstants.BASE_SERVER_HOST = server.url();
    }

    /** Test classes share a sandbox, where the app's saved settings are cached: each test starts logged out. */
    @Before
    public void loggedOut() {
        WochuApplication.getInstance().cleanLoginInfo();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds, moving its clock on
     * by 100 ms a turn so that delayed messages come due.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Downloads the old clients' appConfig.xml from the stand-in, as the launcher does. */
    public static void oldConfig() {
        ApiClient.getHttpAppConifg(null);
        if (!waitFor(() -> new java.io.File(ApiConstants.PATH_APPCONFIG, "appConfig.xml").exists())) {
            throw new AssertionError("appConfig.xml not downloaded");
        }
    }

    /** Starts the activity that the last one asked for, through the manifest. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to be started, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        return controller.setup().get();
    }

    /**
     * Starts the activity the last one asked for as its manifest entry says: a singleTask or
     * singleInstance activity that is running gets the intent in onNewIntent; any other starts anew.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, ActivityController<T> running) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> expected = (Class<T>) running.get().getClass();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to be started, got " + next);
        }
        int mode;
        try {
            mode = from.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            running.newIntent(next);
            return running.get();
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Taps a view as a user does, once it shows: it must be shown, with a size once the screen is
     * laid out, within the ten seconds that waitFor gives. Runs what the tap posts.
     */
    public static void tapShown(View v) {
        if (!waitFor(() -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0)) {
            throw new AssertionError("not shown to tap: " + v + " " + v.getWidth() + "x" + v.getHeight());
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls a list to a row (by adapter position) and touches its middle as a finger does, so
     * that only a row the user can reach, inside its list, takes the tap.
     */
    public static void tapRow(AbsListView list, int position) {
        list.setSelection(position);
        View[] row = {null};
        if (!waitFor(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null
                && row[0].isShown() && row[0].getWidth() > 0 && row[0].getHeight() > 0)) {
            throw new AssertionError("row " + position + " not shown to tap: " + row[0]);
        }
        float x = row[0].getLeft() + row[0].getWidth() / 2f, y = row[0].getTop() + row[0].getHeight() / 2f;
        if (x >= list.getWidth() || y >= list.getHeight()) {
            throw new AssertionError("row outside its " + list.getWidth() + "x" + list.getHeight() + " list");
        }
        touch(list, x, y);
    }

    /** Runs step with path answered by the handler made from its usual one, then puts the usual one back. */
    public static void rerouted(String path, UnaryOperator<ShopServer.Handler> handler, Runnable step) {
        ShopServer.Handler usual = server.handler(path);
        server.route(handler.apply(usual), path);
        try {
            step.run();
        } finally {
            server.route(usual, path);
        }
    }

    /** A finger down and up at (x, y) of a view, then what that posts. */
    public static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The visible text of a view tree, one string per TextView. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
