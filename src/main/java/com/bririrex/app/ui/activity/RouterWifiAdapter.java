/*
 * Backs a list of scanned Wi-Fi networks read live from the activity's wifiList, showing each SSID
 * with the model prefix stripped and a selection icon. The row at the activity's selectedIndex
 * gets one drawable and every other row another. The activity must notify the adapter whenever
 * wifiList or selectedIndex changes.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.config.ProductCatalog;

public class RouterWifiAdapter extends BaseAdapter {
    final RouterCfgActivity activity;

    public RouterWifiAdapter(final RouterCfgActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.wifiList.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.activity.wifiList.get(position);
    }

    /**
     * Position doubles as the id, so ids shift when the list is rebuilt.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        WifiViewHolder holder;
        // Rows are recycled: a view is inflated and its children cached in a WifiViewHolder tag
        // only when convertView is null.
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(2130903099, null);
            holder = new WifiViewHolder();
            holder.icon = (ImageView) convertView.findViewById(2131558720);
            holder.label = (TextView) convertView.findViewById(2131558719);
            convertView.setTag(holder);
        } else {
            holder = (WifiViewHolder) convertView.getTag();
        }
        final WifiNetwork wifi = this.activity.wifiList.get(position);
        // No device is passed to the prefix-stripping helper.
        holder.label.setText(ProductCatalog.stripModelPrefix(wifi.ssid, (Device) null));
        // Icon and checked flag are set on every bind, since a recycled row may carry another
        // position's state.
        if (this.activity.selectedIndex == position) {
            holder.icon.setImageDrawable(this.activity.getResources().getDrawable(2130837702));
            holder.checked = true;
        } else {
            holder.icon.setImageDrawable(this.activity.getResources().getDrawable(2130837701));
            holder.checked = false;
        }
        return convertView;
    }
}
