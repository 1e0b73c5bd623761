package com.bririrex.app.ui.player;

import com.bririrex.app.ui.widget.coverflow.CoverFlowListener;

class CoverFlowScrollListener implements CoverFlowListener {
    final LiveMediaController owner;

    CoverFlowScrollListener(LiveMediaController controller) {
        this.owner = controller;
    }

    /**
     * Scrolling counts as activity, so the idle counter is reset.
     */
    @Override
    public void onCoverFlowChanged() {
        owner.idleCount = 0;
    }
}
