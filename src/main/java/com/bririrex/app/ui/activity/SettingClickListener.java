/*
 * Page rows build a fragment, keep it in activity.currentFragment and show it. Switch rows call
 * runSettingTask with a type code (1 bound phone, 2 auto record, 3 microphone, 4 event clip);
 * SwitchSettingTask uses that code to choose what it updates on success. Unknown ids fall to
 * default and do nothing.
 */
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
 * by the row ids DeviceSettingActivity binds.
 */
class SettingClickListener implements View.OnClickListener {

    final DeviceSettingActivity activity;

    SettingClickListener(DeviceSettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // params stays null for rows that send a single key and value instead of a map.
        ValueMaps params = null;
        switch (id) {
            case R.id.setting_name_layout:
                // The key passed with the device tells the account fragment which field it edits.
                this.activity.currentFragment = new SettingDeviceAccountFragment(this.activity.device, "setting_username");
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_password_layout:
                this.activity.currentFragment = new SettingDeviceAccountFragment(this.activity.device, "setting_password");
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_default_switch:
                // An unchecked switch sends the string "null" as default_user; a checked one binds
                // this phone's device id.
                String value = "null";
                if (this.activity.enableSwitch.isChecked()) {
                    value = this.activity.sdkModule.getDeviceId();
                }
                // Type 1: on success, SwitchSettingTask stores the same value as bindedPhoneFlag
                // and dispatches message 262401.
                this.activity.runSettingTask(1, this.activity.enableSwitch, null, "default_user", value);
                break;
            case R.id.plane_setting_mode:
                // The plane pages (mode, params, calibration, network, burst time) are built
                // without a device argument.
                this.activity.currentFragment = new PlaneSettingSeleteModeFragment();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.plane_setting_param_layout:
                this.activity.currentFragment = new PlaneSettingParam();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.plane_setting_calibration:
                this.activity.currentFragment = new PlaneSettingCalibration();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.plane_setting_network_layout:
                // 刷新状态: the network page stops the plane Wi-Fi search when it closes
                SdkManager.getInstance().planeManager.wifiSearcher.startSearch();
                this.activity.currentFragment = new PlaneSettingNetwork();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_router_layout:
                ConfirmListener routerListener = new RouterConfirmListener(this);
                // RouterConfirmListener receives the outcome of the connect attempt and opens the
                // router page only on success.
                ConnectDialogs.connectDevice(this.activity, this.activity.device, routerListener, false, true);
                break;
            case R.id.pic_loop_layout:
                this.activity.currentFragment = new PlaneSettingBurstTimeFragment();
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_auto_rec_switch:
                // Type 2 sends an empty key with "1" or "0". For devices whose devApiType is not
                // 0, SwitchSettingTask queries with that value instead of saving it.
                this.activity.runSettingTask(2, this.activity.switchD, null, "", this.activity.switchD.isChecked() ? "1" : "0");
                break;
            case R.id.setting_mic_switch:
                params = new ValueMaps();
                // The value sent is the opposite of the cached state: with the mic on, "off" is
                // sent, and the cache follows the switch once the device accepts.
                params.stringValues.put("mic_switch", this.activity.deviceInfo.isOpenMIC ? "off" : "on");
                this.activity.runSettingTask(3, this.activity.switchB, params, null, null);
                break;
            case R.id.setting_voice_layout:
                // The int selects the parameter page, as the rows show: 0 voice, 1 graphic, 3
                // record size, 4 video mode.
                this.activity.currentFragment = new SettingDeviceParamsFragment(0, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_graphic_layout:
                this.activity.currentFragment = new SettingDeviceParamsFragment(1, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_video_mode_layout:
                this.activity.currentFragment = new SettingDeviceParamsFragment(4, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_img_fetch_video_switch:
                params = new ValueMaps();
                // Both times at 0 means the feature is off, so it is turned on with 5 and 5; any
                // other pair is reset to 0 and 0. For example, before 5 and after 0 sends 0 and 0.
                if (this.activity.deviceInfo.eventBefore == 0 && this.activity.deviceInfo.eventAfter == 0) {
                    params.intValues.put("event_before_time", 5);
                    params.intValues.put("event_after_time", 5);
                } else {
                    params.intValues.put("event_before_time", 0);
                    params.intValues.put("event_after_time", 0);
                }
                // Type 4: on success, the cached event times become 5 or 0 depending on the switch
                // state.
                this.activity.runSettingTask(4, this.activity.switchC, params, null, null);
                break;
            case R.id.setting_record_size_layout:
                this.activity.currentFragment = new SettingDeviceParamsFragment(3, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_info_layout:
                // The Custom_NE product shows device info as a fragment; other products open
                // DeviceInfoActivity for the device.
                if (GlobalConfig.productType == ProductType.Custom_NE) {
                    this.activity.currentFragment = new PlaneDeviceInfoFragment();
                    this.activity.showFragment(this.activity.currentFragment);
                } else {
                    // The extras give the new screen the device's uuid and bssid.
                    Intent intent = new Intent(this.activity.context, DeviceInfoActivity.class);
                    intent.putExtra("extra_uuid", this.activity.device.devUuid);
                    intent.putExtra("extra_bssid", this.activity.device.bssid);
                    this.activity.startActivity(intent);
                }
                break;
            case R.id.setting_storage_layout:
                // The storage page is the only one given the activity as well as the device.
                this.activity.currentFragment = new SettingDeviceStorageFragment(this.activity, this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_advanced_layout:
                this.activity.currentFragment = new SettingDeviceAdvancedFragment(this.activity.device);
                this.activity.showFragment(this.activity.currentFragment);
                break;
            case R.id.setting_delete_layout:
                // The delete row calls showRebootDialog and the update row calls showResetDialog;
                // both dialogs are built in the activity.
                this.activity.showRebootDialog();
                break;
            case R.id.setting_update_layout:
                this.activity.showResetDialog();
                break;
            case R.id.setting_awss3_layout:
                // Opens AwsS3Activity with the device's uuid and bssid, using the same slide
                // animation as the router page.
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
