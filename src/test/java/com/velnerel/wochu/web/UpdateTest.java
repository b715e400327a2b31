/*
 * Publishes a version record on the test server through AppApi.publish (newest version, minimum
 * version, release note), starts MainAct and follows the update flow it triggers. An optional
 * update is offered in a DialogMy, downloaded by UpdateService into WoChu/Update on the shadow
 * external storage, and handed to the installer through the FileProvider. A forced update hides
 * the cancel button and downloads inside the activity behind a progress dialog. Earlier downloads
 * are removed before each test, so an apk left by one test cannot satisfy another test's exists()
 * check.
 */
package com.velnerel.wochu.web;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellevo.wochu.view.DialogMy;
import com.velnerel.wochu.R;
import com.velnerel.wochu.service.UpdateService;
import com.velnerel.wochu.ui.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.AppApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At start MainAct asks the stand-in for the newest version; a newer one is offered and installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends WebTestSupport {

    /**
     * The MIME type the installer intent must carry for an APK.
     */
    private static final String PACKAGE = "application/vnd.android.package-archive";

    /** One SD card for the class: FileProvider keeps the roots it first saw for the whole run. */
    private static Path sdCard;

    @Before
    public void sdCard() throws IOException {
        // Created once and reused by every test, because the FileProvider roots stay fixed for the
        // run; only the files inside are removed per test.
        if (sdCard == null) sdCard = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdCard);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // listFiles returns null while the Update folder does not exist yet, as on the first test,
        // so an empty array stands in for it.
        File[] old = sdCard.resolve("WoChu/Update").toFile().listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
    }

    private MainAct start() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // Waits until MainAct's version request has reached the server, so the offer check cannot
        // run before the answer.
        assertTrue(waitFor(() -> server.requests().contains("GET /client/v1/version/getVersion")));
        return main;
    }

    private static DialogMy shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a DialogMy that is still showing, so an offer that was
        // dismissed counts as none.
        return d instanceof DialogMy && d.isShowing() ? (DialogMy) d : null;
    }

    @Test
    public void newerVersionIsOfferedDownloadedWithProgressAndInstalled() {
        AppApi.publish(server, "1.1.0", "0.9.0", "新增会员日专区");
        MainAct main = start();
        assertTrue(waitFor(() -> shownDialog() != null));
        DialogMy offer = shownDialog();
        String text = visibleText(offer.getWindow().getDecorView());
        assertTrue(text, text.contains("发现新版本") && text.contains("新增会员日专区") && text.contains("以后再说"));
        tapShown(offer.findViewById(R.id.btn_sure));

        // On the optional path the download is handed to UpdateService. Robolectric only records
        // started services, so the test builds the service from the same intent and runs one start
        // command itself.
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);

        File apk = new File(Environment.getExternalStorageDirectory(), "WoChu/Update/wochu_1.1.0.apk");
        // Here the installer is started from the application context rather than from MainAct, so
        // the application's shadow is the one polled.
        assertTrue(waitFor(() -> apk.exists() && shadowOf(main.getApplication()).peekNextStartedActivity() != null));
        assertTrue(server.requests().contains("GET /download/shop.apk"));
        Intent installer = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(PACKAGE, installer.getType());
        assertEquals("com.velnerel.wochu.fileprovider", installer.getData().getAuthority());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is the download notification; its custom view is inflated into a
        // FrameLayout to read the texts shown once the download is done.
        Notification done = shadowOf(nm).getNotification(0);
        View shown = done.contentView.apply(app, new FrameLayout(app));
        assertEquals("下载完成", ((TextView) shown.findViewById(R.id.notificationTitle)).getText().toString());
        String size = ((TextView) shown.findViewById(R.id.notificationPercent)).getText().toString();
        // The backreference requires the same two-decimal MB value on both sides, e.g.
        // 1.25MB/1.25MB, meaning the whole file was received.
        assertTrue(size, size.matches("(\\d+\\.\\d\\dMB)/\\1"));
    }

    @Test
    public void sameVersionOffersNothing() {
        // "1.0" is the installed 1.0.0 by number.
        AppApi.publish(server, "1.0", "0.9.0", "当前已是最新版本");
        start();
        // Gives MainAct the full wait to react to the version answer before checking that no
        // dialog appeared.
        waitFor(() -> false);
        assertEquals(null, shownDialog());
    }

    @Test
    public void belowTheMinimumVersionTheUpdateIsForcedAndDownloadedInTheApp() {
        AppApi.publish(server, "1.2.0", "1.0.0", "重要安全更新");
        MainAct main = start();
        assertTrue(waitFor(() -> shownDialog() != null));
        DialogMy offer = shownDialog();
        // With this minimum the offer has no cancel button, so the update cannot be declined.
        assertEquals(View.GONE, offer.findViewById(R.id.btn_cancel).getVisibility());
        tapShown(offer.findViewById(R.id.btn_sure));

        // The progress dialog (it may already have closed: the stand-in answers at once).
        DialogMy progress = (DialogMy) ShadowDialog.getLatestDialog();
        assertTrue(progress != offer);
        assertEquals(View.VISIBLE, progress.findViewById(R.id.lin_pro).getVisibility());
        File apk = new File(Environment.getExternalStorageDirectory(), "WoChu/Update/wochu_1.2.0.apk");
        assertTrue(waitFor(() -> apk.exists() && shadowOf(main).peekNextStartedActivity() != null));
        // The forced path downloads in the activity: no UpdateService is started, and the
        // installer is started from MainAct itself.
        assertEquals(null, shadowOf(main).getNextStartedService());
        assertEquals(PACKAGE, shadowOf(main).getNextStartedActivity().getType());
        // The progress dialog is closed once the download has finished.
        assertFalse(progress.isShowing());
    }
}
