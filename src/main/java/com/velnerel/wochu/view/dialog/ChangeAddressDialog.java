/*
 * Builds a bottom picker dialog in code, with a button bar above one NumberPicker whose value is
 * an index into PROVINCES. A caller can move the wheel with setAddress before showing the dialog.
 * Either button closes the dialog, but only the confirm button reports PROVINCES at the wheel's
 * value to the listener set with setAddresskListener. The wheel's value is the only selection
 * state the dialog keeps.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * Bottom picker dialog with a "取消 / 确定" bar over a scroll wheel. In this version it is used to
 * pick the gender, so the wheel offers "男" and "女"; the listener receives the choice as
 * {@code province} and an empty {@code city}. The content is built in code.
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener {

    /**
     * The wheel's values run from 0 to length - 1 as indexes into this array. The maximum value is
     * derived from the length, so adding an entry here also extends the wheel.
     */
    private static final String[] PROVINCES = {"男", "女"};

    private final NumberPicker provincePicker;
    private final TextView btnCancel;
    private final TextView btnSure;
    private OnAddressCListener onAddressCListener;

    public ChangeAddressDialog(Context context) {
        super(context, R.style.WochuDialog);
        float density = context.getResources().getDisplayMetrics().density;
        // 14 dp converted to pixels, with the cast dropping any fraction: density 2.0 gives 28 px
        // and density 1.5 gives 21 px.
        int padding = (int) (14 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        btnCancel = barButton(context, "取消", padding);
        btnSure = barButton(context, "确定", padding);
        View space = new View(context);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This spacer has zero width and weight 1, so it takes all the leftover width. That pushes
        // cancel to the left edge and confirm to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(btnSure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        provincePicker = new NumberPicker(context);
        // Keeps the wheel's inner text field from taking focus, so no keyboard opens and the value
        // can only be chosen by scrolling.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        provincePicker.setMinValue(0);
        // The minimum and maximum are set before setDisplayedValues so that the range matches the
        // number of displayed strings.
        provincePicker.setMaxValue(PROVINCES.length - 1);
        provincePicker.setDisplayedValues(PROVINCES);
        // Without wrapping, scrolling stops at the first or the last entry.
        provincePicker.setWrapSelectorWheel(false);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.topMargin = padding;
        pickerParams.bottomMargin = padding;
        root.addView(provincePicker, pickerParams);

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private static TextView barButton(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF6EB042);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * Puts the wheel on the given entry (unknown values keep the first one). The city is not used.
     */
    public void setAddress(String province, String city) {
        // Finds the entry by equals. A null or unknown province matches no entry and falls through
        // to the reset below.
        for (int i = 0; i < PROVINCES.length; i++) {
            if (PROVINCES[i].equals(province)) {
                provincePicker.setValue(i);
                return;
            }
        }
        // Resetting to 0 makes sure an earlier choice is not kept when the value is not found.
        provincePicker.setValue(0);
    }

    /**
     * Replaces any earlier listener. With null, confirm only closes the dialog.
     */
    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    @Override
    public void onClick(View v) {
        // The buttons are compared by identity, so cancel never reaches the listener. The city
        // passed on is always an empty string.
        if (v == btnSure && onAddressCListener != null) {
            onAddressCListener.onClick(PROVINCES[provincePicker.getValue()], "");
        }
        // The dialog closes after the listener has run, and it closes for both buttons.
        dismiss();
    }

    public interface OnAddressCListener {
        void onClick(String province, String city);
    }
}
