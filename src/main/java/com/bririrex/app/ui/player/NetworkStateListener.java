/*
 * Wi-Fi listener that LiveMediaController2 registers in initOverlay and removes in release. It
 * reacts only to a disconnect reported as closed, by stopping the controller's player through
 * stopHeartbeat; connect events are ignored.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.bz.i.status.NetworkStatus;

class NetworkStateListener implements WifiStateListener {
    final LiveMediaController2 owner;
    
    NetworkStateListener(LiveMediaController2 nowner){
        owner = nowner;
    }

    @Override
    public void onDeviceConnected(Device device) {
        
    }

    @Override
    public void onInternetConnected(NetworkStatus status) {
        
        
    }

    @Override
    public void onWifiDisconnected(boolean closed) {
        if(closed){
            owner.stopHeartbeat();
        }
        
    }
}
