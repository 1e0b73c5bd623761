/*
 * Caches the views of one exposure list row (thumbnail, check icon, title and duration) together
 * with the adapter that created it.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ExposureViewHolder {

    ImageView thumbnail;
    ImageView checkIcon;
    TextView titleView, durationView;
    final ExposureAdapter adapter;

    ExposureViewHolder(ExposureAdapter ea) {
        adapter = ea;
    }

}
