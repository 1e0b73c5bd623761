/*
 * Caches a choice row's views; ChoiceAdapter keeps one in each row's tag.
 */
package com.bririrex.app.ui.third.nvt;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView label;
    ImageView icon;
    boolean checked = false;
}
