package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;

/**
 * Reacts to configuration changes on devices while live video plays. A change on the device being
 * shown stops the player, shows a toast naming the device, and closes the screen unless the device
 * is a PlaneDevice.
 */
class LivePlayerCameraListener implements ConfigListener {
    final LivePlayerActivity activity;
    
    LivePlayerCameraListener(LivePlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfigSet(Device device) {
        // MAC addresses are compared without regard to case, and the listener acts only while the
        // activity is not paused and has both a device and a player.
        if (!activity.paused && activity.device != null && device.macAddr.equalsIgnoreCase(activity.device.macAddr) 
                && activity.playerLib != null) {
            activity.playerLib.stop();
            String message = MessageFormat.format(activity.getString(R.string.device_setting_change), device.getDisplayName());
            ToastUtil.showLong(message);
            // A PlaneDevice keeps the screen open after playback stops; other devices close it.
            if (!(device instanceof PlaneDevice)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onConfigClear(Device device) {

    }
 }
