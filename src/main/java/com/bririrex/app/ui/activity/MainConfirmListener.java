package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.fragment.CamerasFragment;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

/**
 * Handles the answer to the connect prompt; connectingPlane is cleared whatever the answer.
 */
class MainConfirmListener implements ConfirmListener {
    final MainActivity activity;

    MainConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm(Object obj, boolean isConfirm) {
        Logger.info("MainActivity", "(Boolean) obj=" + (Boolean) obj + "  isConfirm=" + isConfirm);
        activity.connectingPlane = false;
        // Only a confirmed true result stops the live stream, refreshes the camera list and sets the
        // plane state to 2 (connected); any other answer sets fragment 0 to state 1.
        if ((Boolean) obj && isConfirm) {
            SdkManager.getInstance().playMgr.notifyMessage(1184007, null);
            ((CamerasFragment) activity.pagerAdapter.getItem(0)).stopPlayer();
            activity.fragments[0].onFragmentResult(null);
            ((CamerasFragment) activity.pagerAdapter.getItem(0)).refreshCameraList(false);
            SdkManager.getInstance().planeManager.planeInfo.planeState = 2;
            ((AbsTabFragment) activity.pagerAdapter.getItem(0)).onTabVisibilityChanged(true);
        }
        else {
            activity.fragments[0].updateState(1);
        }
        // Always returns false.
        return false;
    }
}
