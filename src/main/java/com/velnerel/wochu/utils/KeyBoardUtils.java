package com.velnerel.wochu.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyBoardUtils {

    /** Enter-key kinds for {@link #setKeyBoardEnterShow}. */
    private static final int ENTER_SEARCH = 0;
    private static final int ENTER_SEND = 1;
    private static final int ENTER_DONE = 2;
    private static final int ENTER_NEXT = 3;
    private static final int ENTER_GO = 4;

    /**
     * Hides the keyboard shown for editText.
     */
    public static void closeKeyBoard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        hide(activity, editText);
    }

    /**
     * Hides the keyboard shown for view (argument order kept from the callers).
     */
    public static void closeKeybord(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        hide(context, view);
    }

    /**
     * Makes editText single-line and sets what its Enter key does: ENTER_SEARCH (0),
     * ENTER_SEND (1), ENTER_DONE (2), ENTER_NEXT (3) or ENTER_GO (4). The matching
     * EditorInfo.IME_ACTION_* reaches the OnEditorActionListener.
     */
    public static void setKeyBoardEnterShow(EditText editText, int type) {
        if (editText == null) {
            return;
        }
        int action;
        switch (type) {
            case ENTER_SEND:
                action = EditorInfo.IME_ACTION_SEND;
                break;
            case ENTER_DONE:
                action = EditorInfo.IME_ACTION_DONE;
                break;
            case ENTER_NEXT:
                action = EditorInfo.IME_ACTION_NEXT;
                break;
            case ENTER_GO:
                action = EditorInfo.IME_ACTION_GO;
                break;
            case ENTER_SEARCH:
            default:
                action = EditorInfo.IME_ACTION_SEARCH;
                break;
        }
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(action);
    }

    private static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
