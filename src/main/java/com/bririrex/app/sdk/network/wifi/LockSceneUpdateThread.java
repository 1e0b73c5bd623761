/*
 * Debounces screen-lock updates. It sleeps 2 s, then dispatches message 131074 with the current
 * screen state only if the monitor's static lockSceneState still equals the value captured when
 * this thread was built.
 */
package com.bririrex.app.sdk.network.wifi;

import com.bririrex.app.sdk.utils.DateUtils;

/**
 * 锁屏状态更新
 */
class LockSceneUpdateThread extends Thread {

    final SceneStatusMonitor monitor;
    /**
     * Captured at construction. updateLockScene flips the flag before creating the thread, so this
     * holds the post-flip value.
     */
    boolean                  lockSnapshot = SceneStatusMonitor.lockSceneState;

    LockSceneUpdateThread(SceneStatusMonitor m, String name) {
        super(name);
        this.monitor = m;
    }

    public void run() {
        DateUtils.sleepQuietly(2000);//延迟2s再判断，期间有新的更新则丢弃本次更新
        if (SceneStatusMonitor.lockSceneState == lockSnapshot) {
            monitor.dispatcher.dispatchMessage(131074, monitor.getScreenState());
        }
    }
}
