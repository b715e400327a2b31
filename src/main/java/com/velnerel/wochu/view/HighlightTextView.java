package com.velnerel.wochu.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that colours or resizes parts of its text: a label in front of a goods name, the
 * numbers in "有3张可选", the amount after "¥", the integer part of a price...
 * Sizes are in sp. The highlight colour is {@link #DEFAULT_HIGHLIGHT_COLOR} until
 * {@link #setHighlightColor} changes it.
 */
public class HighlightTextView extends TextView {

    public static final int DEFAULT_HIGHLIGHT_COLOR = 0xFFFF6600;
    /** Label size used by {@link #beginSmallHighlightStart(String, int)}. */
    private static final int DEFAULT_SMALL_SIZE_SP = 11;

    // Initialised after TextView's constructor, so a theme's selection colour set there is dropped.
    private int mHighlightColor = DEFAULT_HIGHLIGHT_COLOR;

    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colour used for the highlighted parts of later calls (not the text selection colour).
     */
    @Override
    public void setHighlightColor(int color) {
        mHighlightColor = color;
    }

    /**
     * Shows text with its first {@code end} characters (a label) in the highlight colour and at the
     * default small size.
     */
    public void beginSmallHighlightStart(String text, int end) {
        beginSmallHighlightStart(text, end, DEFAULT_SMALL_SIZE_SP);
    }

    /**
     * Shows text with its first {@code end} characters in the highlight colour and at
     * {@code sizeSp}.
     */
    public void beginSmallHighlightStart(String text, int end, int sizeSp) {
        SpannableString span = new SpannableString(nonNull(text));
        int e = clamp(end, span.length());
        if (e > 0) {
            span.setSpan(new ForegroundColorSpan(mHighlightColor), 0, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }

    /**
     * Enlarges the first {@code end} characters of the current text to {@code sizeSp}.
     */
    public void beginBigStart(int end, int sizeSp) {
        SpannableString span = new SpannableString(nonNull(getText()));
        int e = clamp(end, span.length());
        if (e > 0) {
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }

    /**
     * Formats the price already shown (e.g. "¥12.50"): the {@code integerDigits} digits of the
     * integer part at {@code bigSp}, the currency sign before them and the decimals after them at
     * {@code smallSp}. Text without digits is left as it is.
     */
    public void formatPrice(int smallSp, int integerDigits, int bigSp) {
        CharSequence text = nonNull(getText());
        int firstDigit = -1;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                firstDigit = i;
                break;
            }
        }
        if (firstDigit < 0) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int bigEnd = clamp(firstDigit + Math.max(integerDigits, 0), span.length());
        if (firstDigit > 0) {
            span.setSpan(new AbsoluteSizeSpan(smallSp, true), 0, firstDigit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bigEnd > firstDigit) {
            span.setSpan(new AbsoluteSizeSpan(bigSp, true), firstDigit, bigEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bigEnd < span.length()) {
            span.setSpan(new AbsoluteSizeSpan(smallSp, true), bigEnd, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }

    /**
     * Shows text with everything from {@code start} to the end in the highlight colour. A negative
     * start shows the text plain.
     */
    public void beginHighlightToEndAt(String text, int start) {
        SpannableString span = new SpannableString(nonNull(text));
        if (start >= 0 && start < span.length()) {
            span.setSpan(new ForegroundColorSpan(mHighlightColor), start, span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }

    /**
     * Shows text with {@code length} characters from {@code start} in the highlight colour.
     */
    public void beginHighlightTo(String text, int start, int length) {
        SpannableString span = new SpannableString(nonNull(text));
        int s = clamp(start, span.length());
        int e = clamp(start + length, span.length());
        if (e > s) {
            span.setSpan(new ForegroundColorSpan(mHighlightColor), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }

    /**
     * Shows text with every run of digits in the highlight colour, e.g. the 3 of "有3张可选".
     */
    public void setHighlightNumber(String text) {
        setText(highlightDigits(nonNull(text), mHighlightColor));
    }

    /**
     * Like {@link #setHighlightNumber} but always in {@link #DEFAULT_HIGHLIGHT_COLOR}.
     */
    public void setHighLightTextDefault(String text) {
        setText(highlightDigits(nonNull(text), DEFAULT_HIGHLIGHT_COLOR));
    }

    private static SpannableString highlightDigits(CharSequence text, int color) {
        SpannableString span = new SpannableString(text);
        int i = 0;
        while (i < span.length()) {
            if (Character.isDigit(span.charAt(i))) {
                int j = i;
                while (j < span.length() && Character.isDigit(span.charAt(j))) {
                    j++;
                }
                span.setSpan(new ForegroundColorSpan(color), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = j;
            } else {
                i++;
            }
        }
        return span;
    }

    private static CharSequence nonNull(CharSequence text) {
        return text == null ? "" : text;
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(index, length));
    }
}
