/*
 * Debounces changes in the app's run state. After 2 s, if runSceneState is unchanged since this
 * thread was built, it checks whether the app is in the foreground. If the app has just left the
 * foreground, it asks the Wi-Fi controller to record the current network. It then stores the new
 * state in wasRunning and dispatches message 131075 with true when the app is in the background.
 */
package com.bririrex.app.sdk.network.wifi;

import com.bririrex.app.sdk.utils.DateUtils;

/**
 * app运行状态发生变化，更新
 */
class RunSceneUpdateThread extends Thread {

    final SceneStatusMonitor monitor;
    boolean                  runSnapshot = SceneStatusMonitor.runSceneState;

    RunSceneUpdateThread(SceneStatusMonitor m, String name) {
        super(name);
        this.monitor = m;
    }

    public void run() {
        DateUtils.sleepQuietly(2000);//延迟2s再判断，期间有新的更新则丢弃本次更新
        if (SceneStatusMonitor.runSceneState == runSnapshot) {
            //app在前台工作的状态
            boolean isForeground = monitor.isAppForeground();
            // wasRunning still holds the result of the previous check here, so checkAndRecord runs
            // only on a foreground-to-background transition.
            if(monitor.wasRunning && !isForeground){
                //记录原网络信息
                monitor.dispatcher.wifiController.checkAndRecord();
            }

            //记录app是否在前台
            monitor.wasRunning = isForeground;
            monitor.dispatcher.dispatchMessage(131075, !monitor.wasRunning,false);
        }
    }
}
