// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which the project cannot take
// from a registry here: working replacement in plain Android code.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when a pull-up "load more" starts.
 */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
