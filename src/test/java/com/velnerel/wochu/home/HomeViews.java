package com.velnerel.wochu.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Finding views in the screens of the home, category and search tests. */
final class HomeViews {

    private HomeViews() {
    }

    /**
     * Points the app's hosts at this class's stand-in. The hosts are statics read once per
     * sandbox, so a later test class in the same JVM would still reach the first class's server.
     */
    static void pointHostsAt(String url) {
        ApiConstants.API_SERVER_HOST = url;
        ApiConstants.PAY_SERVER_HOST = url;
        ApiConstants.CART_HOST = url;
        ApiConstants.IMAGE_UPLOAD_HOST = url;
        ApiConstants.CMS_HOST = url;
        ApiConstants.BASE_SERVER_HOST = url;
    }

    /**
     * Robolectric restarts the clock for each test but keeps the main thread's animation clock,
     * which still holds the time an earlier test reached: a scroll started in a frame would begin
     * in the future and stop at once. Reading the time outside a frame sets it to this test's clock.
     */
    static void freshAnimationClock() {
        AnimationUtils.currentAnimationTimeMillis();
    }

    /** MainAct as a later run opens it (no guide pages), on its home tab. */
    static MainAct startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // the device's id, by which the logged-out cart is kept
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        return Robolectric.buildActivity(MainAct.class).setup().get();
    }

    /** Every view with this id under root, in tree order. */
    static List<View> byId(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    /** The first TextView under root whose text holds the given text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The view of a TabLayout's tab, as the user sees it. */
    static View tab(TabLayout tabs, int index) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    /** The nearest ancestor of v (or v) that is a direct child of parent. */
    static View childOf(View parent, View v) {
        while (v != null && v.getParent() != parent) v = (View) v.getParent();
        return v;
    }
}
