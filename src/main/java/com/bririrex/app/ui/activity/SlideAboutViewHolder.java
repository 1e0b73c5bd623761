/*
 * Caches the four text views of one update row for SlideAboutListAdapter.
 */
package com.bririrex.app.ui.activity;

import android.widget.TextView;

class SlideAboutViewHolder {
    TextView titleView, sizeView, timeView, lengthView;
}
