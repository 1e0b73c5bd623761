/*
 * Remembers the last system UI visibility value in pendingIndex and ignores repeats of it. When
 * the value changes to SYSTEM_UI_FLAG_VISIBLE while uiHidden is set, the auto-hide timer is
 * cancelled and scheduled again.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ImagePagerSelectSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
        final ImagePagerSelectActivity activity;
        ImagePagerSelectSystemUiListener(ImagePagerSelectActivity activity){
            this.activity = activity;
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if (activity.pendingIndex != visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE && activity.uiHidden) {
                    activity.cancelAutoHide();
                    activity.scheduleAutoHide();
                }
                activity.pendingIndex = visibility;
            }
        }
    }
