package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * Adjusts the scroll height when a param field is clicked.
 */
class PlaneParamClickListener implements View.OnClickListener {
    final PlaneSettingParam param;

    PlaneParamClickListener(PlaneSettingParam param) { this.param = param; }

    /**
     * This keeps the clicked field in view.
     */
    public void onClick(View view) { param.adjustScrollHeight(view); }
}
