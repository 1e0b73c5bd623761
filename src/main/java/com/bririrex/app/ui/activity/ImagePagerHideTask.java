/*
 * A Runnable whose only action, each time it runs, is calling setControlsVisible(true, true) on
 * its ImagePagerActivity.
 */
package com.bririrex.app.ui.activity;

class ImagePagerHideTask implements Runnable {
        final ImagePagerActivity activity;
        ImagePagerHideTask(ImagePagerActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.setControlsVisible(true, true);
        }
    }
