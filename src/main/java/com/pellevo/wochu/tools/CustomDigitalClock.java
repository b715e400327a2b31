package com.pellevo.wochu.tools;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown text: the time left from the server's current time (setCurrentTime, Unix seconds)
 * to an end time (setEndTime, Unix seconds), counted on by the local clock once a second while the
 * view is attached.
 */
public class CustomDigitalClock extends TextView {

	private long currentTime;
	private long endTime;
	private long setAt = SystemClock.elapsedRealtime();
	private boolean attached;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long left = showLeft();
			if (attached && left > 0) {
				postDelayed(this, 1000);
			}
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
		this.setAt = SystemClock.elapsedRealtime();
		restart();
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		restart();
	}

	private void restart() {
		removeCallbacks(ticker);
		ticker.run();
	}

	/** Shows the time left and returns it in seconds. */
	private long showLeft() {
		long now = currentTime + (SystemClock.elapsedRealtime() - setAt) / 1000;
		long left = endTime - now;
		if (left <= 0) {
			setText("已结束");
			return 0;
		}
		long day = left / 86400;
		long hour = left % 86400 / 3600;
		long minute = left % 3600 / 60;
		long second = left % 60;
		setText(String.format("剩余%d天%02d:%02d:%02d", day, hour, minute, second));
		return left;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		restart();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
