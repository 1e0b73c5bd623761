/*
 * Handles a row tap in the channel popup. It closes the popup, converts the tapped position to a
 * channel for the current selectedBand via getChannelIndex, and refreshes the channel text.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 信道列表点击：选中信道并刷新显示
 */
class PlaneNetworkItemClickListener implements AdapterView.OnItemClickListener {
    final PlaneSettingNetwork network;

    PlaneNetworkItemClickListener(PlaneSettingNetwork network) { this.network = network; }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.network.popupWindow.dismiss();
        this.network.selectedChannel = this.network.getChannelIndex(this.network.selectedBand, position);
        this.network.refreshChannelText();
    }
}
