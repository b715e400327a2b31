// Stand-in for the pull-to-refresh library (com.opensource.pulltorefresh, the Android-PullToRefresh
// API), which no registry serves: working replacement in plain Android code.
package com.opensource.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** Pull-to-refresh around an ExpandableListView. */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView lv = attrs == null ? new ExpandableListView(context) : new ExpandableListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
