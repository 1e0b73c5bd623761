/*
 * Keeps the views of one search result row and the item it currently shows. The status icon's tag
 * points back to this holder, so a click can find that item.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SearchRecordViewHolder {
    public TextView header;
    public View divider;
    public TextView nameText;
    public TextView sizeText;
    public TextView progressText;
    public ImageView statusIcon;

    public SearchRecordItem item;

    final SearchRecordAdapter owner;

    SearchRecordViewHolder(SearchRecordAdapter owner) {
        this.owner = owner;
    }
}
