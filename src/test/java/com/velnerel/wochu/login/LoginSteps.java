package com.velnerel.wochu.login;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.velnerel.wochu.AppTestSupport.tapShown;
import static com.velnerel.wochu.AppTestSupport.waitFor;

/** What a user does on the login screens: typing, reading toasts, picking a picture. */
final class LoginSteps {

    private LoginSteps() {
    }

    /**
     * Starts logged out (the saved login outlives a test: AppConfig keeps the first context), with
     * this version marked as run before, so MainAct starts without first-run pages.
     */
    static void loggedOutAndNotFirstRun() {
        WochuApplication.getInstance().cleanLoginInfo();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("version", Utils.getVersion(app)).commit();
    }

    /** The view of the login screen's tab held by this fragment class, once it is shown. */
    static View tab(FragmentActivity screen, Class<? extends Fragment> tab) {
        waitFor(() -> fragment(screen, tab) != null && fragment(screen, tab).getView() != null);
        return fragment(screen, tab).getView();
    }

    private static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && !f.isHidden()) return f;
        }
        return null;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text. */
    static boolean toastShown(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the picture at this position in the picture-code dialog. */
    static void pickPicture(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rv_dialog_content);
        if (!waitFor(() -> list.getAdapter().getItemCount() > position)) {
            throw new AssertionError("the dialog shows " + list.getAdapter().getItemCount() + " pictures");
        }
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        tapShown(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
