/*
 * Backs the device search list with the activity's scannedWifis list. Each row shows a network's
 * SSID with its model prefix stripped, and the row at the activity's selectedIndex gets a checked
 * icon. The adapter keeps no copy, so the list and the index are read live on every call.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.config.ProductCatalog;

public class DeviceSearchAdapter extends BaseAdapter {

    final DeviceSearchActivity activity;

    public DeviceSearchAdapter(DeviceSearchActivity activity) {

        this.activity = activity;
    }

    @Override
    public int getCount() {

        return this.activity.scannedWifis.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.scannedWifis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever scannedWifis is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when none is offered, and its views are
        // cached in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.activity_device_search_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.search_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.search_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WifiNetwork network = this.activity.scannedWifis.get(position);
        holder.label.setText(ProductCatalog.stripModelPrefix(network.ssid, null));
        // At most one row matches selectedIndex; a recycled row that was checked is reset to the
        // plain checkbox here.
        if (this.activity.selectedIndex == position) {
            holder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.check_select));
            holder.selected = true;
        } else {
            holder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.checkbox));
            holder.selected = false;
        }

        return convertView;
    }
}
