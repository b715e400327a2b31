package com.velnerel.wochu.old;

import android.app.Activity;
import com.velnerel.wochu.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest extends AppTestSupport {
    @Test
    public void open() throws Exception {
        oldConfig();
        String[] names = System.getProperty("smoke.classes", "com.velnerel.wochu.ui.MyLogin").split(",");
        for (String n : names) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
                Activity a = Robolectric.buildActivity(c).setup().get();
                waitFor(() -> false == true);
                System.out.println("SMOKE OK " + n + " :: " + visibleText(a.getWindow().getDecorView()).replace('\n', ' '));
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + n + " :: " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
