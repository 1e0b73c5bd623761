/*
 * Settings page for the interval between burst shots. It inflates a layout holding a
 * ShootTimeSeekBar and starts the bar at the stored picTime from the locale manager's config.
 * Later changes go to a BurstTimeChangeListener built with this fragment.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.ui.widget.ShootTimeSeekBar;

/**
 * 自拍连拍间隔-设置页面
 */
public class PlaneSettingBurstTimeFragment extends AbsFragment{
	private View rootView;
	private ShootTimeSeekBar seekBar;
	LocaleManager burstConfig;
	
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.str_plane_action_burst_time);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.plane_setting_burst_time, null);
		
		seekBar = (ShootTimeSeekBar)rootView.findViewById(R.id.burst_seekbar);
		initSeekBar();
		return rootView;
	}
	
	private void initSeekBar() {
		burstConfig = SdkManager.getInstance().localeManager;
		// picTime is in milliseconds and is divided by 1000.0 to give seconds as a double, so 1500
		// becomes 1.5 rather than an integer 1.
		seekBar.setCurSeekBar(burstConfig.config.picTime/1000.0);
		seekBar.setOnShootTimeChangeListener(new BurstTimeChangeListener(this));
	}
}
