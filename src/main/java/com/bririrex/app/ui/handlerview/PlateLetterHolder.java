/*
 * Views and bound position of one grid cell, stored as the cell's tag for click handling.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.TextView;

class PlateLetterHolder {
    View root;
    TextView label;
    int position;
    final PlateLetterAdapter owner;
    PlateLetterHolder(PlateLetterAdapter adapter) {
        this.owner = adapter;
    }
}
