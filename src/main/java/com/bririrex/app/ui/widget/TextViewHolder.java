/*
 * Cached icon and label views of one OptionAdapter2 row, plus its selection flag.
 */
package com.bririrex.app.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

class TextViewHolder {
    ImageView icon;
    TextView label;
    boolean selected = false;
}
