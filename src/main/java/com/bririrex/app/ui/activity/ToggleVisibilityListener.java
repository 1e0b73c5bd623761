package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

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
        activity.propertyList.setVisibility(activity.propertyList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Visibility is read again after the toggle, so the icon reflects the new state. The
        // clicked "more" view is the arrow image.
        ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(activity.propertyList.getVisibility() == View.VISIBLE ? 2130837689 : 2130837690));
    }
}
