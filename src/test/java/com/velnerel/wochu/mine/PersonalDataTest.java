package com.velnerel.wochu.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import backend.MineApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal data: nick name, sex and birthday saved at the stand-in and shown again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest extends MineTestSupport {

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Taps the dialog's button with this text. */
    private static void tap(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        button.performClick();
    }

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
        ActivityController<MyPersonalDataAct> c = Robolectric.buildActivity(MyPersonalDataAct.class).setup();
        MyPersonalDataAct data = c.get();
        assertTrue(waitFor(() -> "小鲜".contentEquals(text(data, R.id.tv_name).getText())));
        data.findViewById(R.id.personal_name_rl).performClick();
        ShadowActivity.IntentForResult request = shadowOf(data).getNextStartedActivityForResult();
        MyAlterNameAct alter = Robolectric.buildActivity(MyAlterNameAct.class, request.intent).setup().get();
        assertEquals("小鲜", ((EditText) alter.findViewById(R.id.et_my_name)).getText().toString());
        ((EditText) alter.findViewById(R.id.et_my_name)).setText("阿鲜");
        alter.findViewById(R.id.bt_name_save).performClick();
        assertTrue(waitFor(() -> "阿鲜".equals(MineApi.user(server, ACCOUNT).alias)));
        shadowOf(data).receiveResult(request.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        c.pause().resume();
        assertTrue(waitFor(() -> "阿鲜".contentEquals(text(data, R.id.tv_name).getText())));
    }

    @Test
    public void setsSexAndBirthdayOnce() {
        login(ACCOUNT);
        MyPersonalDataAct data = Robolectric.buildActivity(MyPersonalDataAct.class).setup().get();
        waitFor(() -> false);
        data.findViewById(R.id.rl_gender).performClick();
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(MineApi.user(server, ACCOUNT).gender)));
        assertEquals("男", text(data, R.id.tv_sex).getText().toString());

        data.findViewById(R.id.tl_birthday).performClick();
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("1970-10-10", text(data, R.id.tv_birthday).getText().toString());
        assertToast("修改资料成功");
        String saved = MineApi.user(server, ACCOUNT).birthday;
        // A second pick is refused by the screen.
        data.findViewById(R.id.tl_birthday).performClick();
        assertToast("出生日期已设置无法再更改。");
        assertEquals(saved, MineApi.user(server, ACCOUNT).birthday);
    }
}
