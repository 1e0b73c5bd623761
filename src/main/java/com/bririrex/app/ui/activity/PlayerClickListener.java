package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * Toggles playback. Pause is skipped when the player says it cannot pause, so that tap does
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
    if (this.activity.mediaCtrl.isPlaying()) {
        if (this.activity.mediaCtrl.canPause()) {
            this.activity.mediaCtrl.pause(true);
        }
    } else {
        this.activity.mediaCtrl.play();
    }
}
}
