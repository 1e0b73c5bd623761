/*
 * Tracks system UI visibility in activity.lastSystemUiVisibility and acts only on real changes:
 * when the flags return to visible while the activity is full screen, the controls are shown and
 * their hiding is scheduled.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class SystemUiVisibilityListener2 implements View.OnSystemUiVisibilityChangeListener {
    final OnroadImagesPagerActivity activity;

    SystemUiVisibilityListener2(OnroadImagesPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int arg0) {
        if(activity.lastSystemUiVisibility != arg0){
            if(arg0 == View.SYSTEM_UI_FLAG_VISIBLE&&activity.isFullScreen){
                activity.showControls();
                activity.scheduleHideControls();
            }
            activity.lastSystemUiVisibility = arg0;
        }
    }
}
