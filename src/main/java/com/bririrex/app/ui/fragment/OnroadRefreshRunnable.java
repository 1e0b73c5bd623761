/*
 * Ends the fragment's pull-to-refresh indicator when run, without changing any list data.
 */
package com.bririrex.app.ui.fragment;

class OnroadRefreshRunnable implements Runnable {

    final CollectOnroadFragment onroadFragment;

    OnroadRefreshRunnable(CollectOnroadFragment fragment) {
        onroadFragment = fragment;
    }

    @Override
    public void run() {
        onroadFragment.pullToRefresh.onRefreshComplete();
    }

}
