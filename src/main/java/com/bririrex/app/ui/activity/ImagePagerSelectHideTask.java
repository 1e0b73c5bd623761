/*
 * A Runnable whose only action is calling setUiHidden(true, true) on the ImagePagerSelectActivity
 * passed at construction.
 */
package com.bririrex.app.ui.activity;

class ImagePagerSelectHideTask implements Runnable {
        final ImagePagerSelectActivity activity;
        ImagePagerSelectHideTask(ImagePagerSelectActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.setUiHidden(true, true);
        }
    }
