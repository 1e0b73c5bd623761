package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * Shows or hides the account list and switches the arrow icon to match.
 */
class ToggleVisibilityListener implements View.OnClickListener {
    final DeviceInfoActivity activity;

    ToggleVisibilityListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.accountListView.setVisibility(activity.accountListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Visibility is read again after the toggle, so the icon reflects the new state.
        activity.arrowImage.setImageDrawable(activity.getResources().getDrawable(activity.accountListView.getVisibility() == View.VISIBLE ? 2130837689 : 2130837690));
    }
}
