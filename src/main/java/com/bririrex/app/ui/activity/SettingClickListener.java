package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.ui.fragment.PlaneDeviceInfoFragment;
import com.bririrex.app.ui.fragment.PlaneSettingBurstTimeFragment;
import com.bririrex.app.ui.fragment.PlaneSettingCalibration;
import com.bririrex.app.ui.fragment.PlaneSettingNetwork;
import com.bririrex.app.ui.fragment.PlaneSettingParam;
import com.bririrex.app.ui.fragment.PlaneSettingSeleteModeFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingDeviceParamsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceStorageFragment;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

/**
 * Routes each settings row tap to a fragment, an activity, a dialog or a background setting task,
 * by view id.
 */
class SettingClickListener implements View.OnClickListener {

    final DeviceSettingActivity activity;

    SettingClickListener(DeviceSettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the switch rows that send several values fill params; the others pass a single key
        // and value instead.
        ValueMaps params = null;
        switch (id) {
            case R.id.network_name_item:
                this.activity.currentFragment = new SettingDeviceAccountFragment(this.activity.device, "setting_username");
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.network_password_item:
                this.activity.currentFragment = new SettingDeviceAccountFragment(this.activity.device, "setting_password");
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.enable_phone_value:
                // The literal string "null" is what gets sent as the user when binding is switched
                // off; it is not a Java null.
                String value = "null";
                if (this.activity.enableSwitch.isChecked()) {
                    // When the switch is on, the phone binds to the user currently signed in.
                    value = this.activity.sdkModule.initialize();
                }
                this.activity.runSettingTask(1, this.activity.enableSwitch, null, "default_user", value);
                break;
            case R.id.video_mode_item:
                this.activity.currentFragment = new PlaneSettingSeleteModeFragment();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.plane_setting_para_setting:
                this.activity.currentFragment = new PlaneSettingParam();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.plane_setting_calibration:
                this.activity.currentFragment = new PlaneSettingCalibration();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.plane_setting_network:
                // 刷新状态: the network page stops the plane Wi-Fi search when it closes
                SdkManager.getInstance().planeManager.wifiSearcher.startSearch();
                this.activity.currentFragment = new PlaneSettingNetwork();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.wifi_cfg_router_item:
                ConfirmListener routerListener = new RouterConfirmListener(this);
                ConnectDialogs.connectDevice(this.activity, this.activity.device, routerListener, false, true);
                break;
            case R.id.plane_setting_maximum_burst_time:
                this.activity.currentFragment = new PlaneSettingBurstTimeFragment();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.indicator_lamp_value:
                // Type 2 sends "1" or "0" with an empty key; on devices with a nonzero API type
                // the value itself is what gets queried.
                this.activity.runSettingTask(2, this.activity.switchD, null, "", this.activity.switchD.isChecked() ? "1" : "0");
                break;
            case R.id.mic_switch_value:
                params = new ValueMaps();
                // Sends the opposite of the last loaded mic state rather than the switch position,
                // so the two must stay in step.
                params.stringValues.put("mic_switch", this.activity.deviceInfo.isOpenMIC ? "off" : "on");
                this.activity.runSettingTask(3, this.activity.switchB, params, null, null);
                break;
            case R.id.wdr_value:
                this.activity.currentFragment = new SettingDeviceParamsFragment(0, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.image_quality_value:
                this.activity.currentFragment = new SettingDeviceParamsFragment(1, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.videomode_value:
                this.activity.currentFragment = new SettingDeviceParamsFragment(4, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.blackbox_switch_value:
                params = new ValueMaps();
                // The black box is toggled as a pair of times: both zero means off, so it turns on
                // with 5 and 5; anything else turns it off with 0 and 0.
                if (this.activity.deviceInfo.eventBefore == 0 && this.activity.deviceInfo.eventAfter == 0) {
                    params.intValues.put("event_before_time", 5);
                    params.intValues.put("event_after_time", 5);
                } else {
                    params.intValues.put("event_before_time", 0);
                    params.intValues.put("event_after_time", 0);
                }
                this.activity.runSettingTask(4, this.activity.switchC, params, null, null);
                break;
            case R.id.device_office_value:
                this.activity.currentFragment = new SettingDeviceParamsFragment(3, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.device_info_item:
                // This product type shows device info as a fragment in place; all others open a
                // separate activity, keyed by uuid and bssid.
                if (GlobalConfig.productType == ProductType.Custom_NE) {
                    this.activity.currentFragment = new PlaneDeviceInfoFragment();
                    this.activity.showFragment(this.activity.currentFragment);
                } else {
                    Intent intent = new Intent(this.activity.context, DeviceInfoActivity.class);
                    intent.putExtra("extra_uuid", this.activity.device.devUuid);
                    intent.putExtra("extra_bssid", this.activity.device.bssid);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.device_storage_item:
                this.activity.currentFragment = new SettingDeviceStorageFragment(this.activity, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.device_advanced_item:
                this.activity.currentFragment = new SettingDeviceAdvancedFragment(this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.device_reboot_item:
                this.activity.showRebootDialog();
                break;
            case R.id.device_reset_item:
                this.activity.showResetDialog();
                break;
            case R.id.aws_s3_settings_item:
                Intent intent = new Intent(this.activity, AwsS3Activity.class);
                intent.putExtra("extra_uuid", this.activity.device.devUuid);
                intent.putExtra("extra_bssid", this.activity.device.bssid);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                break;
            default:
                break;
        }
    }
}
