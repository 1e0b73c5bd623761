/*
 * Resets the controller's idle counter on every click on the view it is attached to, counting the
 * click as user activity.
 */
package com.bririrex.app.ui.player;

import android.view.View;

/**
 * 点击时重置空闲计数
 */
class ControlsClickListener implements View.OnClickListener {

    final LiveMediaController owner;

    ControlsClickListener(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public void onClick(View view) {
        owner.idleCount = 0;
    }
}
