package com.velnerel.wochu.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that scrolls itself one item at a time, like a news ticker. Tell it the number of
 * real items with {@link #setItemCount}; the adapter is expected to add one extra trailing item
 * that repeats the first one. After the list has glided onto that copy it jumps back to the real
 * first item, so the loop looks seamless. {@link #start()} and {@link #stop()} control the ticking.
 */
public class AutoPollRecyclerView extends RecyclerView {

    /** Pause between two steps, in ms. */
    private static final long TIME_AUTO_POLL = 3000;

    private int itemCount;
    private int currentPosition;
    private boolean running;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (itemCount > 1) {
                if (currentPosition >= itemCount) {
                    // On the trailing copy of the first item: jump to the real one silently.
                    currentPosition = 0;
                    scrollToPosition(0);
                }
                currentPosition++;
                smoothScrollToPosition(currentPosition);
            }
            postDelayed(this, TIME_AUTO_POLL);
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Number of real items, without the trailing copy of the first one.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** Starts (or restarts from the first item) the automatic scrolling. */
    public void start() {
        stop();
        running = true;
        currentPosition = 0;
        scrollToPosition(0);
        postDelayed(pollTask, TIME_AUTO_POLL);
    }

    /** Stops the automatic scrolling; the list stays where it is. */
    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(pollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(pollTask);
            postDelayed(pollTask, TIME_AUTO_POLL);
        }
    }
}
