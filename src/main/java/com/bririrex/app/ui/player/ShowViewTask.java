package com.bririrex.app.ui.player;

import android.view.View;

/**
 * Shows the player's surface again on the UI thread, so the new mode's surface callback gets a
 * fresh surface.
 */
class ShowViewTask implements Runnable {
    final TcpRtspMediaPlayer player;

    ShowViewTask(TcpRtspMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.surfaceView != null) {
            player.surfaceView.setVisibility(View.VISIBLE);
        }
    }
}
