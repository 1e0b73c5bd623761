/*
 * Forwards every click, with the clicked view, to the activity's handleMainClick without any
 * check.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final NvtDevSettingActivity activity;

    SettingClickListener(NvtDevSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleMainClick(v);
    }
}
