/*
 * Callback that receives a clicked row view, its data item and its position.
 */
package com.bririrex.app.ui.widget.LinearLayoutForListView;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, Object item, int position);
}
