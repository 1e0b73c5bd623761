/*
 * Toggles the image pager's controls on each click of the view it is attached to.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ImagePagerClickListener implements View.OnClickListener {

    final AbsImagePagerActivity activity;

    ImagePagerClickListener(AbsImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleControls();
    }
}
