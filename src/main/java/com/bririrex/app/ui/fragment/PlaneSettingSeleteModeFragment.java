/*
 * Shows the list of selectable modes in this fragment's ListView, read from the
 * setting_slect_mode_style string array. onCreateView assigns the fields, then initModeList builds
 * a PlaneSeleteModeAdapter and a PlaneSeleteModeItemClickListener, both given this fragment.
 * adjustItemLayout sizes a row from the activity's orientation at the moment it is called. On a
 * configuration change the adapter is told its data changed, so the list rebinds its rows.
 */
package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

/**
 * 选择模式Fragment
 */
public class PlaneSettingSeleteModeFragment extends AbsFragment{
	/**
	 * Package-private, so other classes in this package, such as the adapter and listener built
	 * with this fragment, can read them.
	 */
	private View rootView;
	private ListView listView;
	String[] items;
	LocaleManager settings;
	LayoutInflater inflater;
	PlaneSeleteModeAdapter adapter;
	
	/**
	 * Casts the label's params to LinearLayout.LayoutParams, so the label must sit in a
	 * LinearLayout. Landscape takes the wide dimens and anything else takes the _vertical ones.
	 * Every row gets a 1-pixel top margin.
	 */
	void adjustItemLayout(PlaneSeleteModeViewHolder viewholder) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewholder.label.getLayoutParams();
		int padding, height;
		float fontSize;
		if (((AbsActionbarActivity)activity).isLandscapeScreen()) {
			padding = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_left_right_padding);
			fontSize = getResources().getDimension(R.dimen.description_text_size);
			height = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_height);
		} else {
			padding = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_left_right_padding_vertical);			
			fontSize = getResources().getDimension(R.dimen.description_text_size_vertical);
			height = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_height_vertical);
		}
		params.height = height;
		params.topMargin = 1;
		
		viewholder.itemView.setPadding(padding, 0, padding, 0);
		viewholder.label.setLayoutParams(params);
		// Set in pixels because getDimension has already converted the dimen to pixels.
		viewholder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}
	
	
	private void initModeList() {
		// items is filled before the adapter and listener that receive this fragment are created.
		items = getActivity().getResources().getStringArray(R.array.setting_slect_mode_style);
		adapter = new PlaneSeleteModeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlaneSeleteModeItemClickListener(this));
	}
	
	/**
	 * Empty public constructor so the framework can re-create the fragment.
	 */
	public PlaneSettingSeleteModeFragment() {
	}
	
	/**
	 * Closes this page once a new mode is chosen, as the back key would.
	 */
	final void finishSelection() {
		getActivity().onBackPressed();
	}
	
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
			
		this.inflater = inflater;
		// settings, inflater and listView must all be assigned before initModeList runs.
		settings = SdkManager.getInstance().localeManager;
		rootView = inflater.inflate(R.layout.setting_selete_mode, null);
		listView = (ListView) rootView.findViewById(R.id.lv_select_mode_source);

		initModeList();
		return rootView;
	}
    
	@Override
	protected String getTitle() {
		return getString(R.string.setting_mode_select);
	}
}
