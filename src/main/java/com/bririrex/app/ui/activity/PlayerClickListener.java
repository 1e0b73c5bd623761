package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * Toggles playback. Pause is skipped for a live stream, which cannot pause, so that tap does
 * nothing.
 */
class PlayerClickListener implements
View.OnClickListener {
final AbsPlayerActivity activity;

PlayerClickListener(final AbsPlayerActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(final View v) {
    if (this.activity.mediaCtrl.player.isPlaying()) {
        // A live stream (playbackMode 1) cannot be paused.
        if (this.activity.mediaCtrl.playbackMode != 1) {
            this.activity.mediaCtrl.player.pause();
        }
    } else {
        this.activity.mediaCtrl.player.start();
    }
}
}
