/*
 * Gives the traffic settings screen only its title and returns false for refresh-on-resume. It
 * adds no views of its own.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;

/**
 * App设置-流量管理
 *
 */
public class SettingAppTrafficFragment extends AbsFragment {

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.setting_traffic_title);
    }
}
