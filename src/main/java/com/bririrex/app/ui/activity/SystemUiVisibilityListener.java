/*
 * Hides the action bar and status bar again when the system UI returns to visible (value 0) while
 * the activity is fullscreen. lastPosition stores the last value seen, so a repeated value is
 * ignored.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final AbsImagePagerActivity activity;

    SystemUiVisibilityListener(AbsImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (activity.lastPosition != visibility) {
            if (visibility == 0 && activity.fullscreen) {
                activity.hideActionBar();
                activity.hideStatusBar();
            }
            activity.lastPosition = visibility;
        }
    }
}
