package com.bririrex.app.ui.player;

import android.view.View;

/**
 * Hides the player's surface on the UI thread, so its surface is destroyed before a mode switch.
 */
class HideViewTask implements Runnable {
    final TcpRtspMediaPlayer player;

    HideViewTask(TcpRtspMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.surfaceView != null) {
            player.surfaceView.setVisibility(View.GONE);
        }
    }
}
