/*
 * A click handler whose only action is forwarding each click to toggleControls on its
 * ImagePagerActivity.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ImagePagerClickListener2 implements View.OnClickListener {
        final ImagePagerActivity activity;
        ImagePagerClickListener2(ImagePagerActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.toggleControls();
        }
    }
