/*
 * Remembers the last system UI visibility value in lastPosition and skips repeated values. A
 * change to SYSTEM_UI_FLAG_VISIBLE while controlsShown is set cancels the pending control hide and
 * schedules it again.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ImagePagerSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
        final ImagePagerActivity activity;
        ImagePagerSystemUiListener(ImagePagerActivity activity){
            this.activity = activity;
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if (activity.lastPosition != visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE && activity.controlsShown) {
                    activity.cancelHideControls();
                    activity.scheduleHideControls();
                }
                activity.lastPosition = visibility;
            }
        }
    }
