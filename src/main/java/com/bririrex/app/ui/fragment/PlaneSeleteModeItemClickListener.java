/*
 * Handles a tap in the mode list. A new mode is stored in the settings config and saved, the list
 * is redrawn and the plane manager is notified before the fragment finishes selection.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.SdkManager;

/**
 * Selects a mode, saves it and notifies the plane manager.
 */
class PlaneSeleteModeItemClickListener implements AdapterView.OnItemClickListener {
    final PlaneSettingSeleteModeFragment fragment;

    PlaneSeleteModeItemClickListener(PlaneSettingSeleteModeFragment fragment) { this.fragment = fragment; }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the mode already selected does nothing; it is not saved, notified or closed.
        if (this.fragment.settings.config.modeIndex != position) {
            this.fragment.settings.config.modeIndex = position;
            // The config is saved before the notify, so listeners read the stored mode.
            this.fragment.settings.store.save(this.fragment.settings.config);
            ((PlaneSeleteModeViewHolder) view.getTag()).selected = true;
            // The redraw moves the check mark, since the adapter compares each row with the new
            // modeIndex.
            this.fragment.adapter.notifyDataSetChanged();
            SdkManager.getInstance().planeManager.notifyMessage(1114142, null);
            this.fragment.finishSelection();
        }
    }
}
