package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.R;

import java.util.TimerTask;

/**
 * Periodic check of the repeater link, connection state and plane choice, run as a TimerTask.
 */
class ConnRepeatTimerTask extends TimerTask{
    final MainActivity activity;

    ConnRepeatTimerTask(MainActivity activity) {
        this.activity = activity;
    }


    public void run() {
        // Nothing to do unless repeater USB sharing is on.
        if(!SdkManager.getInstance().planeManager.planeInfo.isUsbShare){
            Logger.debug("MainActivity","startConnRepeatTask  isUsbShare is false");
            return;
        }
        // No repeater link yet, so only a reconnect is asked for this run.
        if(!SdkManager.getInstance().planeManager.isRepeaterRunning()){
            activity.repeatConnect();
            return;
        }

        // With retryCount reset to 0 at 20, planes and info are queried once per 20 runs while the
        // plane list stays empty.
        if(SdkManager.getInstance().planeManager.planeInfo.repeatList.isEmpty()){
            Logger.debug("MainActivity","startConnRepeatTask query repeat planes queryLoopTime = "+activity.retryCount);
            activity.retryCount++;
            // re-query the repeater every 20 runs while no planes are known
            if(activity.retryCount >= 20){
                activity.retryCount = 0;
                SdkManager.getInstance().planeManager.dispatchCommand(PlaneCommand.API_Repeater_Query_Planes,
                    null);
                SdkManager.getInstance()
                    .planeManager
                    .dispatchCommand(PlaneCommand.API_Repeater_Query_Info, null);
            }
        }

        // Counts runs while errorCode is -1 and the data manager is idle (not pollingPaused); the
        // warning toast shows once per maxRepeatCount runs.
        if (SdkManager.getInstance().planeManager.errorCode == -1 &&  !SdkManager.getInstance().dataManager.pollingPaused) {
            activity.repeatCount++;
            if (activity.repeatCount >= activity.maxRepeatCount) {
                activity.repeatCount = 0;
                ToastUtil.showLong(R.string.repeater_unconnect_plane);
            }
        } else {
            // Any other state clears the warning count.
            activity.repeatCount = 0;
            // State 96 moves the first fragment to page 3 and ends this run.
            if (SdkManager.getInstance().planeManager.errorCode == 96) {
                activity.fragments[0].onPageSelected(3);
                return;
            }
            if(SdkManager.getInstance().planeManager.planeConnecting){
                Logger.debug("MainActivity","isChooseConnPlane = true");
                return;
            }
            // Connecting is shown only when no connection is in progress, the data manager is idle
            // and the repeater knows the plane to join (planeInfo.hasDeviceInfo).
            if(!ConnectDialogs.isConnecting() && !SdkManager.getInstance().dataManager.pollingPaused && SdkManager.getInstance().planeManager.planeInfo.hasDeviceInfo()){
                Logger.debug("MainActivity","connPlaneByRepeater init");
                activity.showPlaneConnecting();
            }


        }
    }
}
