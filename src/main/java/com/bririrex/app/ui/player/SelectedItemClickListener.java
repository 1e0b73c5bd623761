/*
 * Tapping the thumbnail that is already selected applies the pending seek unless scrolling is
 * locked; taps on other items and negative positions do nothing here.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.AdapterView;

/**
 * 缩略图点击listener，点击当前选中项时执行跳转
 */
class SelectedItemClickListener implements AdapterView.OnItemClickListener {
    final LiveMediaController owner;

    SelectedItemClickListener(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            int current = owner.thumbCoverFlow.getSelectedItemPosition();
            if (position == current && !owner.scrollLocked) {
                owner.applyPendingSeek();
            }
        }
    }
}
