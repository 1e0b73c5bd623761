/*
 * Resets the controller's idle counter whenever the cover-flow thumbnail strip reports a scroll,
 * counting scrolling as user activity just like clicks.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.ui.widget.coverflow.OnScrollListener;

class CoverFlowScrollListener implements OnScrollListener {
    final LiveMediaController owner;

    CoverFlowScrollListener(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public void onScrolled() {
        owner.idleCount = 0;
    }
}
