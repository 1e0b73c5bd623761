/*
 * Reacts to USB state broadcasts. A connect, limited to once per 2000 ms, dispatches message
 * 1179905 with true when the SDK is ready, Wi-Fi is down and USB sharing is not enabled. A
 * disconnect dispatches the same message with false whenever a plane manager exists.
 */
package com.bririrex.app.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.SdkManager;

public class USBBroadcastReceiver extends BroadcastReceiver {
    private long lastEventTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.hardware.usb.action.USB_STATE")) {
            if (intent.getExtras().getBoolean("connected")) {
                // Only connect events are limited this way; disconnects pass straight through.
                if (lastEventTime == 0 || System.currentTimeMillis() - lastEventTime > 2000) {
                    lastEventTime = System.currentTimeMillis();
                    if (SdkManager.getInstance().isReady()) {
                        boolean isWifiConnect = SdkManager.getInstance().sessionManager.wifiController.isWifiConnected();
                        if (!isWifiConnect) {
                            // Unlike the battery receiver, this receiver only reads the plane
                            // info's USB flags and does not refresh them first.
                            if (!SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled) {
                                SdkManager.getInstance().planeManager.dispatchMessage(1179905, true);
                            }
                        }
                    }
                }
            }else {
            	if (SdkManager.getInstance().planeManager!=null) {
            		SdkManager.getInstance().planeManager.dispatchMessage(1179905, false);
				}
            }
        }
    }
}
