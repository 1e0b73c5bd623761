/*
 * ListView tied to a VHorizontalListView that accepts only RotatedBaseAdapter instances, so its
 * rows arrive rotated by 90 degrees.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 只接受 RotatedBaseAdapter 的 ListView
 */
class StrictAdapterListView extends ListView {

    final VHorizontalListView horizontalList;
    
    public StrictAdapterListView(VHorizontalListView horizontalList, Context context) {
        super(context);
        this.horizontalList = horizontalList;
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter also fails this instanceof test and is rejected with
        // IllegalArgumentException.
        if (!(adapter instanceof RotatedBaseAdapter)) {
            throw new IllegalArgumentException("adapter must be instance of VHorizontalListView.Adapter");
        }

        super.setAdapter(adapter);
    }

}
