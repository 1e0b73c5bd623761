/*
 * Shows details of one device, found through the SDK's DeviceManager from the extra_uuid and
 * extra_bssid intent extras. onCreate binds the header views, sizes the header image to the
 * screen, writes the device version and turns rows on or off by GlobalConfig.productType. A device
 * whose devApiType is 0 keeps the expand panel and gets a DeviceInfoLoadTask on every onResume.
 * Any other device hides that panel and starts no task. The "more" button is wired to
 * ToggleVisibilityListener.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.LogonInfo;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.util.List;

/**
 * 	设备信息展示界面
 */
public class DeviceInfoActivity extends AbsActionbarActivity{
	private ImageView headerImage;
	TextView nameText;
	//信息区域显示
	View infoPanel,headerPanel;
	ImageView qrImage;
	TextView modelText;
	View detailPanel;
	View footerPanel;
	private View expandPanel;
	//设备属性展示
	ListView propertyList;
	DeviceInfoAdapter propertyAdapter;
	List<LogonInfo> deviceProperties;
	Context context;
	Device device;
	DeviceManager deviceManager;


	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_info_activity);
		getSupportActionBar().setTitle(R.string.device_info);
		context = this;
		deviceManager = SdkManager.getInstance().dataManager;
		// The uuid extra is the first argument and the bssid extra the second. The result must be
		// non-null, since devApiType is read right after and again in onResume.
		device = deviceManager.findDeviceByIpAndId(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));

		expandPanel = findViewById(R.id.device_info_expand_panel);
		if(device.devApiType != 0){
			expandPanel.setVisibility(View.GONE);
		}
		
		headerImage = (ImageView) findViewById(R.id.device_info_header_icon);
		nameText = (TextView) findViewById(R.id.device_info_header_name);
		infoPanel = findViewById(R.id.device_info_header_info_panel);
		headerPanel = findViewById(R.id.device_info_header_panel_pre);
		modelText = (TextView) findViewById(R.id.device_info_header_model);
		detailPanel = findViewById(R.id.device_info_header_detail_panel);
		footerPanel = findViewById(R.id.device_info_header_panel);
		propertyList = (ListView) findViewById(R.id.device_info_list);
		propertyList.setVerticalScrollBarEnabled(false);
		// The property list starts hidden; a header row inflated from device_info_item is added to
		// it below.
		propertyList.setVisibility(View.GONE);
		qrImage = (ImageView) findViewById(R.id.device_info_header_qr_icon);
		// 添加"更多"图标的监听;
		View btnMore = findViewById(R.id.device_info_header_more);
		btnMore.setOnClickListener(new ToggleVisibilityListener(this));

		propertyAdapter = new DeviceInfoAdapter(this);
		
		// 添加Header
		propertyList.addHeaderView(View.inflate(context, R.layout.device_info_item, null));
		//设备版本号
		String vs = device.version;
		TextView t = ((TextView) this.findViewById(R.id.device_info_version_value));
		t.setText(vs);
		//根据不同的高宽比例和用户的手机的宽来设置背景的高
		applyHeaderHeight();
		//基于不同的产品做信息显示
		updateItemVisibility();
	}

	/**
	 * Scales the header drawable's intrinsic height to the shorter screen side, keeping its aspect
	 * ratio, then adds 5 pixels. Because the shorter side is used, the height is the same in both
	 * orientations. The multiply comes before the integer division: a drawable 400 high and 1080
	 * wide on a 720x1280 screen gives 400*720/1080 = 266, so the height is 271. The value is set
	 * on the existing layout params during onCreate, before the view is first laid out.
	 */
	private void applyHeaderHeight() {
		Drawable bimtmapDab = getResources().getDrawable(R.drawable.device_info_header);
		int bitmapHeight =  bimtmapDab.getIntrinsicHeight();
		int bitmapWidth = bimtmapDab.getIntrinsicWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		if(dm.widthPixels > dm.heightPixels){
			width = dm.heightPixels;
		}
		headerImage.getLayoutParams().height = bitmapHeight * width/bitmapWidth + 5 ;

	}

	/**
	 * The load runs in DeviceInfoLoadTask through SystemUtils.executeTask. onResume calls this
	 * only for devApiType 0, so the load repeats each time the screen comes back to the front.
	 */
	private void fetchDeviceInfo(){
		SystemUtils.executeTask(new DeviceInfoLoadTask(this));
	}

	/**
	 * Two lines: the logon name, then the logon token. device.logonInfo must be non-null.
	 */
	final String buildDeviceSummary(){
		LogonInfo logon = device.logonInfo;
		StringBuilder sb = new StringBuilder();
		sb.append(logon.loginName).append("\n");
		sb.append(logon.loginToken);
		
		return sb.toString();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(device.devApiType == 0){
			fetchDeviceInfo();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 *	展示项基于产品做控制
	 */
	private void updateItemVisibility(){
		if(GlobalConfig.productType == ProductType.DDPai){
			findViewById(R.id.device_info_lic_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_model_name_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_model_container).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.device_info_model_name_title)).setText(R.string.device_info_model_name_title);
			findViewById(R.id.device_info_factory_name_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_factory_name_model_container).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.device_info_factory_name)).setText(R.string.device_info_factory_name_title);
			findViewById(R.id.device_info_copyright_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_copyright_model_container).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.device_info_copyright_title)).setText(R.string.device_info_copyright_title);
		}

		else if(GlobalConfig.productType == ProductType.Youmera || GlobalConfig.productType == ProductType.Autoculus){

			findViewById(R.id.device_info_lic_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_model_name_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_model_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_factory_name_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_factory_name_model_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_copyright_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_copyright_model_container).setVisibility(View.GONE);
		}else if(GlobalConfig.productType == ProductType.Custom_kupai){
			findViewById(R.id.device_info_lic_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_model_name_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_model_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_factory_name_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_factory_name_model_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_copyright_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_copyright_model_container).setVisibility(View.GONE);
			
		}else if(GlobalConfig.productType == ProductType.Custom_eroad){
			findViewById(R.id.device_info_lic_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_model_name_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_model_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_factory_name_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_factory_name_model_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_copyright_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_copyright_model_container).setVisibility(View.GONE);
			
		}else if(GlobalConfig.productType == ProductType.Custom_philips){
			findViewById(R.id.device_info_lic_container).setVisibility(View.VISIBLE);
			
			findViewById(R.id.device_info_model_name_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_model_container).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.device_info_model_name_title)).setText(R.string.device_info_model_name_title);
			findViewById(R.id.device_info_factory_name_container).setVisibility(View.GONE);
			findViewById(R.id.device_info_factory_name_model_container).setVisibility(View.GONE);
			((TextView)findViewById(R.id.device_info_factory_name)).setText("");
			findViewById(R.id.device_info_copyright_container).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_copyright_model_container).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.device_info_copyright_title)).setText(R.string.device_info_copyright_title);
			
		}else if(GlobalConfig.productType == ProductType.Custom_NE){
            findViewById(R.id.device_info_lic_container).setVisibility(View.VISIBLE);
            findViewById(R.id.device_info_model_name_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_model_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_factory_name_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_factory_name_model_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_copyright_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_copyright_model_container).setVisibility(View.GONE);
        }else if(GlobalConfig.productType == ProductType.Custom_DOD){
            findViewById(R.id.device_info_lic_container).setVisibility(View.VISIBLE);
            findViewById(R.id.device_info_model_name_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_model_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_factory_name_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_factory_name_model_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_copyright_container).setVisibility(View.GONE);
            findViewById(R.id.device_info_copyright_model_container).setVisibility(View.GONE);
        }
	}

}
