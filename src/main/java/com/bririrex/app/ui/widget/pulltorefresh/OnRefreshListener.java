package com.bririrex.app.ui.widget.pulltorefresh;

import android.widget.ListView;

/**
 * Refresh callbacks that tell which end was pulled: the start (down) or the end (up).
 */
public interface OnRefreshListener<V extends ListView> {
    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
