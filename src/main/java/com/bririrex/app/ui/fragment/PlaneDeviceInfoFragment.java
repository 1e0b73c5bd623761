/*
 * Shows information about the current plane device in a fragment: a location built from the model
 * prefix and suffix, a version row, the model, the owner's user name and the repeater uuid as the
 * remark. onCreateView inflates the layout, binds the views and takes the SDK's shared
 * planeManager as planeInfo. It then registers for message 1114146 and fills the views once with
 * showDeviceInfo and updateVisibility. Each later 1114146 message posts a
 * RefreshDeviceInfoRunnable, built with this fragment, to the application's mainHandler. onDestroy
 * unregisters the listener.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.UiUtils;

/**
 * 飞机设备信息
 */
public class PlaneDeviceInfoFragment extends AbsFragment implements MessageListener{
	/**
	 * Bound once in onCreateView; showDeviceInfo writes into them only after its rootView check
	 * passes, so they are never touched before inflation.
	 */
	private TextView versionText;
	private TextView modelText;
	private TextView ownerText;
	private ImageView previewImage;
	private TextView locationText;
	private TextView remarkText;
	View rootView;
	/**
	 * The SDK's shared planeManager, not a per-fragment object; its device and planeInfo fields
	 * are read fresh on every refresh.
	 */
	private PlaneService planeInfo;
	
	@Override
	public boolean onMessage(int what, Object arg) {
		// Only 1114146 starts a refresh; the refresh is posted to mainHandler rather than run on
		// the thread that delivered the message.
		switch(what) {
		case 1114146:
			VApplication.getInstance().mainHandler.post(new RefreshDeviceInfoRunnable(this));
			break;
		default:
			break;
		}
		
		// Returns false in every case, including the handled message.
		return false;
	}
	
	final void showDeviceInfo() {
		// Before onCreateView, or before the SDK knows a device, the method does nothing and the
		// views keep their layout defaults.
		if(rootView == null || planeInfo == null || planeInfo.device == null) {
			return;
		}
		//位置: product model and number from the version reply (message 1114146)
		if(StringUtils.isEmpty(planeInfo.device.modelPrefix)) {
			locationText.setText(getString(R.string.str_unknown));
		}else {
			String sLocation = planeInfo.device.modelPrefix + planeInfo.device.modelSuffix;
			locationText.setText(sLocation);
		}
		//版本: product_id of the version reply, kept in firmwareVersion
		if(!StringUtils.isEmpty(planeInfo.device.firmwareVersion) 
				&& planeInfo.device.firmwareVersion.startsWith("1-")) {
			rootView.findViewById(R.id.version_layout).setVisibility(View.VISIBLE);
			versionText.setText(planeInfo.device.firmwareVersion.substring(2));
		}else {
			rootView.findViewById(R.id.version_layout).setVisibility(View.GONE);
			versionText.setText(getString(R.string.str_unknown));
		}
		//型号
		if(StringUtils.isEmpty(planeInfo.device.model)) {
			modelText.setText(getString(R.string.str_unknown));
		}else {
			modelText.setText(planeInfo.device.model);
		}
		//持有人
		if(SdkManager.getInstance().dataManager.getCurrentDevice() == null) {
			ownerText.setText(getString(R.string.str_unknown));
		}else {
			ownerText.setText(SdkManager.getInstance().dataManager.getCurrentDevice().userName);
		}
		//备注: the repeater uuid from the repeater info reply
		if(StringUtils.isEmpty(planeInfo.planeInfo.uuid)) {
			remarkText.setText(getString(R.string.str_unknown));
		}else {
			remarkText.setText(planeInfo.planeInfo.uuid);
		}
	}
	
	private void updateVisibility() {
		// aed_layout is hidden on every path, including the early returns; vamh_layout and
		// app_layout keep their layout defaults when planeInfo or device is null.
		rootView.findViewById(R.id.aed_layout).setVisibility(View.GONE);
		if(planeInfo == null) {
			return;
		}
		if(planeInfo.device == null) {
			return;
		}
		
		// The vamh row is for the GROUP_M models.
		if(planeInfo.device.isGroupM()) {
			rootView.findViewById(R.id.aed_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.vamh_layout).setVisibility(View.VISIBLE);
		}else {
			rootView.findViewById(R.id.aed_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.vamh_layout).setVisibility(View.GONE);
		}
		// Reads planeInfo.planeInfo without a null check, unlike device above. The app row shows
		// while the repeater shares over the phone's USB.
		if(planeInfo.planeInfo.isUsbShare) {
			rootView.findViewById(R.id.app_layout).setVisibility(View.VISIBLE);
		}else {
			rootView.findViewById(R.id.app_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Swaps the metrics so that mydisplayHeight holds the shorter screen side whatever the
	 * orientation. For a 1080x2340 screen the swap gives 1080, and pp.height becomes 1080/3 = 360.
	 */
	private void adjustPreviewHeight() {
		Drawable drawable=getResources().getDrawable(R.drawable.default_dvthumb); 
		drawable.getIntrinsicHeight(); 
		drawable.getIntrinsicWidth();
		DisplayMetrics dm = UiUtils.getRealMetrics(getActivity());
		int mydisplayHeight = dm.heightPixels;
		int mydisplayWidth = dm.widthPixels;
		if (mydisplayWidth < mydisplayHeight) {
			int temp = mydisplayHeight;
			mydisplayHeight = mydisplayWidth;
			mydisplayWidth = temp;
		}
		// the preview takes a third of the shorter screen side
		ViewGroup.LayoutParams pp = previewImage.getLayoutParams();
		pp.height = mydisplayHeight/3;
	}

	
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.str_about_plane);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the returned view is attached by the fragment framework.
		rootView = inflater.inflate(R.layout.plane_device_info_fragment, null);
		
		modelText=(TextView)rootView.findViewById(R.id.aedi_model);
		versionText=(TextView)rootView.findViewById(R.id.aedi_version);
		ownerText=(TextView)rootView.findViewById(R.id.aedi_holder);
		previewImage=(ImageView)rootView.findViewById(R.id.aedi_preview);
		locationText=(TextView)rootView.findViewById(R.id.aedi_location);
		remarkText = (TextView)rootView.findViewById(R.id.aedi_remark);
		
		// planeInfo must be assigned before showDeviceInfo and updateVisibility, which both read
		// it. The listener is added before the first fill, so a reply arriving later still
		// refreshes the views.
		planeInfo = SdkManager.getInstance().planeManager;
		planeInfo.addListener(1114146, this);
		showDeviceInfo();
		updateVisibility();
		adjustPreviewHeight();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener in onCreateView; it runs in onDestroy, so the listener stays
		// registered while the view is torn down and rebuilt.
		planeInfo.removeListener(this);
	}
}
