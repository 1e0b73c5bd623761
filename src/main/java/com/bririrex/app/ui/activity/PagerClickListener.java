/*
 * Forwards each click on the view it is set on to the pager activity's onPageClick.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class PagerClickListener implements View.OnClickListener {
    final OnroadImagesPagerActivity activity;

    PagerClickListener(OnroadImagesPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPageClick();
    }
}
