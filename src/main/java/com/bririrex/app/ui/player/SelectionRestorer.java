/*
 * Runs after the thumbnail list is replaced and selects the item in the new list whose time
 * matches the previously selected thumbnail; the saved item must be a ThumbInfo.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;

class SelectionRestorer implements Runnable {

    final SourceListUpdater parent;
    final Object selectedItem;

    SelectionRestorer(SourceListUpdater sourceListUpdater, Object prev) {
        this.parent = sourceListUpdater;
        this.selectedItem = prev;
    }

    @Override
    public void run() {
        int idx = parent.owner.thumbAdapter.getPositionForId(((ThumbInfo) selectedItem).time);
        parent.owner.thumbCoverFlow.setSelection(idx, false);
    }
}
