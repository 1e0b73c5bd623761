/*
 * Ties the map container to a selection panel: it is visible while the panel shows and removed
 * from layout when it is dismissed.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.SelectionListener;

class SharePanelVisibilityListener implements SelectionListener {
final ShareEditActivity activity;

SharePanelVisibilityListener(final ShareEditActivity activity) {
    this.activity = activity;
}

@Override
public void onShow() {
    this.activity.mapContainer.setVisibility(View.VISIBLE);
}

@Override
public void onDismiss() {
    this.activity.mapContainer.setVisibility(View.GONE);
}
}
