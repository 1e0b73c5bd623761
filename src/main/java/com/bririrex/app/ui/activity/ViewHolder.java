/*
 * Caches a search row's icon and label, and whether the row is drawn selected.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    ImageView icon;

    TextView label;

    boolean selected = false;
}
