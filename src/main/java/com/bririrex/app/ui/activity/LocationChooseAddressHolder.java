/*
 * Caches the title, subtitle and icon views of one address row so the adapter looks them up only
 * once per inflated row.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class LocationChooseAddressHolder {
    TextView title;
    TextView subtitle;
    ImageView icon;
    final LocationChooseAddressAdapter adapter;

    LocationChooseAddressHolder(LocationChooseAddressAdapter adapter) {
        this.adapter = adapter;
    }
}
