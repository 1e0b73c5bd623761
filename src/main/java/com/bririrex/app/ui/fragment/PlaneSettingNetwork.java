/*
 * Wi-Fi settings page: the user picks the 2.4 GHz or 5 GHz band and either an automatic or a fixed
 * channel, and the page draws scanned networks in a DrawnView. onCreateView binds the views and
 * runs initData, which builds the channel option lists and reads networkConfig from the current
 * device's extParams. initData derives selectedBand and selectedChannel and sets the radios, mode
 * buttons and channel text. onCreateView then wires one shared click listener and starts a channel
 * query task. onActivityCreated registers for message 1114132, and each such message redraws the
 * scan view. The confirm menu item runs onConfirm, which submits a PlaneParamSetTask only when the
 * choice differs from networkConfig.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.device.info.NetworkConfig;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;
import com.bririrex.app.ui.widget.DrawnView;
import com.bririrex.app.ui.widget.OptionAdapter;
import com.bririrex.app.ui.widget.PopupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络设置
 */
public class PlaneSettingNetwork extends AbsFragment implements MessageListener{
	
	static String TAG = "PlaneSettingNetwork";
	private Context context;
	private DrawnView drawnView;
	private LinearLayout drawnContainer;
	private PlaneService planeInfo;
	PopupWindow popupWindow;
	TextView channelText;
	TextView routerModeText;
	TextView apModeText;
	RadioButton band24Radio, band5Radio;
	/**
	 * Option lists for the two bands; showChannelPopup and getChannelIndex pick between them with
	 * the selectedBand == 0 test.
	 */
	private PlaneNetworkOptions band24Adapter,band5Adapter;
	private View.OnClickListener clickListener;
	NetworkConfig networkConfig;
	/**
	 * -1 means not yet set. selectedBand 0 is 2.4 GHz and any other value is 5 GHz, and
	 * readSelection writes 1 for 5 GHz. A selectedChannel of 0 stands for automatic.
	 */
	int selectedBand = -1;
	int selectedChannel = -1;
	boolean autoChannel = false;
	
	/**
	 * Handed to SystemUtils.executeTask rather than run inline; the band and channel are passed as
	 * values at the time of the call.
	 */
	private void submitSettings(int band,int channel){
		PlaneParamSetTask planeParamSetTask = new PlaneParamSetTask(this,band,channel);
		SystemUtils.executeTask(planeParamSetTask);
	}
	
	void showChannelPopup(View anchor,int systemBarHeight){
		// Dismisses a popup that is still showing, so at most one channel list is open.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow=null;
        }
		PopupHelper helper = new PopupHelper();
		int selectedOptionId=-1;
		List<PlanePoint> options=null;
		if(selectedBand==0){
			options=band24Adapter.getItems();
			// The highlighted row follows the stored configured channel, not selectedChannel or
			// the current channel.
			selectedOptionId = band24Adapter.indexOfValue(networkConfig.channel24);
		}else{
			options=band5Adapter.getItems();
			selectedOptionId = band5Adapter.indexOfValue(networkConfig.channel5);
		}
		
		OptionAdapter adapter = new OptionAdapter(context, options, null,
				R.layout.network_option,selectedOptionId);
		ListView listView = (ListView) View.inflate(context,
				R.layout.network_options, null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);

		int bgId = R.drawable.bg_popup_bottom;
		Drawable background = context.getResources().getDrawable(bgId);
		popupWindow = helper.showAnchored(context, anchor, listView, systemBarHeight, background);
		// The item listener is attached after the popup is shown; it is built with this fragment.
		listView.setOnItemClickListener(new PlaneNetworkItemClickListener(this));
	}
	
	/**
	 * The parameters shadow the fields of the same names, so callers can map any band and channel
	 * pair.
	 */
	int getChannelIndex(int selectedBand, int selectedChannel) {
		int selectedOption=-1;
		if(selectedBand==0){
			selectedOption=band24Adapter.parseOption(selectedChannel);
		}else{
			selectedOption=band5Adapter.parseOption(selectedChannel);
		}
		return selectedOption;
	}
	
	private void updateBandVisibility() {
		// Without a device the 5 GHz radio keeps its layout visibility. The GROUP_G models have
		// the 5 GHz band.
		if(this.planeInfo.device!=null){
			this.band5Radio.setVisibility(this.planeInfo.device.isGroupG() ? View.VISIBLE : View.GONE);
		} 
	}
	
	private void loadStatusAsync() {
		SystemUtils.executeTask(new PlaneNetworkChannelQueryTask(this));
	}
	
	final void refreshChannelText(){
		// Shows the channel number with a "ch" suffix: 6 gives "6ch", and an automatic or missing
		// channel resolved to 0 gives "0ch".
		channelText.setText(selectedChannel + "ch");
	}

	private void bindClickListeners(){
		clickListener=new PlaneNetworkClickListener(this);
		channelText.setOnClickListener(clickListener);
		routerModeText.setOnClickListener(clickListener);
		apModeText.setOnClickListener(clickListener);
		band24Radio.setOnClickListener(clickListener);
		band5Radio.setOnClickListener(clickListener);
	}
	
	final void updateBandButtons() {
		// Automatic when the configured channel for the selected band is 0. The left button is
		// then shown selected and channel picking is disabled; otherwise the right button is
		// selected and channel picking is enabled. autoChannel is kept in step here because
		// readSelection reads it.
		if (this.isAutoChannel()) {
			this.autoChannel = true;
			this.routerModeText.setBackgroundResource(R.drawable.round_left_selected);
			this.apModeText.setBackgroundResource(R.drawable.round_right_unselected);
			this.channelText.setEnabled(false);
		} else {
			this.autoChannel = false;
			this.routerModeText.setBackgroundResource(R.drawable.round_left_unselected);
			this.apModeText.setBackgroundResource(R.drawable.round_right_selected);
			channelText.setEnabled(true);
		}
	}
	
	final void checkSelectedBand(){
		// Any band other than 0, including -1, checks the 5 GHz radio.
		if (this.selectedBand == 0 ) {
			this.band24Radio.setChecked(true);
		} else {
			this.band5Radio.setChecked(true);
		}
	}
	
	private void onConfirm() {
		//检查是否需要确定
		boolean flag=false;
		// Sends only when a choice was made and the band differs, or when the band matches and
		// either automatic mode is on or the channel differs. Example: stored band 0 with
		// channel24 6 and currentChannel24 -1; choosing band 0 and channel 6 shows the no-change
		// toast, while choosing channel 11 submits.
		if(selectedBand==-1 || networkConfig==null || networkConfig.band==-1){
			flag=false;
		}else{
			if(networkConfig.band==selectedBand){
				//波段一致，判断信道
				if(!isAutoChannel() &&  (selectedChannel==getSelectedChannel())){
					flag= false;
				}else{
					flag=true;
				}
			}else{
				flag=true;
			}
		}
		
		if(flag){
			//直接发送指令
			this.readSelection();
			this.submitSettings(this.selectedBand, this.selectedChannel);
		}else{
			ToastUtil.showShort(R.string.network_options_no_change);
		}
	}
	
	private void readSelection() {
		if (this.autoChannel) {
			this.selectedChannel = 0;
		}
		if (band24Radio.isChecked()) {
			this.selectedBand = 0;
		} else {
			this.selectedBand = 1;
		}
	}
	
	private void initData(){
		
		// Values are channel numbers; the list order is the order of the popup rows.
		List<PlanePoint> channels24=new ArrayList<PlanePoint>();
		List<PlanePoint> channels5=new ArrayList<PlanePoint>();
		PlanePoint point1=new PlanePoint(1, R.drawable.plane_network_selector_2_4_1);
		PlanePoint point2=new PlanePoint(2, R.drawable.plane_network_selector_2_4_2);
		PlanePoint point3=new PlanePoint(3, R.drawable.plane_network_selector_2_4_3);
		PlanePoint point4=new PlanePoint(4, R.drawable.plane_network_selector_2_4_4);
		PlanePoint point5=new PlanePoint(5, R.drawable.plane_network_selector_2_4_5);
		PlanePoint point6=new PlanePoint(6, R.drawable.plane_network_selector_2_4_6);
		PlanePoint point7=new PlanePoint(7, R.drawable.plane_network_selector_2_4_7);
		PlanePoint point8=new PlanePoint(8, R.drawable.plane_network_selector_2_4_8);
		PlanePoint point9=new PlanePoint(9, R.drawable.plane_network_selector_2_4_9);
		PlanePoint point10=new PlanePoint(10, R.drawable.plane_network_selector_2_4_10);
		PlanePoint point11=new PlanePoint(11, R.drawable.plane_network_selector_2_4_11);
		PlanePoint point12=new PlanePoint(12, R.drawable.plane_network_selector_2_4_12);
		PlanePoint point13=new PlanePoint(13, R.drawable.plane_network_selector_2_4_13);
		PlanePoint point14=new PlanePoint(14, R.drawable.plane_network_selector_2_4_14);
		
		PlanePoint point36=new PlanePoint(36, R.drawable.plane_network_selector_5_36);
		PlanePoint point40=new PlanePoint(40, R.drawable.plane_network_selector_5_40);
		PlanePoint point44=new PlanePoint(44, R.drawable.plane_network_selector_5_44);
		PlanePoint point48=new PlanePoint(48, R.drawable.plane_network_selector_5_48);
		
		channels24.add(point1);
		channels24.add(point2);
		channels24.add(point3);
		channels24.add(point4);
		channels24.add(point5);
		channels24.add(point6);
		channels24.add(point7);
		channels24.add(point8);
		channels24.add(point9);
		channels24.add(point10);
		channels24.add(point11);
		channels24.add(point12);
		channels24.add(point13);
		channels24.add(point14);
		
		channels5.add(point36);
		channels5.add(point40);
		channels5.add(point44);
		channels5.add(point48);
		band24Adapter=new PlaneNetworkOptions(this, getResources().getStringArray(R.array.network_list_title_24),channels24);
		band5Adapter=new PlaneNetworkOptions(this, getResources().getStringArray(R.array.network_list_title_5),channels5);
		// Assumes dataManager has a current device; its extParams become the reference that
		// onConfirm compares against.
		networkConfig=SdkManager.getInstance().dataManager.getCurrentDevice().params.extParams;
		// selectedBand must be set first, because getSelectedChannel and every UI helper below
		// branch on it.
		selectedBand = networkConfig.band;
		this.selectedChannel = getSelectedChannel();
		checkSelectedBand();
		updateBandButtons();
		refreshChannelText();
		updateBandVisibility();
	}
	
	final int getSelectedChannel() {
		// The live channel wins over the configured one; -1 means no live value. For example,
		// currentChannel5 -1 with channel5 40 gives 40.
		int count = 0;
		if (this.selectedBand == 0) {
			if (this.networkConfig.currentChannel24 != -1)
				count = this.networkConfig.currentChannel24;
			else
				count = this.networkConfig.channel24;
		} else if (this.networkConfig.currentChannel5 != -1)
			count = this.networkConfig.currentChannel5;
		else
			count = this.networkConfig.channel5;
		return count;
	}
	
	private boolean isAutoChannel() {
		// Reads the configured channel only, so a live channel does not change the mode; a band of
		// -1 falls through to the 5 GHz value.
		if (this.selectedBand == 0)
			return this.networkConfig.channel24 == 0;
		return this.networkConfig.channel5 == 0;
	}
	
	
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	public boolean onMessage(int what, Object arg) {
		switch(what){
		case 1114132:
			// postInvalidate is used because Android allows it from any thread, and onMessage is
			// not routed through a handler here.
			drawnView.setData(planeInfo.wifiSearcher.getScanResults(),planeInfo.wifiSearcher.currentNetwork);
			drawnView.postInvalidate();
			break;
		}
		return false;
	}

	@Override
	protected String getTitle() {
		return getResources().getString(R.string.CONNECT_BUTTON_HOTSPOTS);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.planeInfo.addListener(1114132, this);
		// Clears the container, so a repeated onActivityCreated leaves only the new DrawnView.
		this.drawnContainer.removeAllViews();
		drawnView = new DrawnView(context);
		DisplayMetrics dm = UiUtils.getRealMetrics(context);
		drawnView.setScreenWith(dm.widthPixels);
		drawnView.setData(planeInfo.wifiSearcher.getScanResults(),planeInfo.wifiSearcher.currentNetwork);
		drawnContainer.addView(drawnView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context=activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.app_agree, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.plane_aednetwork_fragment, null);
		planeInfo = SdkManager.getInstance().planeManager;
		drawnContainer=(LinearLayout)view.findViewById(R.id.daw_container);
		channelText= (TextView)view.findViewById(R.id.technology_and_channel);
		routerModeText=(TextView)view.findViewById(R.id.router_mode);
		apModeText = (TextView)view.findViewById(R.id.ap_mode);
		band24Radio=(RadioButton)view.findViewById(R.id.radio24);
		band5Radio=(RadioButton)view.findViewById(R.id.radio5);
		// planeInfo is set before initData because updateBandVisibility reads it. The adapters and
		// networkConfig are built there before the click listeners and popup can use them.
		initData();
		bindClickListeners();
		loadStatusAsync();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.planeInfo.removeListener(this);
		// Stops the search on the shared wifiSearcher, which outlives this fragment.
		SdkManager.getInstance().planeManager.wifiSearcher.stopSearch();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		switch (id) {
		// Only the confirm item is handled here; every other item goes to the superclass, whose
		// result is returned.
		case R.id.agree_title:
			onConfirm();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
