package com.velnerel.wochu.ui;

import android.os.Looper;

import com.velnerel.wochu.AppTestSupport;
import com.velnerel.wochu.R;
import com.velnerel.wochu.constant.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The server chooser sets every host and opens WelcomeAct; the wochu.server setting stays in force. */
@RunWith(RobolectricTestRunner.class)
public class FirstActTest extends AppTestSupport {

    @Test
    public void eachButtonSetsTheHostsAndOpensWelcome() {
        FirstAct first = Robolectric.buildActivity(FirstAct.class).setup().get();
        for (int id : new int[]{R.id.choose_test, R.id.choose_pre, R.id.choose_release, R.id.choose_release_1}) {
            ApiConstants.API_SERVER_HOST = null;
            ApiConstants.CART_HOST = null;
            tapShown(first.findViewById(id));
            // ButterKnife's click debouncing lets the next click through once the looper has run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(server.url(), ApiConstants.API_SERVER_HOST);
            assertEquals(server.url(), ApiConstants.CART_HOST);
            assertEquals(WelcomeAct.class.getName(),
                    shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
