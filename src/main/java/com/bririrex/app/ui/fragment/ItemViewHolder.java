package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a list row: the row's root view, icon view, name view and
 * selected state.
 */
class ItemViewHolder {
    View rootView;
    ImageView iconView;
    TextView nameView;
    boolean selected = false;
}
