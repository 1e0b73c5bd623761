/*
 * Watches system UI visibility for AbsPlayerActivity and keeps the last flags it saw in playState.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class PlayerUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final AbsPlayerActivity activity;

    PlayerUiVisibilityListener(AbsPlayerActivity absplayeractivity) {
        this.activity = absplayeractivity;
    }

    public void onSystemUiVisibilityChange(int i) {
        if (this.activity.playState != i) {
            // When the flags return to 0 (system bars visible) while not paused, the media
            // controller is shown unless it is already showing.
            if (!this.activity.paused && i == 0 && !this.activity.mediaCtrl.isOsdShowing()) {
                this.activity.mediaCtrl.show();
            }
            // The flags are stored only on a change, so a repeated callback with the same flags
            // does nothing.
            this.activity.playState = i;
        }
    }
}
