/*
 * Tests account deregistration from settings. openVerify walks the description screen, an optional
 * warning dialog and the verify screen, then requests an SMS code and waits until the server has
 * recorded it. The account decides the path: ACCOUNT has points and sees LogoutWarningDialog
 * first, while PLAIN goes straight on. One test finishes with the right code and a chosen reason,
 * then checks that the session is cleared and the user deleted on the server. The other submits a
 * wrong code and checks that no screen opens and the user still exists.
 */
package com.velnerel.wochu.mine;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.activity.mine.view.LogoutChoiceReasonActivity;
import com.velnerel.wochu.ui.activity.mine.view.LogoutDescriptionActivity;
import com.velnerel.wochu.ui.activity.mine.view.LogoutSuccessActivity;
import com.velnerel.wochu.ui.activity.mine.view.LogoutVerifyActivity;
import com.velnerel.wochu.ui.activity.mine.view.MySetActivity;
import com.velnerel.wochu.view.dialog.LogoutWarningDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.MineApi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, deregistration: read, verify with the SMS code, pick a reason, confirm. */
@RunWith(RobolectricTestRunner.class)
public class DeregistrationTest extends MineTestSupport {
    /** The seeded user without points (no warning dialog). */
    private static final String PLAIN = "13800000002";

    /**
     * Returns once a code has been issued, so callers can read it with MineApi.lastCode.
     */
    private LogoutVerifyActivity openVerify(String account) {
        login(account);
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        tapShown(set.findViewById(R.id.rl_logout));
        LogoutDescriptionActivity description = follow(set, LogoutDescriptionActivity.class);
        tapShown(description.findViewById(R.id.btn_logout));
        // For any account other than ACCOUNT, the tap is expected to start the verify screen
        // directly, with no dialog.
        if (!ACCOUNT.equals(account)) {
            assertTrue(waitFor(() -> shadowOf(description).peekNextStartedActivity() != null));
        } else {
            // A member with points is warned first, then may go on.
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutWarningDialog));
            tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_logout));
        }
        LogoutVerifyActivity verify = follow(description, LogoutVerifyActivity.class);
        tapShown(verify.findViewById(R.id.gain_validation));
        assertTrue(waitFor(() -> MineApi.lastCode(server, account) != null));
        return verify;
    }

    @Test
    public void removesTheAccountAndLogsOut() {
        LogoutVerifyActivity verify = openVerify(PLAIN);
        ((EditText) verify.findViewById(R.id.et_validation)).setText(MineApi.lastCode(server, PLAIN));
        tapShown(verify.findViewById(R.id.bt_submit));
        // The code is checked asynchronously; the reason screen opens only if it passes.
        assertTrue(waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null));
        LogoutChoiceReasonActivity choice = follow(verify, LogoutChoiceReasonActivity.class);
        RecyclerView reasons = choice.findViewById(R.id.recycler_view);
        // The reasons load into the list asynchronously, and the first row is chosen before the
        // final confirm.
        assertTrue(waitFor(() -> reasons.getChildCount() > 0));
        tapShown(reasons.getChildAt(0));
        tapShown(choice.findViewById(R.id.btn_logout));
        assertTrue(waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null));
        follow(choice, LogoutSuccessActivity.class);
        // Reaching the success screen must also clear the session and remove the user from the
        // server.
        assertFalse(WochuApplication.getInstance().isLogin());
        assertNull(MineApi.user(server, PLAIN));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LogoutVerifyActivity verify = openVerify(ACCOUNT);
        // The wrong code is derived as in the other tests: 111111 if the real one is 000000,
        // otherwise 000000.
        String wrong = MineApi.lastCode(server, ACCOUNT).equals("000000") ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.et_validation)).setText(wrong);
        tapShown(verify.findViewById(R.id.bt_submit));
        assertToast("验证码错误");
        assertNull(shadowOf(verify).getNextStartedActivity());
        // After the refusal the account still exists on the server.
        assertNotNull(MineApi.user(server, ACCOUNT));
    }
}
