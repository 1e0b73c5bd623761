/*
 * A click handler whose only action is calling toggleUi on the ImagePagerSelectActivity it was
 * built with.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ImagePagerSelectClickListener implements View.OnClickListener {
        final ImagePagerSelectActivity activity;
        ImagePagerSelectClickListener(ImagePagerSelectActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.toggleUi();
        }
    }
