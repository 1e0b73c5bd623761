/*
 * Holds the item and position captured when a row was filled. On click it passes them to the
 * list's current item listener, or does nothing if none is set.
 */
package com.bririrex.app.ui.widget.LinearLayoutForListView;

import android.view.View;

class ItemClickForwarder implements View.OnClickListener{
    final Object item;
    final int position;
    final LinearLayoutForListView listView;
    
    ItemClickForwarder(LinearLayoutForListView listView, Object item, int position) {
        this.listView = listView;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(listView.itemClickListener!=null)
            listView.itemClickListener.onItemClick(v, item, position);
    }

}
