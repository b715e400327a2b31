package com.velnerel.wochu.aftersales;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.oss.OssFileUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh stand-in (same port, seeded state) before each test, the permissions and storage a device
 * would have, no guide pages, and the seeded after-sales user logged in as the login screen leaves it.
 */
abstract class AfterSalesTestSupport extends AppTestSupport {

    /** The seeded user with a received order awaiting evaluation (9811), a done one (9812) and one on its way (9813). */
    static final String USER = "13800000081";

    @Before
    public void freshServerAndDevice() {
        int port = server.port();
        server.stop();
        server = ShopServer.start(port);
        ApiConstants.API_SERVER_HOST = ApiConstants.CART_HOST = ApiConstants.PAY_SERVER_HOST = server.url();
        ApiConstants.IMAGE_UPLOAD_HOST = ApiConstants.CMS_HOST = ApiConstants.BASE_SERVER_HOST = server.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
        login(USER, "U0081", "售后用户");
    }

    /** Logs a seeded user in as the login screen would: the stand-in's token, saved by the app. */
    static void login(String account, String guid, String alias) {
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

    /** Runs what the last clicks posted, so nothing is left for the next test. */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An order's goods as the order list and detail hand them on (OrderGoods parsed from the
     * order's JSON lines): order 9811 has 2 x 智利车厘子 (line 98111) and 1 x 土鸡蛋 (98112); 9813
     * (on its way) 1 x 有机上海青 (98131).
     */
    static ArrayList<OrderGoods> goodsOf(long orderId) {
        String img = server.url() + "/img/goods/";
        String json = orderId == 9811
                ? "[{id:98111,goodsGuid:'G1001',goodsSn:'SN1001',goodsName:'智利车厘子 500g',icon:'" + img + "cherry_400x400.png',cnt:2,price:69.9,realPrice:69.9},"
                + "{id:98112,goodsGuid:'G1011',goodsSn:'SN1011',goodsName:'土鸡蛋 10枚',icon:'" + img + "egg_400x400.png',cnt:1,price:19.9,realPrice:19.9}]"
                : "[{id:98131,goodsGuid:'G1005',goodsSn:'SN1005',goodsName:'有机上海青 300g',icon:'" + img + "qingcai_400x400.png',cnt:1,price:6.5,realPrice:6.5}]";
        return new Gson().fromJson(json, new TypeToken<ArrayList<OrderGoods>>() { }.getType());
    }

    static String text(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /** The first visible TextView showing exactly this text, or null. */
    static TextView find(View view, String text) {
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

    /** Starts the activity the last one asked a result of, and returns its request. */
    static ShadowActivity.IntentForResult askedForResult(Activity from) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", r);
        return r;
    }

    /** Writes a small JPEG where a device's camera or cropper would write it. */
    static void writePicture(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF66AA33);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The camera (a device): takes the picture into the file the caller named and answers OK. */
    static void camera(Activity from) {
        ShadowActivity.IntentForResult shot = askedForResult(from);
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(out.getPath()));
        shadowOf(from).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /**
     * The cropper (a device's app): writes the crop where the caller asked (its "output", or
     * uCrop's output) and answers OK. The device's /sdcard is its external storage.
     */
    static void cropper(Activity from) {
        ShadowActivity.IntentForResult crop = askedForResult(from);
        Uri out = crop.intent.getParcelableExtra("output");
        if (out == null) out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertNotNull("no crop output in " + crop.intent, out);
        writePicture(new File(OssFileUtils.SDPATH1, out.getLastPathSegment()));
        shadowOf(from).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
    }

    /**
     * Adds a photo on an after-sales form: the grid's add cell, "拍照" in the chooser, the camera,
     * then the cropper.
     */
    static void addPhoto(Activity form) {
        GridView grid = form.findViewById(R.id.noScrollgridview);
        Dialog before = ShadowDialog.getLatestDialog();
        int add = grid.getAdapter().getCount() - 1;
        tapRow(grid, add);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        tapRow(items, 0);
        camera(form);
        cropper(form);
        int cells = add + 1;
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > cells || cells == 3));
    }

    /** The mine tab's 待评价 entry tapped: the order list it starts (order 9811 alone for the seeded user). */
    static OrderAllListAct toEvaluate() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tapShown(main.findViewById(R.id.rb_my));
        assertTrue(waitFor(() -> main.findViewById(R.id.receive) != null && main.findViewById(R.id.receive).isShown()));
        shadowOf(main).clearNextStartedActivities();
        tapShown(main.findViewById(R.id.receive));
        return follow(main, OrderAllListAct.class);
    }

    /** The order list's row showing this text (an order's amount), once loaded. */
    static View orderRow(OrderAllListAct orders, String text) {
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.list_msg)).getRefreshableView();
        View[] row = {null};
        assertTrue(waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (visibleText(rows.getChildAt(i)).contains(text)) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        }));
        return row[0];
    }

    /** Types the problem into the form's field, which has the focus. */
    static void describe(Activity form, String text) {
        EditText et = form.findViewById(R.id.et_after_sales_problem_description);
        assertTrue(waitFor(() -> et.isLaidOut() && et.requestFocus()));
        // Robolectric's activity reports its focus only as told.
        shadowOf(form).setCurrentFocus(et);
        et.append(text);
    }

    /** Waits for a toast with this text. */
    static void assertToast(String text) {
        assertTrue("toast " + ShadowToast.getTextOfLatestToast() + ", requests " + server.requests(),
                waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
