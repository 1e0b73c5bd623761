/*
 * Shows the general settings page. Two switches start from localeManager.config (bgDownload for
 * syncSwitch, autoDownFileOnWifi for optionSwitch) and get click listeners built with this
 * fragment. A sync-options panel's visibility follows syncSwitch.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * 常规设置
 */
public class SettingAppGeneralFragment extends AbsFragment {
    private View rootView;

    Switch syncSwitch;
    Switch optionSwitch;
    private View syncOptionsView;
    LocaleManager settings;
    
    private void loadSwitches() {
        syncSwitch.setChecked(settings.config.bgDownload);
        optionSwitch.setChecked(settings.config.autoDownFileOnWifi);
    }

    private void bindSwitchListeners() {
    	syncSwitch.setOnClickListener(new SettingAppGeneralCheckClickListener(this));
    	
    	optionSwitch.setOnClickListener(new SettingAppGeneralSwitchClickListener(this));
    }
    
    /**
     * Shows the panel only when SyncConfig.rebootRequired is set and syncSwitch is checked; a
     * checked switch with rebootRequired false still hides it. It is package-private, so other
     * classes in this package can call it.
     */
    final void updateSyncOptionsVisibility() {
        boolean shouldShow = SyncConfig.rebootRequired && syncSwitch.isChecked();
        syncOptionsView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Empty constructor so the framework can re-create the fragment.
     */
    public SettingAppGeneralFragment() {
	}
    
    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }
    
    @Override
    protected String getTitle() {
        return loadString(R.string.slide_right_setting_title);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        settings = SdkManager.getInstance().localeManager;
        rootView = inflater.inflate(R.layout.setting_general, null);
        syncSwitch = (Switch)rootView.findViewById(R.id.general_sync_switch);
        optionSwitch = (Switch)rootView.findViewById(R.id.general_option_switch);
        syncOptionsView = rootView.findViewById(R.id.sync_options);
        // The switches are loaded before the visibility check because that check reads
        // syncSwitch's checked state.
        loadSwitches();
        bindSwitchListeners();
        updateSyncOptionsVisibility();
        return rootView;
    }

}
