/*
 * Runs the app-settings screen, a table of rows whose clicks either open a detail fragment in
 * fragment_container or start another activity. showSubFragment swaps the table out for the
 * container on the first detail page. handleBack pops detail pages and swaps the table back when
 * the last one goes. onCreateView registers this fragment with the cache, download, locale and
 * data managers, and onDestroy removes those registrations; their callbacks refresh the device
 * name and mode text through the main thread or uiHandler. Row sizes follow orientation through
 * applyLayoutSizes.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.alarm.manager.AlarmManager2;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.locale.LanguageMgr;
import com.bririrex.app.sdk.locale.LocaleItem;
import com.bririrex.app.sdk.map.GooglePlayUtils;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.BDMapOfflineActivity;
import com.bririrex.app.ui.activity.GoogleMapOfflineActivity;
import com.bririrex.app.ui.activity.IntroActivity;
import com.bririrex.app.ui.activity.PlaneAboutActivity;
import com.bririrex.app.ui.activity.SlideAboutActivity;
import com.bririrex.app.ui.activity.SlideFeedbackActivity;
import com.bririrex.app.ui.activity.UuidFetchActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

import java.util.Locale;

/**
 * 系统设置
 */
public class SettingAppFramgent extends AbsTabFragment implements View.OnClickListener,ConfigListener,MessageListener{

    private View rootView;
    private AlarmManager2 messageCenter;
    private ViewGroup fragmentContainer;
    private View settingsList;
    /**
     * Detail fragment now shown in fragment_container, or null while the table is showing.
     * handleBack asks it first whether it consumes back.
     */
    private AbsFragment detailFragment;
    private TableLayout settingsTable;

	private ImageView storageIcon;
	private ImageView trafficIcon;
	private ImageView generalIcon;
	private ImageView languageIcon;
	ImageView aboutIcon;
    private LocaleItem[] languages;
    private boolean handlingClick = false;
    Device currentDevice;
	public AbsActionbarActivity activity3 = null;
	/**
	 * Mode captions indexed by localeManager.config.modeIndex; they are loaded only for the
	 * Custom_NE product type.
	 */
	String[] subtitles;
	/**
	 * Device-name text on the storage row. It is assigned only for Custom_NE, so every update path
	 * null-checks it.
	 */
	TextView storageText;
	
	/**
	 * Returns null until rootView is inflated, so it only works from onCreateView onwards.
	 */
	View findChildView(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}
	
	public SettingAppFramgent(){
	}
	
	public SettingAppFramgent(AbsActionbarActivity activity) {
		activity3 = activity;
	}
	
	/**
	 * Resizes every table row for the given orientation and does nothing before settingsTable is
	 * found. Any orientation other than landscape or portrait, such as ORIENTATION_UNDEFINED,
	 * zeroes all sizes, including a 0-pixel font.
	 */
	private void applyLayoutSizes(int orientation) {
		if (settingsTable == null) {
			return;
		}
		
		TableRow row;
		ViewGroup innerRow;
		TableLayout.LayoutParams rowParams;
		TableRow.LayoutParams innerRowParams;
		int rowPaddingLeft, rowPaddingRight, rowHeight, separatorHeight;
		float fontSize;
		int count = settingsTable.getChildCount();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			separatorHeight = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_group_separator_size);
			rowHeight = getResources().getDimensionPixelSize(R.dimen.setting_app_rigth_panel_item_text_height);
			rowPaddingLeft = getResources().getDimensionPixelSize(R.dimen.setting_app_rigth_panel_item_left_padding);
			rowPaddingRight = getResources().getDimensionPixelSize(R.dimen.setting_app_rigth_panel_item_right_padding);
			fontSize = getResources().getDimension(R.dimen.description_text_size);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			separatorHeight = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_group_separator_vertical_size);
			rowHeight = getResources().getDimensionPixelSize(R.dimen.setting_app_rigth_panel_item_text_vertical_height);
			rowPaddingLeft = getResources().getDimensionPixelSize(R.dimen.setting_app_rigth_panel_item_left_padding_vertical);
			rowPaddingRight = getResources().getDimensionPixelSize(R.dimen.setting_app_rigth_panel_item_right_padding_vertical);
			fontSize = getResources().getDimension(R.dimen.description_text_size_vertical);
		} else {
			fontSize = 0.0F;
			rowPaddingRight = 0;
			rowPaddingLeft = 0;
			rowHeight = 0;
			separatorHeight = 0;
		}
		
		// Each child of the table must be a TableRow that carries a String tag and has a ViewGroup
		// as its first child; otherwise the casts or the tag comparison fail.
		for (int i = 0; i < count; i++) {
			row = (TableRow) settingsTable.getChildAt(i);
			rowParams = (TableLayout.LayoutParams) row.getLayoutParams();
			innerRowParams = (TableRow.LayoutParams) row.getChildAt(0).getLayoutParams();
			
			if (((String)row.getTag()).equals("GROUP_BEGIN")) {
				// A row tagged GROUP_BEGIN starts a group and gets the separator gap; every other
				// row gets a 1-pixel top margin.
				rowParams.topMargin = separatorHeight;
			} else {
				rowParams.topMargin = 1;
			}
			
			innerRow = (ViewGroup) row.getChildAt(0);
			innerRow.setPadding(rowPaddingLeft, 0, rowPaddingRight, 0);
			innerRowParams.height = rowHeight;
			
			// Only TextView children change size; other children keep theirs.
			for (int j = 0; j < innerRow.getChildCount(); j++) {
				if (innerRow.getChildAt(j) instanceof TextView) {
					((TextView)innerRow.getChildAt(j)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				}
			}
			
			// The params objects were edited in place, and setting them back makes each view
			// request a new layout.
			innerRow.setLayoutParams(innerRowParams);
			row.setLayoutParams(rowParams);
		}
	}
    
	/**
	 * Builds the locale list from the two parallel arrays and writes the name of the entry whose
	 * locale equals the current one into the language row. With no current locale or no match, the
	 * row keeps the text from the layout.
	 */
	private void loadLanguageName() {
        String[] models = getActivity().getResources().getStringArray(R.array.locale_models_name);
        String[] countrys = getActivity().getResources().getStringArray(R.array.locale_countrys);
        languages = LanguageMgr.buildLocaleList(getActivity(), models, countrys);
        Locale curLocale = SdkManager.getInstance().localeManager.getLocale();
        if(curLocale != null) {
            for(int i = 0; i < languages.length; i++) {
                if(languages[i].getLocale().equals(curLocale)) {
                    TextView tv = (TextView)findChildView(R.id.setting_app_language);
                    tv.setText(languages[i].getName());
                    break;
                }
            }
        }
	}
	
	/**
	 * onConfigSet and onConfigClear send their text through this handler instead of touching views
	 * in their callbacks.
	 */
	private Handler uiHandler = new SettingAppHandler(this);

	/**
	 * Runs after the disconnect is confirmed: the connected device is dropped off the main thread,
	 * since disconnectDevice may send a logout to it; onConfigSet then refreshes the rows.
	 */
	final void resetUi() {
		// Read before submitting, so the task disconnects the device that was current when the
		// user confirmed, even if another becomes current before it runs.
		final Device device = SdkManager.getInstance().dataManager.getCurrentDevice();
		SdkManager.getInstance().executor.submit(new Runnable() {
			@Override
			public void run() {
				SdkManager.getInstance().dataManager.disconnectDevice(device);
			}
		});
	}

	/**
	 * 弹出确认对话框
	 */
	private void showConfirmDialog() {
		// The dialog dismisses itself on a button press, and each button's listener receives this
		// fragment and the dialog.
		String message = loadString(R.string.status_bar_confirm_disconnect);
		MessageCancelDialog confirmDialog = DialogFactory.createConfirmDialog(getActivity(), message);
		confirmDialog.autoDismiss = true;
		confirmDialog.setActionClickListener(new SettingAppConfirmClickListener(this, confirmDialog));
		confirmDialog.setCancelClickListener(new SettingAppCancelClickListener(this, confirmDialog));
		confirmDialog.show();
	}
	
	//打开离线地图
	private void openOfflineMap() {
		// Checks the session's network (no callback) before leaving for the offline map screen.
		sdkSession.checkNetwork((WifiCallback) null);
		Intent intent;
		// If Google Play services are available, the Google offline map screen opens; otherwise
		// BDMapOfflineActivity opens.
		if(GooglePlayUtils.checkGooglePlayServices(VApplication.getContext())) {
			intent = new Intent(getActivity(), GoogleMapOfflineActivity.class);
		}else{
			intent = new Intent(getActivity(), BDMapOfflineActivity.class);
		}
		// With CLEAR_TOP, if that activity is already in the task, the activities above it are
		// finished instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Replaces the container's content with newFrag and puts the transaction on the back stack so
	 * handleBack can pop it. commitAllowingStateLoss lets this run even after the activity has
	 * saved its state, but the change can then be dropped on restore. The table-to-container
	 * animation plays only when the container is not yet visible; later calls just replace the
	 * page.
	 */
	public void showSubFragment(AbsFragment newFrag) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, newFrag);
		detailFragment = newFrag;
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		if (fragmentContainer.getVisibility() != View.VISIBLE) {
			fragmentContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.expand_from_center));
			fragmentContainer.setVisibility(View.VISIBLE);
			settingsList.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_from_center));
			settingsList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTabVisibilityChanged(boolean visible) {
		// Refreshes the device name whether the tab is shown or hidden, and only while a connected
		// device exists.
		currentDevice = SdkManager.getInstance().dataManager.getCurrentDevice();
		if (storageText != null && currentDevice != null && currentDevice.isConnected) {
			storageText.setText(ProductCatalog.stripModelPrefix(currentDevice.ssid, currentDevice));
		}
	}
	
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	public boolean onMessage(int what, Object arg1) {
	    // Each code is the one registered in onCreateView: 262657 with dataManager, 328193 with
	    // cacheManager, 459009 with downloadManager and 1114136 with localeManager.
	    switch (what) {
			case 262657:
				// This case sets the text on the thread that delivered the message, unlike the
				// other cases, which post their work to the main thread.
				currentDevice = SdkManager.getInstance().dataManager.getCurrentDevice();
				if (storageText != null && currentDevice != null && currentDevice.isConnected) {
					storageText.setText(ProductCatalog.stripModelPrefix(currentDevice.ssid, currentDevice));
				}
				break;
			case 328193:
				VApplication.getInstance().mainHandler.post(new SettingAppRefreshRunnable(this));
				break;
			case 459009:
				VApplication.getInstance().mainHandler.post(new SettingAppVisibilityRunnable(this));
				break;
			case 1114136:
			    postToMainThread(new SettingAppModeTextRunnable(this));
			    break;
			default:
				break;
		}
		return false;
	}
	
    @Override
    protected String getTitle() {
        return getString(R.string.slide_right_setting_title);
    }

	@Override
	public void onConfigSet(Device newConfig) {
		// A null device is ignored. Otherwise it becomes currentDevice, and uiHandler receives the
		// connected caption as msg.obj.
		if (newConfig != null) {
			currentDevice = newConfig;
		    Message msg = uiHandler.obtainMessage();
		    msg.obj = getString(R.string.status_bar_connected);
		    uiHandler.sendMessage(msg);
		}
	}

    /**
     * With a detail page showing, back goes first to the page unless forceExit is set or there is
     * no page; if the page does not consume it, one back-stack entry is popped. Trace: a count of
     * 2 pops to 1 and the page area stays. A count of 1 pops the last page, brings the table back,
     * refreshes the storage badge and hides the up arrow. A count of 0 pops nothing but still
     * brings the table back and leaves the arrow alone. Every branch with the page area visible
     * returns false.
     */
    public boolean handleBack(boolean forceExit) {
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            if (detailFragment == null || forceExit || !detailFragment.onBackPressed()) {
                if (count > 1) {
                    fragmentManager.popBackStack();
                } else {
                    if (count > 0) {
                        fragmentManager.popBackStack();
                    }
                    detailFragment = null;
                    settingsList.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.appear_from_center));
                    settingsList.setVisibility(View.VISIBLE);
                    fragmentContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.disappear_from_center));
                    fragmentContainer.setVisibility(View.GONE);
                    
                    updateStorageBadge();
                    if (count == 1) {
                        actionBar.setDisplayHomeAsUpEnabled(false);
                    }
                }
                handlingClick = false;
                return false;
            } else {
                handlingClick = false;
                return false;
            }
        } else {
            // With the table already showing, the action menu opens and true is returned; this is
            // the only branch that returns true.
            showActionMenu();
            getActivity().overridePendingTransition(R.anim.dialog_show, R.anim.dialog_dismiss);
            handlingClick = false;
            return true;
        }
    }

    @Override
	public void onConfigClear(Device deviceId) {
		// Same as onConfigSet, except the message carries the cleared device's ssid.
		if (deviceId != null) {
			currentDevice = deviceId;
		    Message msg = uiHandler.obtainMessage();
		    msg.obj = deviceId.ssid;
		    uiHandler.sendMessage(msg);
		}
	}
    
    /**
     * Needs messageCenter and storageIcon, so it can only run after onCreateView assigns them. The
     * badge shows while an alarm of type 1282 is held.
     */
    public void updateStorageBadge() {
        if (messageCenter.hasAlarmOfType(1282)) {
            storageIcon.setVisibility(View.VISIBLE);
        } else {
            storageIcon.setVisibility(View.GONE);
        }
    }
	
	@Override
	public void onClick(View v) {
		handlingClick = true;
		// Every row registered in onCreateView lands here; ids that are not listed do nothing.
		switch (v.getId()) {
			case R.id.settings_disconnect:
			    // 退出连接
			    showConfirmDialog();
				break;
            case R.id.setting_app_traffic_item:
                // 流量设置
                showSubFragment(new SettingAppTrafficFragment());
                break;
            case R.id.setting_app_storage_item:
            	// 存储设置
				if (GlobalConfig.productType == ProductType.Custom_NE) {
					showSubFragment(new SettingLandStorageFragment());
				} else {
					showSubFragment(new SettingAppStorageFragment());
				}
				break;
            case R.id.setting_app_language_item:
                // 语言设置
                showSubFragment(new SettingAppLanguageFragment(this));
                break;
            case R.id.setting_app_general_item:
                // 常规设置
                showSubFragment(new SettingAppGeneralFragment());
                break;
            case R.id.setting_help:
				Intent intent2 = new Intent(getActivity(), WebActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// WebActivity gets the page address and title as the extras web_url and title,
				// both taken from string resources.
				intent2.putExtra("web_url", loadString(R.string.help_center_url));
				intent2.putExtra("title", loadString(R.string.setting_help_center));
				startActivity(intent2);
            	break;
			case R.id.setting_help_guide:
                // 引导模式
                Intent intent = new Intent(getActivity(), IntroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
				break;
			case R.id.setting_app_about:
				Intent intent5;
				if (GlobalConfig.productType == ProductType.Custom_NE) {
					intent5 = new Intent(getActivity(), PlaneAboutActivity.class);
				} else {
					intent5 = new Intent(getActivity(), SlideAboutActivity.class);
				}
				intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent5);
				break;
			case R.id.setting_app_uuid:
				Intent intent6 = new Intent(getActivity(), UuidFetchActivity.class);
				intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent6);
				break;
			case R.id.setting_help_feedback:
				// Runs a network check with no callback before the feedback screen opens.
				SdkManager.getInstance().networkManager.wifiController.checkNetwork((WifiCallback)null);
				Intent intent4 = new Intent(getActivity(), SlideFeedbackActivity.class);
			    intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent4);
				break;
			case R.id.setting_app_connect_setting:
			    //连接设置
			    currentDevice = SdkManager.getInstance().dataManager.getCurrentDevice();
			    // The connection screen opens over android.R.id.content only for a device that is
			    // present and connected. Otherwise a short toast is shown.
			    if (currentDevice != null && currentDevice.isConnected) {
			        ((AbsActionbarActivity)activity).openConnectSetting(android.R.id.content, currentDevice);
			        break;
			    }
			    ToastUtil.showShort(R.string.setting_app_no_device_connected);
				break;
            case R.id.setting_app_offlie_map:
                //离线地图
                openOfflineMap();
                break;
            case R.id.setting_app_param_unit:
            	//单位设置
				showSubFragment(new SettingAppParamUnitFragment());
                break;
			default:
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resizes the rows using the orientation from the new configuration rather than from
		// isLandscapeScreen.
		applyLayoutSizes(newConfig.orientation);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Must be set here, before updateStorageBadge below and before onDestroy removes the
		// listener.
		messageCenter = SdkManager.getInstance().cacheManager;
		// Inflated with no parent, so the root's layout params are not generated from container.
		rootView = inflater.inflate(R.layout.setting_app, null);
		fragmentContainer = (ViewGroup) findChildView(R.id.fragment_container);
		settingsTable = (TableLayout) findChildView(R.id.settings_list_table_layout);
		settingsList = findChildView(R.id.settings_list);
		storageIcon = (ImageView)findChildView(R.id.settings_storage_badge);
		trafficIcon = (ImageView)findChildView(R.id.settings_traffic_badge);
		generalIcon = (ImageView)findChildView(R.id.settings_general_badge);
		languageIcon = (ImageView)findChildView(R.id.settings_language_badge);
		aboutIcon = (ImageView)findChildView(R.id.settings_about_badge);

		// Every clickable row routes to onClick. Each id must exist in setting_app, or
		// findChildView returns null here.
		findChildView(R.id.setting_app_traffic_item).setOnClickListener(this);
		findChildView(R.id.setting_app_storage_item).setOnClickListener(this);
		findChildView(R.id.setting_app_language_item).setOnClickListener(this);
		findChildView(R.id.setting_app_general_item).setOnClickListener(this);
		findChildView(R.id.settings_disconnect).setOnClickListener(this);
		findChildView(R.id.setting_help_guide).setOnClickListener(this);
		findChildView(R.id.setting_app_about).setOnClickListener(this);
		findChildView(R.id.setting_app_uuid).setOnClickListener(this);
		findChildView(R.id.setting_help_feedback).setOnClickListener(this);
		findChildView(R.id.setting_help).setOnClickListener(this);
		findChildView(R.id.setting_app_connect_setting).setOnClickListener(this);
		findChildView(R.id.setting_app_offlie_map).setOnClickListener(this);
		findChildView(R.id.setting_app_param_unit).setOnClickListener(this);

		// Each registration here has a matching removal in onDestroy.
		messageCenter.addListener(328193, this);
		SdkManager.getInstance().downloadManager.addListener(459009, this);
		SdkManager.getInstance().localeManager.addListener(1114136, this);
		SdkManager.getInstance().dataManager.addConfigListener(this);
		SdkManager.getInstance().dataManager.addListener(262657, this);
		updateStorageBadge();
        currentDevice = SdkManager.getInstance().dataManager.getCurrentDevice();

		// Custom_NE builds hide the guide, mode-about and general groups and show the connect and
		// unit groups. They fill the mode caption, which needs config.modeIndex to be a valid
		// index into subtitles, and the device name. The offline-map row shows only when the
		// locale config allows it. Other builds keep the layout's defaults and leave storageText
		// null.
		if (GlobalConfig.productType == ProductType.Custom_NE) {
			//获取资源
			subtitles = getActivity().getResources().getStringArray(R.array.setting_slect_mode_text_source);
			findChildView(R.id.setting_help_guide).setVisibility(View.GONE);
			findChildView(R.id.settings_mode_about).setVisibility(View.GONE);
			findChildView(R.id.settings_general_group).setVisibility(View.GONE);
			findChildView(R.id.settings_connect_group).setVisibility(View.VISIBLE);
			findChildView(R.id.settings_param_unit_group).setVisibility(View.VISIBLE);

			((TextView) rootView.findViewById(R.id.settings_text)).setText(subtitles[SdkManager.getInstance().localeManager.config.modeIndex]);
			//设备名
			storageText = (TextView) rootView.findViewById(R.id.settings_storage_text);
			if (currentDevice != null && currentDevice.isConnected) {
				storageText.setText(ProductCatalog.stripModelPrefix(currentDevice.ssid, currentDevice));
			}
			boolean support = SdkManager.getInstance().localeManager.config.supportOfflineMap;
			if (support) {
				findChildView(R.id.setting_app_offlie_map).setVisibility(View.VISIBLE);
			}else {
				findChildView(R.id.setting_app_offlie_map).setVisibility(View.GONE);
			}
		}
		
		// Needs rootView, because it looks up the language row's text view.
		loadLanguageName();
        // isLandscapeScreen picks one of the two sized branches, so the zeroing branch of
        // applyLayoutSizes is never reached from here.
        if (((AbsActionbarActivity) getActivity()).isLandscapeScreen()) {
            applyLayoutSizes(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            applyLayoutSizes(Configuration.ORIENTATION_PORTRAIT);
        }
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes this fragment from the same five sources it registered with in onCreateView.
		messageCenter.removeListener(this);
		SdkManager.getInstance().downloadManager.removeListener(this);
        SdkManager.getInstance().dataManager.removeListener((MessageListener) this);
        SdkManager.getInstance().localeManager.removeListener(this);
        SdkManager.getInstance().dataManager.removeConfigListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow passes forceExit, so the detail page is not offered the back event
				// and its back-stack entry is popped directly.
				handleBack(true);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
}
