/*
 * Drives one start-up run: it grants the runtime permissions and builds WelcomeAct from the
 * manifest's launch intent. It then jumps the guide pager to its last page and clicks a page view.
 * Next it follows the activity that click starts into MainAct and lets the main looper run so
 * network answers arrive. Last, it prints the visible text and renders the decor view to a PNG.
 */
package com.velnerel.wochu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the launcher through the manifest and the Application class against the
 * backend stand-in, taps through the guide pages to MainAct's home tab, prints the screen's visible
 * text and writes target/start.png. Not one of the tests (its name doesn't match surefire's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so permission checks at start-up pass without
        // dialogs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class, launcher).setup().get();
        android.support.v4.view.ViewPager guide = welcome.findViewById(R.id.vp_spalash);
        // Jumps straight to the last guide page instead of swiping through each one.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        // Page views exist only after the pager lays out, so clicking needs at least one child.
        waitFor(() -> guide.getChildCount() > 0);
        guide.getChildAt(guide.getChildCount() - 1).performClick();
        // peek leaves the intent in place for follow to take.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainAct main = follow(welcome, MainAct.class);
        // The condition never holds, so this idles the full ten seconds, letting late responses
        // and delayed messages settle before capture.
        waitFor(() -> false);
        View screen = main.getWindow().getDecorView();
        System.out.println("---- visible text ----\n" + visibleText(screen) + "----------------------");
        // The bitmap matches the decor view; 360x640dp at xhdpi is 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream throws if target/ is missing in the working directory;
        // try-with-resources closes the stream either way.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
