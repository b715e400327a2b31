/*
 * The view height is split into 26 equal rows; the touch Y picks a row and the same rows place the
 * drawn letters. Only two ints hold state: onTouchEvent updates them, calls the listeners and
 * invalidates, and onDraw colours each letter from them.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z letter bar. While the finger moves over it, each new letter is reported to
 * OnTouchingChangedListener; the letter under the finger when it lifts is checked (drawn red) and
 * reported to OnPinyinSelectedListener. clearPinyin() unchecks it.
 */
public class AToZSlideView extends View {

	public interface OnTouchingChangedListener {
		void onTouchingChanged(String s);
	}

	public interface OnPinyinSelectedListener {
		void OnPinyinSelected(String s);
	}

	/**
	 * The array length sets both the row height and the touch mapping, so changing it keeps the
	 * two in step.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingChangedListener mTouchingListener;
	private OnPinyinSelectedListener mSelectedListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Letter under the finger, -1 when not touched. */
	private int mTouching = -1;
	/** Checked letter, -1 when none. */
	private int mChecked = -1;

	public AToZSlideView(Context context) {
		this(context, null);
	}

	public AToZSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 12 sp is converted through scaledDensity so the letters follow the font-size setting; a
		// value of 3 gives 36 px.
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingChangedListener(OnTouchingChangedListener listener) {
		mTouchingListener = listener;
	}

	public void setOnPinyinSelectedListener(OnPinyinSelectedListener listener) {
		mSelectedListener = listener;
	}

	public void clearPinyin() {
		mChecked = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The height is divided as a float so rows do not drift; a height of 520 px gives 20 px
		// per letter.
		float rowHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Checked red wins over touched blue; every other letter is gray.
			mPaint.setColor(i == mChecked ? Color.RED : (i == mTouching ? Color.BLUE : Color.GRAY));
			// The baseline sits at the bottom of row i minus the descent, so descenders stay
			// inside their row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - mPaint.descent(), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y maps to a row; y = 105 on a 520 px view gives 105 / 520 × 26 = 5.25, which truncates
		// to 5, "F".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamping keeps drags above or below the view on A or Z instead of indexing out of the
		// array.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the row changes, so moving within one letter does not
			// repeat the call.
			if (index != mTouching) {
				mTouching = index;
				if (mTouchingListener != null) {
					mTouchingListener.onTouchingChanged(LETTERS[index]);
				}
				invalidate();
			}
			// Returning true on DOWN is what keeps MOVE and UP events coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
			mTouching = -1;
			// Lifting checks the clamped row under the finger, even if the finger lifts outside
			// the view.
			mChecked = index;
			if (mSelectedListener != null) {
				mSelectedListener.OnPinyinSelected(LETTERS[index]);
			}
			invalidate();
			return true;
		// A cancelled gesture clears the highlight but neither checks a letter nor calls the
		// selected listener.
		case MotionEvent.ACTION_CANCEL:
			mTouching = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
