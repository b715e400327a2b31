/*
 * A ListView subclass that shows rows from a WheelViewAdapter through a BaseAdapter built in
 * setViewAdapter. It tracks a current item and a scrolling flag. Scroll-state changes notify the
 * scroll listeners at the start and end of a scroll, and the current item is picked again when the
 * list comes to rest. The current item cannot change until an adapter is set.
 */
package com.velnerel.wochu.view.weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling list of day items (from a WheelViewAdapter) with a current item. The current item is
 * the first fully shown row once a scroll comes to rest; changing it tells the changed listeners,
 * a scroll tells the scroll listeners at its start and end, and a tap on a row tells the clicked
 * listeners.
 */
public class WheelDayView extends ListView {

	private WheelViewAdapter viewAdapter;
	/**
	 * Starts at 0. setCurrentItem ignores an index equal to it, so choosing row 0 first causes no
	 * notification.
	 */
	private int currentItem;
	/**
	 * True from the first non-idle scroll state until the next idle one. A touch scroll that turns
	 * into a fling therefore gives one started and one finished event.
	 */
	private boolean scrolling;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelDayView(Context context) {
		super(context);
		init();
	}

	public WheelDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called by both constructors, so every instance has the scroll and click hooks.
	 */
	private void init() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, the sequence TOUCH_SCROLL, FLING, IDLE gives started once (at
				// TOUCH_SCROLL) and finished once (at IDLE).
				if (scrollState != SCROLL_STATE_IDLE && !scrolling) {
					scrolling = true;
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingStarted(WheelDayView.this);
					}
				} else if (scrollState == SCROLL_STATE_IDLE && scrolling) {
					scrolling = false;
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingFinished(WheelDayView.this);
					}
					// A top row cut off by the edge is not fully shown; the one below it is.
					View top = getChildAt(0);
					// For example, first visible position 4 with its top at -12 and top padding 0
					// makes item 5 current. setCurrentItem then calls setSelection, which moves
					// that row to the top.
					setCurrentItem(getFirstVisiblePosition() + (top != null && top.getTop() < getPaddingTop() ? 1 : 0));
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (OnWheelClickedListener l : clickingListeners) {
					l.onItemClicked(WheelDayView.this, position);
				}
			}
		});
	}

	public void setViewAdapter(final WheelViewAdapter adapter) {
		// The wheel adapter is kept so that setCurrentItem can check bounds and getViewAdapter can
		// return it.
		viewAdapter = adapter;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getItemsCount();
			}

			@Override
			public Object getItem(int position) {
				// The item and its id are both just the position.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows come from the wheel adapter, which receives convertView so it can reuse old
				// rows.
				return adapter.getItem(position, convertView, parent);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				super.registerDataSetObserver(observer);
				// Each observer is registered on the wheel adapter too, so change notices from the
				// wheel adapter reach the ListView. Unregistering below mirrors this.
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				super.unregisterDataSetObserver(observer);
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// The call is ignored when no adapter is set, when the index is out of range or when the
		// index is unchanged, and then no listener is told.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// The list is moved to the row before the listeners run, so they see the list already
		// showing it.
		setSelection(index);
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// Duplicates are allowed: a listener added twice is called twice, and each remove call
		// takes away one copy.
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

}
