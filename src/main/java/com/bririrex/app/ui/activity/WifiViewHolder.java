/*
 * Caches one Wi-Fi row's icon and label views and whether that row is the selected one.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class WifiViewHolder {
ImageView icon;
TextView label;
boolean checked;

WifiViewHolder() {
    this.checked = false;
}
}
