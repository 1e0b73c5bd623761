/*
 * Caches the views of one mode row and whether that row is the selected mode.
 * PlaneSeleteModeAdapter creates it, stores it in the row's tag, and refreshes it on each bind.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a mode list item.
 */
class PlaneSeleteModeViewHolder {
    View itemView;
    ImageView icon;
    TextView label;
    final PlaneSettingSeleteModeFragment fragment;
    /**
     * Starts false and is rewritten on every bind from modeIndex.
     */
    boolean selected;

    PlaneSeleteModeViewHolder(PlaneSettingSeleteModeFragment fragment) {
        this.fragment = fragment;
        this.selected = false;
    }
}
