/*
 * When the bottom panel's slide animation ends, the panel's bottom margin is set to 0 and its
 * params are reapplied. The animation is then cleared, so only the margin decides where the panel
 * rests. Finally needRestoreUi is set. Start and repeat callbacks do nothing.
 */
package com.bririrex.app.ui.activity;

import android.view.animation.Animation;

class ImagePagerSelectSlideInListener implements Animation.AnimationListener {
        final ImagePagerSelectActivity activity;
        ImagePagerSelectSlideInListener(ImagePagerSelectActivity activity){
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.bottomPanelParams.setMargins(0, 0, 0, 0);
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
