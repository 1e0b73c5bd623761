/*
 * Runs on the UI thread when the player wait times out, and closes the screen only while the
 * control view is visible.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.view.View;

import com.bririrex.app.ui.connect.ToastUtil;

class LivePlayerTimeoutRunnable implements Runnable {
    final LivePlayerTimeoutTask task;
    
    LivePlayerTimeoutRunnable(LivePlayerTimeoutTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        // If the controls are no longer visible, the timeout has no effect.
        if (task.activity.controlView.getVisibility()==View.VISIBLE) {
            ToastUtil.showShort(R.string.player_network_timeout);
            //等待超时后关闭界面
            task.activity.finish();
        }
    }
}
