package com.velnerel.wochu.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.mine.view.FavoriteActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.Utils;

import backend.ShopServer;

import org.junit.Before;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts MainAct past the guide pages, logs in through the stand-in, and taps views by text. */
abstract class GoodsTestSupport extends AppTestSupport {

    protected Application app;

    /** Each test starts from the stand-in's seed (same port, so the app's hosts stay right). */
    @Before
    public void prepare() {
        int port = server.port();
        server.stop();
        server = ShopServer.start(port);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
    }

    /** Logs a seeded user in as the login screen would: the stand-in's token, saved by the app. */
    protected static String login(String account, String guid, String alias) {
        String token = server.login(account);
        UserInfo u = new UserInfo();
        u.setAccess_token(token);
        u.setToken_type("bearer");
        u.setExpires_in("86400");
        u.setGuid(guid);
        u.setAlias(alias);
        u.setAccount(account);
        u.setIssued("");
        u.setExpires("");
        WochuApplication.getInstance().saveLoginInfo(u);
        return token;
    }

    /** The body of a GET to the stand-in, as a caller with this token (or none) gets it. */
    protected static String get(String pathAndQuery, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + pathAndQuery).openConnection();
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The running MainAct of the last home(). */
    protected static ActivityController<MainAct> mainController;

    protected static MainAct home() {
        mainController = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = mainController.get();
        settle();
        return main;
    }

    /** The favorites list, from its entry on MainAct's mine tab. */
    protected static FavoriteActivity openFavorites() {
        MainAct main = home();
        tapShown(main.findViewById(R.id.rb_my));
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_shouchang) != null
                && main.findViewById(R.id.ll_shouchang).isShown()));
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.ll_shouchang));
        return follow(main, FavoriteActivity.class);
    }

    /** Taps the list row that shows this text as a finger does, down and up on it. */
    protected static void tapRow(ListView list, String text) {
        View row = find(list, text);
        if (row == null) throw new AssertionError("no row shows " + text + ": " + visibleText(list));
        while (row.getParent() != list) row = (View) row.getParent();
        assertTrue(row.isShown() && row.getHeight() > 0);
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        settle();
    }

    /** Opens a goods' detail page from its cell in the favorites list. */
    protected static GoodsDetActivity openFromFavorites(String goodsName) {
        FavoriteActivity fav = openFavorites();
        ListView list = ((PullToRefreshListView) fav.findViewById(R.id.list_msg)).getRefreshableView();
        assertTrue(waitFor(() -> find(list, goodsName) != null));
        tapRow(list, goodsName);
        GoodsDetActivity det = follow(fav, GoodsDetActivity.class);
        assertTrue(waitFor(() -> text(det).contains(goodsName)));
        return det;
    }

    /** A detail page, started with the intent the goods cells and the favorites list build. */
    protected static GoodsDetActivity openDetail(String goodsGuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetActivity.class);
        intent.putExtra("goodsGuid", goodsGuid);
        GoodsDetActivity det = Robolectric.buildActivity(GoodsDetActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> det.findViewById(R.id.tv_goods_name) != null
                && ((TextView) det.findViewById(R.id.tv_goods_name)).length() > 0));
        return det;
    }

    protected static String text(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /** The first visible TextView showing exactly this text. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the view showing this text, or the nearest ancestor that listens for clicks. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tapShown(v);
        settle();
    }

    /** Lets the main looper and the stand-in answer for about a second. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
