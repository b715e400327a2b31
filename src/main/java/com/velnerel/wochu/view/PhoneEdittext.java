/*
 * Phone field that rewrites its text after every edit into groups of 3, 4 and 4 digits, dropping
 * non-digits and anything past the eleventh digit. The TextWatcher in init extracts the digits and
 * rebuilds the spaced text. It writes that text back while the formatting flag blocks re-entry,
 * then puts the cursor after the same number of digits as before. Each edit that leaves exactly 11
 * digits notifies the listener, so the listener can be called more than once for one number.
 */
package com.velnerel.wochu.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number input that groups the digits as "138 0013 8000" while typing (at most 11 digits).
 * {@link #getPhoneNumber()} gives the digits without the spaces. When the 11th digit is entered the
 * {@link PhoneEnterDoneListenner} is told.
 */
public class PhoneEdittext extends EditText {

    private static final int PHONE_LENGTH = 11;

    private PhoneEnterDoneListenner phoneEnterListenner;
    private boolean formatting;

    public PhoneEdittext(Context context) {
        super(context);
        init();
    }

    public PhoneEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 11 digits plus 2 spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_LENGTH + 2)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is set while s.replace below runs. That replace calls this watcher
                // again, and without the flag it would recurse.
                if (formatting) {
                    return;
                }
                String digits = digitsOf(s);
                // For example, digits "13800138" become "138 0013 8".
                String formatted = format(digits);
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    // Counts the digits left of the cursor in the unformatted text, with the
                    // cursor clamped to 0..length. Typing 8 at the end of "138 0013" leaves the
                    // cursor at 9 in "138 00138", which is 8 digits.
                    int digitsBeforeCursor = digitsOf(s.subSequence(0, Math.max(0, Math.min(getSelectionEnd(), s.length())))).length();
                    s.replace(0, s.length(), formatted);
                    // For that example, cursorFor returns 10, which is past the space just
                    // inserted in "138 0013 8".
                    setSelection(cursorFor(formatted, digitsBeforeCursor));
                    formatting = false;
                }
                // This is reached on every outer pass, including when nothing was reformatted.
                if (digits.length() == PHONE_LENGTH && phoneEnterListenner != null) {
                    phoneEnterListenner.onPhoneDoneEnter();
                }
            }
        });
    }

    /** Digits only, at most 11. */
    private static String digitsOf(CharSequence s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length() && sb.length() < PHONE_LENGTH; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** "13800138000" becomes "138 0013 8000". */
    private static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and the 8th digit.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** Cursor index in the formatted text just after the given number of digits. */
    private static int cursorFor(String formatted, int digitCount) {
        // With zero digits before it, the cursor goes to the very start, not after the first
        // digit.
        if (digitCount <= 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (formatted.charAt(i) != ' ') {
                seen++;
                if (seen == digitCount) {
                    return i + 1;
                }
            }
        }
        // Reached when the count exceeds the digits in the text, for example when digits past the
        // eleventh were dropped.
        return formatted.length();
    }

    /**
     * The entered number without spaces, e.g. "13800138000".
     */
    public String getPhoneNumber() {
        return getText() == null ? "" : getText().toString().replace(" ", "").trim();
    }

    /** True when nothing has been entered. */
    public boolean isEmpty() {
        return getPhoneNumber().length() == 0;
    }

    public void setPhoneEnterListenner(PhoneEnterDoneListenner phoneEnterListenner) {
        this.phoneEnterListenner = phoneEnterListenner;
    }

    public interface PhoneEnterDoneListenner {
        void onPhoneDoneEnter();
    }
}
