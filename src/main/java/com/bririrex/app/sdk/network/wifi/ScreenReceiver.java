/*
 * Keeps the monitor's screenState current from screen-off, screen-on and user-present broadcasts.
 * Off and on set isScreenOn. Every broadcast refreshes the lock flag from the keyguard and calls
 * updateLockScene, so the actual dispatch is debounced by LockSceneUpdateThread.
 */
package com.bririrex.app.sdk.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {

    final SceneStatusMonitor monitor;

    ScreenReceiver(SceneStatusMonitor m) {
        this.monitor = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Relies on register having created screenState and keyguardManager before it registered
        // this receiver.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // 灭屏
            monitor.screenState.isScreenOn = false;
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // 亮屏
            monitor.screenState.isScreenOn = true;
        }
        // 判断是否锁屏，true代表锁屏，反之false
        monitor.screenState.isScreenLocking = monitor.keyguardManager.inKeyguardRestrictedInputMode();

        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

        }

        // 屏幕锁定状态变化事件分发派送
        monitor.updateLockScene();
    }
}
