/*
 * Robolectric tests drive the personal-data screen MyPersonalDataAct and its nick-name editor
 * MyAlterNameAct against the test server. Each test checks the member record through MineApi.user
 * and also what the screens show. Every test logs in with login(ACCOUNT) before it builds a
 * screen, because the screens load the logged-in member's profile. Dialog buttons are reached
 * through tap, which first moves the dialog onto the display with onDisplay and then searches its
 * views by label with find. Robolectric only records the activities a screen starts, so each
 * result is fed back by hand with receiveResult.
 */
package com.velnerel.wochu.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.mine.view.MyAlterNameAct;
import com.velnerel.wochu.ui.activity.mine.view.MyPersonalDataAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import backend.MineApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal data: nick name, sex and birthday saved at the stand-in and shown again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest extends MineTestSupport {

    /**
     * The generic findViewById takes TextView from the return type, so an id bound to a view that
     * is not a TextView fails with ClassCastException in the caller.
     */
    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Taps the dialog's button with this text. */
    private static void tap(Dialog dialog, String label) {
        // The button is found by its visible text, not by id; find returns null when no TextView
        // in the dialog's window has exactly this text.
        View button = find(onDisplay(dialog).getWindow().getDecorView(), label);
        tapShown(button);
    }

    /**
     * The screen puts its dialogs at y = the display's height, which a device's window manager
     * keeps inside the display, at its bottom; Robolectric's leaves the window below the display,
     * with its content 0 px wide. Placed at the bottom as on a device.
     */
    private static Dialog onDisplay(Dialog dialog) {
        // Gravity BOTTOM with y = 0 pins the window to the bottom edge of the display. The
        // attributes are written back with setAttributes so that the window picks up the change.
        WindowManager.LayoutParams at = dialog.getWindow().getAttributes();
        at.gravity = Gravity.BOTTOM;
        at.y = 0;
        dialog.getWindow().setAttributes(at);
        return dialog;
    }

    /**
     * This is a depth-first, pre-order search that returns the first match. Buttons match too,
     * since they are TextViews. contentEquals needs the whole text to be equal, so "确定" does not
     * match a longer label that contains it.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void changesTheNickNameAndShowsItAgain() {
        login(ACCOUNT);
        // setup() runs create, start and resume, so the profile request is already under way when
        // the controller returns.
        ActivityController<MyPersonalDataAct> c = Robolectric.buildActivity(MyPersonalDataAct.class).setup();
        MyPersonalDataAct data = c.get();
        // The screen fills tv_name only after the profile answer arrives, so the test polls
        // instead of reading it once.
        assertTrue(waitFor(() -> "小鲜".contentEquals(text(data, R.id.tv_name).getText())));
        tapShown(data.findViewById(R.id.personal_name_rl));
        // Tapping the name row starts the editor for a result; request keeps the intent so that
        // the editor can be built with the extras the data screen sent.
        ShadowActivity.IntentForResult request = shadowOf(data).getNextStartedActivityForResult();
        MyAlterNameAct alter = Robolectric.buildActivity(MyAlterNameAct.class, request.intent).setup().get();
        // The editor shows the current name from those extras, which shows the data screen passed
        // the name it loaded.
        assertEquals("小鲜", ((EditText) alter.findViewById(R.id.et_my_name)).getText().toString());
        ((EditText) alter.findViewById(R.id.et_my_name)).setText("阿鲜");
        tapShown(alter.findViewById(R.id.bt_name_save));
        // The server record is checked before the result goes back, so the save is proven even if
        // the data screen's redisplay later fails.
        assertTrue(waitFor(() -> "阿鲜".equals(MineApi.user(server, ACCOUNT).alias)));
        // This hands the editor's own result code and intent to the data screen, as the system
        // would when the editor finishes.
        shadowOf(data).receiveResult(request.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        // Pausing and resuming also runs any reload the screen does in onResume, so the last wait
        // holds whichever path sets the new name.
        c.pause().resume();
        assertTrue(waitFor(() -> "阿鲜".contentEquals(text(data, R.id.tv_name).getText())));
    }

    /** A nick name that the stand-in refuses (over 20 characters) is not handed back as saved. */
    @Test
    public void aRefusedNickNameIsNotReturnedAsSaved() {
        login(ACCOUNT);
        // The editor is started directly with the "alias" extra, the same extra the data screen's
        // row tap passes.
        MyAlterNameAct alter = Robolectric.buildActivity(MyAlterNameAct.class,
                new Intent(app, MyAlterNameAct.class).putExtra("alias", "小鲜")).setup().get();
        ((EditText) alter.findViewById(R.id.et_my_name)).setText("小鲜小鲜小鲜小鲜小鲜小鲜小鲜小鲜小鲜小鲜小");
        tapShown(alter.findViewById(R.id.bt_name_save));
        assertToast("修改昵称失败");
        // A refused save must leave the editor open and must not set RESULT_OK, so the data screen
        // gets no new name.
        assertFalse(alter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alter).getResultCode());
    }

    @Test
    public void setsSexAndBirthdayOnce() {
        login(ACCOUNT);
        MyPersonalDataAct data = Robolectric.buildActivity(MyPersonalDataAct.class).setup().get();
        // The condition never holds, so waitFor runs to its timeout and lets the profile load
        // settle; the result is ignored on purpose.
        waitFor(() -> false);
        tapShown(data.findViewById(R.id.rl_gender));
        // This confirms the sex picker's first choice without moving it, which the next two checks
        // read as gender 1 and "男".
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(MineApi.user(server, ACCOUNT).gender)));
        assertEquals("男", text(data, R.id.tv_sex).getText().toString());

        tapShown(data.findViewById(R.id.tl_birthday));
        // This confirms the date picker's default date unchanged; the next line expects the screen
        // to show that default.
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("1970-10-10", text(data, R.id.tv_birthday).getText().toString());
        assertToast("修改资料成功");
        // The saved birthday is kept so the refused second pick can be shown to leave it exactly
        // as it was.
        String saved = MineApi.user(server, ACCOUNT).birthday;
        // A second pick is refused by the screen.
        tapShown(data.findViewById(R.id.tl_birthday));
        assertToast("出生日期已设置无法再更改。");
        assertEquals(saved, MineApi.user(server, ACCOUNT).birthday);
    }

    /**
     * The avatar: a picture from the album (the device's gallery hands back a file), cropped (the
     * crop screen's result), compressed, uploaded to the stand-in and saved as the member's icon.
     */
    @Test
    public void changesTheAvatarWithAPictureFromTheAlbum() throws IOException {
        // A fresh temporary directory serves as external storage so the screen's picture files
        // land there. The mounted state makes storage checks report it as usable.
        File sd = Files.createTempDirectory("sdcard").toFile();
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(ACCOUNT);
        MyPersonalDataAct data = Robolectric.buildActivity(MyPersonalDataAct.class).setup().get();
        tapShown(data.findViewById(R.id.rl_circular_head));
        // onDisplay runs before the lookup so the sheet's content has a width when tapShown taps
        // the gallery button.
        tapShown(onDisplay(ShadowDialog.getLatestDialog()).findViewById(R.id.btn_photo_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(sd, "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 600×600 JPEG is written so the screen can decode and compress an actual image
            // after the crop.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A gallery hands back the picked file as the result intent's data URI; this does the same
        // with RESULT_OK.
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Handling the picked picture makes the screen start the UCrop screen for a result, which
        // is taken next.
        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // This takes the crop screen's part by copying the photo to the output URI the screen
        // asked UCrop to write.
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // UCrop reports its result with EXTRA_OUTPUT_URI in the intent, so the same extra is sent
        // back here.
        shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // The icon is set only after the upload answers, so this waits for an uploaded path
        // beginning "/upload/" in the member record.
        assertTrue(waitFor(() -> MineApi.user(server, ACCOUNT).icon != null
                && MineApi.user(server, ACCOUNT).icon.startsWith("/upload/")));
        assertTrue(server.requests().contains("POST /client/v1/image/upload"));
    }

    /** The camera app writes the photo to the file it is given and answers OK without an intent. */
    @Test
    public void aPhotoFromTheCameraGoesOnToTheCrop() throws IOException {
        // This uses the Path overload of setExternalStorageDirectory, unlike the File-based set-up
        // in the album test.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(ACCOUNT);
        MyPersonalDataAct data = Robolectric.buildActivity(MyPersonalDataAct.class).setup().get();
        tapShown(data.findViewById(R.id.rl_circular_head));
        tapShown(onDisplay(ShadowDialog.getLatestDialog()).findViewById(R.id.btn_photo_camera));
        ShadowActivity.IntentForResult shot = shadowOf(data).getNextStartedActivityForResult();
        // The camera answers RESULT_OK with a null intent, so the screen must find the photo at
        // the file it handed out, not in returned data.
        shadowOf(data).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        // The camera result must lead straight to a crop request that carries an output URI; a
        // missing request leaves crop null and fails here.
        assertTrue(crop != null && crop.intent.hasExtra(UCrop.EXTRA_OUTPUT_URI));
    }
}
