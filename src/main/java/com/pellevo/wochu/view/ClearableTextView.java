/*
 * Shows short text with per-character colors and a delete icon at the right edge. Releasing a
 * touch over the icon trims the text and reports the remaining text to OnTextDelListener.
 * setTextClearable is the entry point for new text. It and the trim path both go through
 * setFormatText, which sets the text and then recolors it. The icon is shown or hidden through
 * super.setCompoundDrawables, so the override below does not keep a stale icon.
 */
package com.pellevo.wochu.view;

import com.velnerel.wochu.utils.DensityUtil;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * 带删除图标的TextView，点击右侧图标删除文字
 */
public class ClearableTextView extends TextView {

    /**
     * Icon drawn at the right and used as the tap target. setCompoundDrawables replaces it only
     * when given a non-null right drawable.
     */
    private Drawable mDrawableRight;

    private Rect mBounds;

    private OnTextClearListener mOnTextClearListener;

    private OnTextDelListener mOnTextDelListener;

    private Context mContext;

    public ClearableTextView(Context context) {
        super(context);
        initialize(context);
    }

    public ClearableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        // Converted from dp to pixels: 3 dp padding and an 18 by 13 dp icon.
        int padding = DensityUtil.dip2px(context, 3);
        int drawWidth = DensityUtil.dip2px(context, 18);
        int drawHeight = DensityUtil.dip2px(context, 13);
        mContext = context;
        mDrawableRight = mContext.getResources().getDrawable(R.drawable.text_del_selector);
        // Explicit bounds are needed because setCompoundDrawables draws a drawable at its own
        // bounds.
        mDrawableRight.setBounds(0, 0, drawWidth, drawHeight);

        // Clickable so the TextView keeps receiving the touch stream up to ACTION_UP, where the
        // hit test runs.
        setClickable(true);

        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        setCompoundDrawablePadding(padding);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable keeps the current icon instead of removing it, which is why the
        // hide paths call super directly.
        if (right != null) {
            mDrawableRight = right;
        }
        super.setCompoundDrawables(left, top, mDrawableRight, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mDrawableRight != null) {
                mBounds = mDrawableRight.getBounds();
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // The hit band runs from the view width minus the icon width up to the width minus
                // right padding, and y must lie within the vertical padding. For example, width
                // 300, icon 54 and padding 9 give x from 246 to 291.
                if (x >= (this.getWidth() - mBounds.width()) && x <= (this.getWidth() - this.getPaddingRight())
                        && y >= this.getPaddingTop() && y <= (this.getHeight() - this.getPaddingBottom())) {
                    deleteLast();
                    // Turning the event into ACTION_CANCEL keeps the TextView's own click handling
                    // from firing for this tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置文本，文本不为空时显示删除图标
     * 
     * @param text
     *            要显示的文本
     */
    public void setTextClearable(CharSequence text) {
        // Two-character input gets a slash after its first character, so "AB" shows as "A/B". The
        // icon is shown only when the input itself is non-empty.
        StringBuffer txtStr = new StringBuffer(text);
        if (txtStr.length() == 2) {
            txtStr.insert(1, "/");
        }
        setFormatText(txtStr);
        if (text == null || text.length() == 0) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            super.setCompoundDrawables(null, null, mDrawableRight, null);
        }
    }

    private void deleteLast() {
        String txtStr = getText().toString();
        if (txtStr == null || txtStr.length() == 0) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            // Trims rather than removing one character: a single character becomes empty and hides
            // the icon, while longer text keeps only its first character, so "A/B" becomes "A".
            if (txtStr.length() == 1) {
                setFormatText("");
                super.setCompoundDrawables(null, null, null, null);
            } else {
                txtStr = txtStr.substring(0, 1);
                setFormatText(txtStr);
                super.setCompoundDrawables(null, null, mDrawableRight, null);
            }
        }

        if (null != mOnTextDelListener) {
            // The listener receives the text left after trimming, which may be empty.
            mOnTextDelListener.onTextDel(getText().toString());
        }
    }

    private void clear() {
        setTextClearable("");
        if (null != mOnTextClearListener) {
            mOnTextClearListener.onTextClear(this);
        }
        super.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 设置用户自定义删除事件回调
     * 
     * @param onTextClearListener
     *            自定义删除事件回调
     */
    public void setOnTextClearListener(OnTextClearListener onTextClearListener) {
        this.mOnTextClearListener = onTextClearListener;
    }

    /**
     * 设置用户自定义删除事件回调
     * 
     * @param onTextDelListener
     *            自定义删除事件回调
     */
    public void setOnTextDelListener(OnTextDelListener onTextDelListener) {
        this.mOnTextDelListener = onTextDelListener;
    }

    /**
     * 当文本框内容不为空时，点击文框中“清空”事件回调接口
     */
    public interface OnTextClearListener {

        /**
         * 当文本框内容不为空时，点击文框中“清空”事件回调函数
         * 
         * @param view
         *            当前的ClearableTextView
         */
        void onTextClear(ClearableTextView view);
    }

    /**
     * 点击删除图标后的回调接口
     */
    public interface OnTextDelListener {

        /**
         * 点击删除图标删除文字后的回调函数
         * 
         * @param txt
         *            删除后的文本
         */
        void onTextDel(String txt);
    }

    @Override
    public void finalize() throws Throwable {
        mDrawableRight = null;
        mBounds = null;
        super.finalize();
    }

    private void setFormatText(String text) {
        setText(text);
        formatText();
    }

    private void setFormatText(CharSequence text) {
        setText(text);
        formatText();
    }

    private void formatText() {
        // Recolors the current text: the first character is red, the second gray, the third blue,
        // and the rest is left plain. In "A/B" the slash is gray. Empty text returns before
        // calling setText, leaving it as already set.
        String textStr = getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(textStr);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
        if (textStr == null || textStr.length() == 0) {
            return;
        }
        if (textStr.length() > 0) {
            builder.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStr.length() > 1) {
            builder.setSpan(graySpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStr.length() > 2) {
            builder.setSpan(blueSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
