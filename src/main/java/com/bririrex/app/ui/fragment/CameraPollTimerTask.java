/*
 * Timer task that keeps trying to auto-connect a camera while the app is in front. Each run counts
 * 10 seconds toward a 120-second check that can stop polling.
 */
package com.bririrex.app.ui.fragment;

import android.net.NetworkInfo;
import java.util.TimerTask;

import com.bririrex.app.sdk.utils.DateUtils;

class CameraPollTimerTask extends TimerTask {
    final CamerasFragment fragment;
    long elapsed = 0;

    CameraPollTimerTask(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        elapsed += 10000;
        // 每满120秒检查一次，满足条件则停止轮询
        if (elapsed >= 120000) {
            // The twelfth run reaches 120000: an idle session stops the timer, and any other state
            // restarts the count.
            if (fragment.sdkSession.getDetailedState() == NetworkInfo.DetailedState.IDLE) {
                fragment.stopConnTimer();
                return;
            } else {
                elapsed = 0;
            }
        }
        if (fragment.mainActivity.isResumed() && fragment.mainActivity.isForeground()) {
            fragment.autoConnectDev();
        }
        // The timer is checked again after the pause, so no message is sent once it has been
        // cleared.
        if (fragment.timer != null) {
            // 休眠一段时间
            DateUtils.sleepQuietly(3333L);
        }
        if (fragment.timer != null) {
            fragment.deviceManager.notifyMessage(263937, null);
        }
    }
}
