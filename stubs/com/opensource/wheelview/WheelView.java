// Stand-in for WheelView (com.opensource.wheelview), which no registry serves: working replacement
// in plain Android code.
package com.opensource.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * Vertical picker wheel of text items. The selected item sits in the middle between two lines,
 * with a few items shown above and below. Dragging moves the selection ({@code selecting} is
 * called on each change); on release the wheel settles and {@code endSelect} is called. Tapping an
 * item above or below the middle selects it.
 */
public class WheelView extends View {

    /** Told about selection changes while scrolling and when the wheel settles. */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private static final int DEFAULT_ITEM_NUMBER = 5;

    private final ArrayList<String> mItems = new ArrayList<String>();
    private OnSelectListener mOnSelectListener;
    private int mSelected;
    private float mOffset;          // drag offset of the selected row from the middle, in pixels
    private int mItemNumber = DEFAULT_ITEM_NUMBER;
    private float mTextSize;
    private float mSelectedTextSize;
    private int mNormalColor = 0xFF999999;
    private int mSelectedColor = 0xFF333333;
    private int mLineColor = 0xFFDDDDDD;

    private Paint mTextPaint;
    private Paint mLinePaint;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;
    private int mTouchSlop;
    private ValueAnimator mSettle;

    public WheelView(Context context) {
        super(context);
        init(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        float sp = getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 14 * sp;
        mSelectedTextSize = 16 * sp;
        if (attrs != null) {
            // An "itemNumber" attribute (any namespace) sets how many rows show.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("itemNumber".equals(attrs.getAttributeName(i))) {
                    int n = attrs.getAttributeIntValue(i, 0);
                    if (n > 0) {
                        mItemNumber = n;
                    }
                }
            }
        }
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the items; the selection goes back to the first. */
    public void setData(ArrayList<String> data) {
        cancelSettle();
        mItems.clear();
        if (data != null) {
            mItems.addAll(data);
        }
        mSelected = 0;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Replaces the items (same as {@link #setData}). */
    public void resetData(ArrayList<String> data) {
        setData(data);
    }

    /** Adds one item at the end. */
    public void addData(String text) {
        mItems.add(text);
        invalidate();
    }

    /** Selects the item at this index without calling the listener; out-of-range is ignored. */
    public void setDefault(int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        cancelSettle();
        mSelected = index;
        mOffset = 0;
        invalidate();
    }

    /** Index of the selected item, or -1 when there are no items. */
    public int getSelected() {
        return mItems.isEmpty() ? -1 : mSelected;
    }

    /** Text of the selected item, or "" when there are no items. */
    public String getSelectedText() {
        return mItems.isEmpty() ? "" : mItems.get(mSelected);
    }

    public int getListSize() {
        return mItems.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setItemNumber(int itemNumber) {
        if (itemNumber > 0) {
            mItemNumber = itemNumber;
            requestLayout();
        }
    }

    public void setNormalTextColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    /** Text size in sp; the selected row is drawn a little larger. */
    public void setTextSize(float sizeSp) {
        float sp = getResources().getDisplayMetrics().scaledDensity;
        mTextSize = sizeSp * sp;
        mSelectedTextSize = (sizeSp + 2) * sp;
        requestLayout();
        invalidate();
    }

    /** Colour of the two lines around the selected row. */
    public void setLineColor(int color) {
        mLineColor = color;
        mLinePaint.setColor(color);
        invalidate();
    }

    private float itemHeight() {
        return Math.max(mSelectedTextSize * 2.2f, 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) (itemHeight() * mItemNumber) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth() > 0 ? getSuggestedMinimumWidth()
                : (int) (mSelectedTextSize * 8), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mLinePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mLinePaint);
        int half = mItemNumber / 2 + 1;
        for (int i = mSelected - half; i <= mSelected + half; i++) {
            if (i < 0 || i >= mItems.size()) {
                continue;
            }
            float rowCenter = centerY + (i - mSelected) * h + mOffset;
            float distance = Math.abs(rowCenter - centerY) / h;
            boolean selected = distance < 0.5f;
            mTextPaint.setTextSize(selected ? mSelectedTextSize : mTextSize);
            mTextPaint.setColor(selected ? mSelectedColor : mNormalColor);
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (half + 0.5f)));
            mTextPaint.setAlpha(selected ? 255 : alpha);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            String text = mItems.get(i);
            canvas.drawText(text == null ? "" : text, centerX, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                mDownY = mLastY = event.getY();
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mMoved && Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    scrollBy(y - mLastY);
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // A tap on a row above or below the middle selects that row.
                    float h = itemHeight();
                    int rows = Math.round((event.getY() - getHeight() / 2f) / h);
                    int target = Math.max(0, Math.min(mItems.size() - 1, mSelected + rows));
                    if (target != mSelected) {
                        mSelected = target;
                        mOffset = 0;
                        notifySelecting();
                    }
                    performClick();
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moves the rows by dy pixels, changing the selection when a row passes the middle. */
    private void scrollBy(float dy) {
        float h = itemHeight();
        mOffset += dy;
        int before = mSelected;
        while (mOffset > h / 2 && mSelected > 0) {
            mSelected--;
            mOffset -= h;
        }
        while (mOffset < -h / 2 && mSelected < mItems.size() - 1) {
            mSelected++;
            mOffset += h;
        }
        // Past the first or last item the wheel only gives a little.
        float limit = h / 2;
        if (mSelected == 0 && mOffset > limit) {
            mOffset = limit;
        }
        if (mSelected == mItems.size() - 1 && mOffset < -limit) {
            mOffset = -limit;
        }
        if (before != mSelected) {
            notifySelecting();
        }
        invalidate();
    }

    private void settle() {
        cancelSettle();
        if (mOffset == 0 || getWindowToken() == null) {
            mOffset = 0;
            invalidate();
            notifyEnd();
            return;
        }
        mSettle = ValueAnimator.ofFloat(mOffset, 0f);
        mSettle.setDuration(150);
        mSettle.setInterpolator(new DecelerateInterpolator());
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
                if (animation.getAnimatedFraction() >= 1f) {
                    mSettle = null;
                    notifyEnd();
                }
            }
        });
        mSettle.start();
    }

    private void cancelSettle() {
        if (mSettle != null) {
            ValueAnimator a = mSettle;
            mSettle = null;
            a.cancel();
            mOffset = 0;
        }
    }

    private void notifySelecting() {
        if (mOnSelectListener != null && !mItems.isEmpty()) {
            mOnSelectListener.selecting(mSelected, mItems.get(mSelected));
        }
    }

    private void notifyEnd() {
        if (mOnSelectListener != null && !mItems.isEmpty()) {
            mOnSelectListener.endSelect(mSelected, mItems.get(mSelected));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }

    // Model items (the app's DistrictModel rows): shown by their value; the selected one is
    // reported through OnWheelViewListener when the wheel settles.

    /** Told which model item is selected when the wheel settles. */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, com.pellevo.wochu.bean.DistrictModel item);
    }

    private final ArrayList<com.pellevo.wochu.bean.DistrictModel> mModels =
            new ArrayList<com.pellevo.wochu.bean.DistrictModel>();

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        setItemNumber(offset * 2 + 1);
    }

    /** Sets model items; each shows its value. */
    public void setItems(java.util.List<com.pellevo.wochu.bean.DistrictModel> items) {
        mModels.clear();
        ArrayList<String> texts = new ArrayList<String>();
        if (items != null) {
            mModels.addAll(items);
            for (com.pellevo.wochu.bean.DistrictModel m : items) {
                texts.add(m.getValue());
            }
        }
        setData(texts);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setOnSelectListener(listener == null ? null : new OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (id >= 0 && id < mModels.size()) {
                    listener.onSelected(id, mModels.get(id));
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }
}
