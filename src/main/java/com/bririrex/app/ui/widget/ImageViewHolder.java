/*
 * Cached views of one OptionAdapter row, plus whether that row is selected.
 */
package com.bririrex.app.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;

class ImageViewHolder {
    ImageView icon;
    LinearLayout container;
    boolean selected = false;
}
