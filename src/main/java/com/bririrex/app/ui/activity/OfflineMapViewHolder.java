/*
 * Holds the views of one offline map row plus the element and position it currently shows.
 * OfflineMapAdapter.updateElement compares element.cityID to find rows to rebind.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class OfflineMapViewHolder {
    final OfflineMapAdapter owner;

    public int position;

    public TextView nameText;
    public TextView sizeText;
    public TextView ratioText;
    public ImageView updateButton;
    public ImageView deleteButton;
    public MKOLUpdateElement element;

    OfflineMapViewHolder(OfflineMapAdapter owner) {
        this.owner = owner;
    }
}
