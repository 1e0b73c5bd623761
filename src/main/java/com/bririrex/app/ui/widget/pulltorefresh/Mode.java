package com.bririrex.app.ui.widget.pulltorefresh;

/**
 * Which ends of a PullToRefreshBase may be pulled to start a refresh.
 */
public enum Mode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    public boolean permitsPullFromStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    public boolean permitsPullFromEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
