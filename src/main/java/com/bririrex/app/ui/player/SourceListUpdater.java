/*
 * Replaces the thumbnail adapter's items and restores the selection: if an item was selected
 * before, a SelectionRestorer is posted to find its time in the new list; otherwise the last item
 * is selected.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;

class SourceListUpdater implements Runnable {

    final LiveMediaController owner;
    final ThumbInfo[] sources;

    SourceListUpdater(LiveMediaController controller, ThumbInfo[] files) {
        this.owner = controller;
        this.sources = files;
    }

    @Override
    public void run() {
        Object prev = owner.thumbCoverFlow.getSelectedItem();
        owner.thumbAdapter.setItems(sources);
        if (prev != null) {
            owner.uiHandler.post(new SelectionRestorer(this, prev));
        } else {
            owner.thumbCoverFlow.setSelection(sources.length - 1, false);
        }
    }
}
