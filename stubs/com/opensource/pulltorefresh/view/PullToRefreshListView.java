// Stand-in for the pull-to-refresh library (com.opensource.pulltorefresh, the Android-PullToRefresh
// API), which no registry serves: working replacement in plain Android code.
package com.opensource.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. As in the original library the list carries one header and
 * one footer row (empty here), so item-click positions start at 1 for the first data row.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = attrs == null ? new ListView(context) : new ListView(context, attrs);
        lv.setId(android.R.id.list);
        lv.addHeaderView(new FrameLayout(context), null, false);
        lv.addFooterView(new FrameLayout(context), null, false);
        return lv;
    }
}
