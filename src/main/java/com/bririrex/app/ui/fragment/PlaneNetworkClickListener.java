/*
 * Handles clicks on the network settings page by view id. It updates the shared auto/manual, band
 * and channel fields on PlaneSettingNetwork, restyles the radios, and refreshes the band buttons
 * and channel text. A click from an id not listed here does nothing.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;

/**
 * 网络设置页的点击监听器
 */
class PlaneNetworkClickListener implements View.OnClickListener {
    final PlaneSettingNetwork network;

    PlaneNetworkClickListener(PlaneSettingNetwork network) { this.network = network; }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_network_channel_auto: { // 自动信道
                // Auto mode stores channel 0 and disables channelText, so no manual channel can be
                // edited while auto is on.
                this.network.selectedChannel = 0;
                this.network.autoChannel = true;
                this.network.band24Radio.setBackgroundResource(R.drawable.plane_setting_check_radio_selected);
                this.network.band5Radio.setBackgroundResource(R.drawable.plane_setting_check_radio);
                this.network.channelText.setEnabled(false);
                break;
            }
            case R.id.setting_network_channel_manual: { // 手动信道
                // Manual mode keeps the current selectedChannel and only re-enables channelText
                // for editing.
                this.network.autoChannel = false;
                this.network.band24Radio.setBackgroundResource(R.drawable.plane_setting_check_radio_normal);
                this.network.band5Radio.setBackgroundResource(R.drawable.plane_setting_check_radio_pressed);
                this.network.channelText.setEnabled(true);
                break;
            }
            case R.id.setting_network_band_5: {
                // This 5 GHz button maps to selectedBand 0; the 2.4 GHz button below maps to 1.
                this.network.selectedBand = 0;
                this.network.selectedChannel = this.network.getSelectedChannel();
                // A channel of 0 (for example, one left over from auto mode) is replaced by
                // getChannelIndex(band, 0). That is the same position-to-channel mapping the
                // channel list uses for its first row.
                if (this.network.selectedChannel == 0) {
                    this.network.selectedChannel = this.network.getChannelIndex(this.network.selectedBand, this.network.selectedChannel);
                }
                this.network.updateBandButtons();
                this.network.refreshChannelText();
                break;
            }
            case R.id.setting_network_band_24: {
                // Mirrors the 5 GHz case with band 1; the fallback also uses position 0 of the new
                // band's list.
                this.network.selectedBand = 1;
                this.network.selectedChannel = this.network.getSelectedChannel();
                if (this.network.selectedChannel == 0) {
                    this.network.selectedChannel = this.network.getChannelIndex(this.network.selectedBand, this.network.selectedChannel);
                }
                this.network.updateBandButtons();
                this.network.refreshChannelText();
                break;
            }
            case R.id.setting_network_band_select: { // 打开信道选择
                // Opens the channel picker anchored to the tapped view; a row pick is handled by
                // PlaneNetworkItemClickListener.
                this.network.showChannelPopup(view, 3);
                break;
            }
        }
    }
}
