/*
 * Opens the image pager for a tapped tag. The view's tag must be an IndexedFlag, whose flag and
 * index are passed to openImagePager.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class OnroadTagClickListener implements View.OnClickListener {
    final OnroadDetailActivity activity;

    OnroadTagClickListener(OnroadDetailActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        IndexedFlag flag = (IndexedFlag) v.getTag();
        this.activity.openImagePager(flag.flag, flag.index);
    }
}
