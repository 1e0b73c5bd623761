/*
 * When the bottom panel's slide animation ends, the panel's bottom margin is set to slideDistance
 * and its params are reapplied. The animation is then cleared, so the margin alone places the
 * panel, and needRestoreUi is set. Start and repeat callbacks do nothing.
 */
package com.bririrex.app.ui.activity;

import android.view.animation.Animation;

class ImagePagerSelectSlideOutListener implements Animation.AnimationListener {
        final ImagePagerSelectActivity activity;
        ImagePagerSelectSlideOutListener(ImagePagerSelectActivity activity){
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.bottomPanelParams.setMargins(0, 0, 0, activity.slideDistance);
            activity.bottomPanel.setLayoutParams(activity.bottomPanelParams);
            activity.bottomPanel.clearAnimation();
            activity.needRestoreUi = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
