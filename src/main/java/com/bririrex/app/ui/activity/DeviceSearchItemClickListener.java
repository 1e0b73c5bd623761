/*
 * Forwards a tap on a scanned network row to the activity's selectWifi, passing the tapped
 * position as the row index.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class DeviceSearchItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceSearchActivity activity;

    DeviceSearchItemClickListener(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.selectWifi(position);
    }
}
