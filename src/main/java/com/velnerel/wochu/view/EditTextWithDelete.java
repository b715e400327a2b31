/*
 * Adds a clear button to a text field. The platform close icon is placed as the right compound
 * drawable whenever the field is focused and not empty, and an up touch over that icon empties the
 * text. The focus and text callbacks keep the icon in step, and the touch handler reads the
 * drawable's bounds to find its area.
 */
package com.velnerel.wochu.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input with a delete mark at its right end while it has focus and holds text; touching the
 * mark empties it. Focus and text listeners set by the screen (e.g. cart.view.InvoiceAct) are left
 * to the screen: the mark follows onFocusChanged/onTextChanged.
 */
public class EditTextWithDelete extends EditText {

    private Drawable deleteMark;

    public EditTextWithDelete(Context context) {
        super(context);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        deleteMark = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (deleteMark != null) {
            // A square of 1.2 times the text size, e.g. 40 px text gives 48 px.
            // setCompoundDrawables uses these bounds as they are.
            int size = (int) (getTextSize() * 1.2f);
            deleteMark.setBounds(0, 0, size, size);
        }
        showMark(false);
    }

    private void showMark(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables from the layout are kept; only the right slot
        // changes.
        setCompoundDrawables(d[0], d[1], show ? deleteMark : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showMark(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor can set text before init() runs, while deleteMark is still null.
        if (deleteMark != null) {
            showMark(hasFocus() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip is the mark's width inside the right padding: width 600, padding 20 and
        // mark 48 accept x from 532. Emptying the text hides the mark through onTextChanged.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - deleteMark.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
