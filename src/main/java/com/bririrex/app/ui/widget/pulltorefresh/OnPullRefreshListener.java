package com.bririrex.app.ui.widget.pulltorefresh;

import android.widget.ListView;

/**
 * Refresh callback for either end of a PullToRefreshBase.
 */
public interface OnPullRefreshListener<V extends ListView> {
    void onRefresh(PullToRefreshBase<V> refreshView);
}
