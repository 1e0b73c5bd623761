/*
 * Display mode list handler: choosing the mode already stored on the channel does nothing; any
 * other position is highlighted at once and posted to the controller as command 3 with that
 * position.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.ui.widget.OptionAdapter2;

/**
 * 显示模式切换listener
 */
class DisplayModeItemClickListener implements AdapterView.OnItemClickListener {
    final LiveMediaController owner;
    final OptionAdapter2 selector;

    DisplayModeItemClickListener(LiveMediaController controller, OptionAdapter2 selector) {
        this.owner = controller;
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // channel.displayMode is not changed here, so the highlight can move ahead of the stored
        // mode until something else updates the channel.
        if (position != owner.channel.displayMode) {
            selector.setSelectedIndex(position);
            owner.postCommand(3, position, null);
        }
    }
}
