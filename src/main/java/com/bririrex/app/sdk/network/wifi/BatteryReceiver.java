/*
 * Copies level, scale and status from each battery-changed broadcast into the monitor's shared
 * batteryState, then dispatches message 131073 with a fresh BatteryInfo built by getBatteryState.
 * Missing extras default to level 0, scale 100 and an unknown status.
 */
package com.bririrex.app.sdk.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {

    final SceneStatusMonitor monitor;

    BatteryReceiver(SceneStatusMonitor m) {
        this.monitor = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // SceneStatusMonitor.register uses a filter that holds only this action, but the check
        // also drops any other intent that reaches this receiver.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            monitor.batteryState.level = intent.getIntExtra("level", 0);
            monitor.batteryState.scale = intent.getIntExtra("scale", 100);
            monitor.batteryState.status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            // 电池状态变化事件分发派送
            monitor.dispatcher.dispatchMessage(131073, monitor.getBatteryState());
        }
    }
}
