/*
 * Gives the device status screen only its title and returns false for refresh-on-resume. It adds
 * no views of its own.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;

/**
 * 摄像机系信息界面
 *
 */
public class SettingDeviceInfoFragment extends AbsFragment {

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.device_status);
    }
}
