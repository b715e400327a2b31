/*
 * Builds a birthday picker in code: three equal-width NumberPickers for year, month and day under
 * a button bar. Changing the year or the month calls updateDayRange, which shrinks or grows the
 * day wheel and keeps the chosen day inside the new month. The constructor finishes with
 * setDate(thisYear, 1, 1). Confirm reports the three wheel values as strings, and both buttons
 * close the dialog.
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

import java.util.Calendar;

/**
 * Bottom date picker for the birthday: a "取消 / 确定" bar over year, month and day wheels (years
 * 1900 to this year; the day wheel follows the month length). {@link #setDate} sets the starting
 * date. "确定" gives the listener the year, month and day as plain numbers ("1990", "3", "7").
 * The content is built in code.
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {

    /**
     * Lower end of the year wheel. The upper end is the current year, read once when the dialog is
     * built.
     */
    private static final int MIN_YEAR = 1900;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final TextView btnCancel;
    private final TextView btnSure;
    private OnBirthListener onBirthListener;

    public ChangeBirthDialog(Context context) {
        super(context, R.style.WochuDialog);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (14 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        btnCancel = barButton(context, "取消", padding);
        btnSure = barButton(context, "确定", padding);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(btnSure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = picker(context, MIN_YEAR, thisYear);
        monthPicker = picker(context, 1, 12);
        // The day wheel starts with 31 days; updateDayRange narrows it to the real length of the
        // month.
        dayPicker = picker(context, 1, 31);
        // One listener serves both the year and the month wheels, because the month length depends
        // on both (February has 29 days in 2000 and 28 in 2001). The day wheel has no listener,
        // since its own changes never alter the range.
        NumberPicker.OnValueChangeListener refreshDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(refreshDays);
        monthPicker.setOnValueChangedListener(refreshDays);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 on each wheel gives three columns of equal width.
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // This must run after all three pickers exist. It also fits the day range to the starting
        // month (January, 31 days).
        setDate(thisYear, 1, 1);
    }

    /**
     * Every wheel blocks typing and does not wrap, so the month stops at 12 instead of turning
     * over to 1.
     */
    private static NumberPicker picker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        return picker;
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
     * Starting date of the wheels; month 1-12. Values out of range are clamped.
     */
    public void setDate(int year, int month, int day) {
        // Each value is clamped into its wheel's range. For example, setDate(1850, 13, 40) gives
        // year 1900 and month 12; updateDayRange then finds 31 days, so the day becomes 31.
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(year, yearPicker.getMaxValue())));
        monthPicker.setValue(Math.max(1, Math.min(month, 12)));
        // The day range must be refreshed before the day is set, so the day is clamped to the new
        // month's length and not to the previous maximum.
        updateDayRange();
        dayPicker.setValue(Math.max(1, Math.min(day, dayPicker.getMaxValue())));
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields. Setting day 1 means the chosen day can never roll
        // the date into the next month. The month is stored 0-based in Calendar, hence the - 1.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day is clamped before the maximum changes. For example, day 31 becomes 30 when April
        // is chosen. Moving back to a 31-day month keeps 30 and does not restore 31.
        int day = Math.min(dayPicker.getValue(), days);
        dayPicker.setMaxValue(days);
        dayPicker.setValue(day);
    }

    /**
     * Replaces any earlier listener. With null, confirm only closes the dialog.
     */
    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSure && onBirthListener != null) {
            // The month is reported 1-based, as shown on the wheel, unlike Calendar's 0-based
            // month.
            onBirthListener.onClick(String.valueOf(yearPicker.getValue()),
                    String.valueOf(monthPicker.getValue()), String.valueOf(dayPicker.getValue()));
        }
        dismiss();
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
