/*
 * Advanced settings page shown inside NvtDevSettingActivity's container. It reads the device's
 * params to label three rows and opens NvtSettingDeviceParamsFragment in mode 7, 6 or 8 through
 * the activity's showFragment, so each page adds a back-stack entry. It also asks before resetting
 * the device. Views, the reset dialog and listeners are set up in onCreateView, which must run
 * before any click.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogButtonType;

public class NvtSettingDeviceAdvancedFragment extends AbsFragment {
    /**
     * Kept so rows can open sub-pages through the activity's showFragment and its container.
     */
    private NvtDevSettingActivity settingsActivity;
    private TextView qualityText;
    private TextView miclevelText;
    ConfirmDialog resetDialog;
    Device device;
    private TextView frequencySubtitle;
    private DeviceParamInfo deviceSettings;
    private View.OnClickListener clickListener;
    DeviceManager deviceManager = SdkManager.getInstance().dataManager;
    private View root;
    private AbsFragment subFragment;
    /**
     * True from a row click until the next onResume.
     */
    private boolean clickFlag = false;

    public NvtSettingDeviceAdvancedFragment(NvtDevSettingActivity settingsActivity, Device device) {
        this.device = device;
        deviceSettings = this.device.params;
        this.settingsActivity = settingsActivity;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.advanced_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.setting_dev_advanced, null);
        bindViews();
        return root;

    }

    /**
     * Each row maps to one mode of NvtSettingDeviceParamsFragment: g-sensor to 7, storage format
     * to 6 and recycle to 8. The reset row attaches a fresh ResetDialogClickListener to the dialog
     * built in bindViews before showing it.
     */
    void handleClick(View v) {
        clickFlag = true;
        switch (v.getId()) {
            case R.id.gsensor:
                subFragment = new NvtSettingDeviceParamsFragment(7,device);
                settingsActivity.showFragment(subFragment);
                break;
            case R.id.tf_formate_panel:
                subFragment = new NvtSettingDeviceParamsFragment(6,device);
                settingsActivity.showFragment(subFragment);
                break;
            case R.id.dev_recycle:
                subFragment = new NvtSettingDeviceParamsFragment(8,device);
                settingsActivity.showFragment(subFragment);
                break;
            case R.id.dev_default_setting://重置设备
                resetDialog.setConfirmClickListener(new ResetDialogClickListener(this));
                resetDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The reset dialog is built here, before bindClicks, so handleClick always finds it;
     * refreshValues runs last because it needs the text views found above.
     */
    private void bindViews() {
        qualityText = (TextView) root.findViewById(R.id.gsensor_subtitle);
        miclevelText = (TextView) root.findViewById(R.id.tf_formate_subtitle);
        frequencySubtitle = (TextView) root.findViewById(R.id.dev_recycle_subtitle);
        resetDialog = new ConfirmDialog(getActivity(), "reset_factory_dlg");
        resetDialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
        resetDialog.setMessage(getString(R.string.settings_reset_factory_title));
        resetDialog.autoDismiss = true;
        bindClicks();
        refreshValues();
    }

    private void bindClicks(){
        clickListener = new FormatSdcardClickListener(this);
        root.findViewById(R.id.gsensor).setOnClickListener(clickListener);
        root.findViewById(R.id.tf_formate_panel).setOnClickListener(clickListener);
        root.findViewById(R.id.dev_recycle).setOnClickListener(clickListener);
        root.findViewById(R.id.dev_default_setting).setOnClickListener(clickListener);
    }

    private void refreshValues(){
        // Each stored value is used directly as an index into its string array, so gSensor,
        // sdcardFormatType and cycleRecordTime must be valid positions.
        String[] gsnsorArray = getResources().getStringArray(R.array.gsensor);
        qualityText.setText(gsnsorArray[deviceSettings.gSensor]);

        // A sdcardFormatType of 999 hides the storage-format row instead of indexing the array
        // with it.
        if(deviceSettings.sdcardFormatType == 999){
            root.findViewById(R.id.tf_formate_panel).setVisibility(View.GONE);
        }else{
            String[] sizeArray = getResources().getStringArray(R.array.file_storage_type);
            miclevelText.setText(sizeArray[deviceSettings.sdcardFormatType]);
        }

        // 获取循环录像时长数组
        String[] cycleTimeArray = getResources().getStringArray(R.array.cycle_time);
        frequencySubtitle.setText(cycleTimeArray[deviceSettings.cycleRecordTime]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets clickFlag whenever the page resumes.
        clickFlag = false;
    }
}
