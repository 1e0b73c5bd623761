/*
 * Reacts to battery-change broadcasts that report a USB power source. At most once per 2000 ms,
 * when the SDK is ready and Wi-Fi is not connected, it refreshes the plane info's USB-sharing
 * flags from the device's tethering support and state. It then dispatches message 1179905 with
 * true to the plane manager.
 */
package com.bririrex.app.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.CommonUiUtils;

/**
 * 监听USB充电，触发自动检测连接
 */
public class BatteryBroadCastReveiver extends BroadcastReceiver {

    String batteryChangedAction = Intent.ACTION_BATTERY_CHANGED;
    private long lastTriggerTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (batteryChangedAction.equals(intent.getAction())) {
            //手机开始充电
            int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // EXTRA_PLUGGED defaults to -1 when the extra is absent, so such an intent never
            // matches the USB case and is ignored.
            if (plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                // The timestamp is refreshed before the readiness check, so a burst at 0, 1500 and
                // 2100 ms triggers only at 0 and 2100, even if the SDK was not ready at 0.
                if (lastTriggerTime == 0 || System.currentTimeMillis() - lastTriggerTime > 2000) {
                    lastTriggerTime = System.currentTimeMillis();
                    if (SdkManager.getInstance().isReady()) {
                        boolean isWifiConnect = SdkManager.getInstance().sessionManager.wifiController.isWifiConnected();
                        if (!isWifiConnect) {
                            if (!CommonUiUtils.isTetheringSupported(context)) {
                                SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled = false;
                                SdkManager.getInstance().planeManager.planeInfo.isUsbShare = false;
                            }else {
                            	SdkManager.getInstance().planeManager.planeInfo.isUsbShare = CommonUiUtils.isTetheringActive(context);
                            }
                            SdkManager.getInstance().planeManager.dispatchMessage(1179905, true);
                        }
                    }
                }
            }
        }
    }
}
