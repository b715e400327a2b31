package com.velnerel.wochu.old;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnerel.wochu.AppTestSupport;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Touches for the old screens' tests: a list row as shown and a view that takes a touch rather than a click. */
final class OldTestSupport {

    private OldTestSupport() {
    }

    /** A ListView's row (by adapter position) scrolled into view, as the user sees it. */
    static View shownRow(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " not shown", row != null && row.isShown() && row.getHeight() > 0);
        return row;
    }

    /** Touches the middle of a shown view (an input takes its focus so). */
    static void touch(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("not shown to touch: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        AppTestSupport.touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** The TextView in the tree whose text is exactly this (a button with no id, a row's word). */
    static TextView button(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = button(g.getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }
}
