/*
 * A Runnable whose only action, each time it runs, is calling setControlsVisible(true, true) on
 * the AbsImagePagerActivity it was given.
 */
package com.bririrex.app.ui.activity;

class AbsImagePagerHideTask implements Runnable {
        final AbsImagePagerActivity activity;
        AbsImagePagerHideTask(AbsImagePagerActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.setControlsVisible(true, true);
        }
    }
