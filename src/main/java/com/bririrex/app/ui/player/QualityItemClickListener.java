/*
 * Quality list handler: choosing the channel's current graphicQC index does nothing; any other
 * index is highlighted at once and posted as command 5 with that index.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.ui.widget.OptionAdapter2;

/**
 * 播放质量listener
 */
class QualityItemClickListener implements AdapterView.OnItemClickListener {
    final LiveMediaController owner;
    final OptionAdapter2 selector;

    QualityItemClickListener(LiveMediaController controller, OptionAdapter2 selector) {
        this.owner = controller;
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // graphicQC holds 0, 1 or 2, which the settings tasks show as the high, medium and low
        // quality icons.
        if (position != owner.channel.graphicQC) {
            selector.setSelectedIndex(position);
            owner.postCommand(5, position, null);
        }
    }
}
