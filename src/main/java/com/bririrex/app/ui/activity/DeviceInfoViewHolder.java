/*
 * Holds the name and value text views of one reused DeviceInfoAdapter row.
 */
package com.bririrex.app.ui.activity;

import android.widget.TextView;

class DeviceInfoViewHolder {
    TextView nameText;
    TextView valueText;
}
