/*
 * Shows a camera's advanced settings from the Device's params: an anti-fog seek bar, three
 * switches, a G-sensor mode spinner, a record rate spinner and a reset item. onCreateView inflates
 * the layout, calls the onLayoutInflated hook, and then calls bindViews. bindViews finds the
 * views, fills the spinners, draws the current values, attaches listeners and starts a status
 * load. The listener classes send changes through sendSettingAsync with a setting type and a
 * ValueMaps. The fragment registers with the DeviceManager for message 262146, which dismisses
 * pendingDialog, and it unregisters in onDestroy.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.CountdownDialog;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * 摄像机相关设置-高级配置
 *
 */
public class SettingDeviceAdvancedFragment extends AbsFragment implements MessageListener {
    String   caption, valueFormat;
    SeekBar  seekBar;
    TextView valueText, statusText;
    Button  resetButton;
    Switch  firstSwitch, secondSwitch, thirdSwitch;
    Spinner  modeSpinner, rateSpinner;
    Device      deviceParams;
    DeviceParamInfo     paramGroup;
    DeviceManager  settingsService;
    private View subOptionsRow;
    private View modeRow, rateRow;
    private View.OnClickListener clickListener;
    CountdownDialog pendingDialog;
    private View rootView;

    /**
     * paramGroup shares the device's params object, so refreshViews shows whatever values that
     * object currently holds.
     */
    public SettingDeviceAdvancedFragment(Device deviceInfo) {
        settingsService = SdkManager.getInstance().dataManager;

        this.deviceParams = deviceInfo;
        this.paramGroup = deviceInfo.params;
    }

    /**
     * Runs an AdvancedSettingSaveTask in the background with the setting type and its values.
     */
    void sendSettingAsync(int type, ValueMaps values) {
        SystemUtils.executeTask(new AdvancedSettingSaveTask(this, values, type));
    }

    private void bindViews() {
        resetButton   = (Button)     rootView.findViewById(R.id.setting_reset);
        statusText   = (TextView) rootView.findViewById(R.id.setting_reset_status);
        caption      = loadString(R.string.setting_antifog_title);
        valueFormat  = loadString(R.string.setting_antifog_format);
        valueText    = (TextView) rootView.findViewById(R.id.antifog_progress);
        seekBar      = (SeekBar)  rootView.findViewById(R.id.antifog_seekBar);
        // The anti-fog progress runs from 0 to 255.
        seekBar.setMax(255);
        subOptionsRow= rootView.findViewById(R.id.ldc_hdr_labels);
        firstSwitch  = (Switch)  rootView.findViewById(R.id.setting_ldc);
        secondSwitch = (Switch)  rootView.findViewById(R.id.setting_wonders);
        thirdSwitch  = (Switch)  rootView.findViewById(R.id.setting_rotate);

        String[] items = getResources().getStringArray(R.array.mode_items);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeRow    = rootView.findViewById(R.id.mode_row);
        modeSpinner= (Spinner) rootView.findViewById(R.id.gsensor_mode_spinner);
        modeSpinner.setAdapter(adapter);
        // The initial selections use the stored indexes. refreshViews sets them again only for
        // rows it shows.
        modeSpinner.setSelection(paramGroup.gSensor);

        items = getResources().getStringArray(R.array.rate_items);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rateRow    = rootView.findViewById(R.id.rate_row);
        rateSpinner= (Spinner) rootView.findViewById(R.id.rate_spinner);
        rateSpinner.setAdapter(adapter);
        rateSpinner.setSelection(paramGroup.cycleRecordTime);

        // Runs before bindListeners, so filling in the stored values does not go through the
        // listeners added afterwards.
        refreshViews();
        bindListeners();
        loadStatusAsync();
    }


    /**
     * A negative gSensor or cycleRecordTime means the setting is not supported, and its row is
     * hidden. A value of 0 (na) hides the pairing, wonders and rotate items.
     */
    final void refreshViews() {
        if (paramGroup.btnMatch != 0) {
            rootView.findViewById(R.id.setting_reset_item).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.setting_reset_item).setVisibility(View.GONE);
        }
        seekBar.setProgress(paramGroup.ridFog);
        // valueFormat gets the raw ridFog number, for example 128.
        valueText.setText(String.format(valueFormat, paramGroup.ridFog));
        
        // Custom_NE hides the anti-fog item, and nothing in refreshViews shows it again.
        if(ProductType.Custom_NE == GlobalConfig.productType) {
            rootView.findViewById(R.id.setting_antifog_item).setVisibility(View.GONE);
        }

        // LDC含子项
        firstSwitch.setChecked(paramGroup.ldcState == 1);
        if (paramGroup.ldcState == 0) {
            subOptionsRow.setVisibility(View.GONE);
        } else {
            subOptionsRow.setVisibility(View.VISIBLE);
        }

        // osdMode 1 shows the item checked, and a value such as 2 shows it unchecked. The same
        // pattern holds for startSoundSwitch.
        secondSwitch.setChecked(paramGroup.osdMode == 1);
        rootView.findViewById(R.id.setting_wonders_item).setVisibility( paramGroup.osdMode != 0 ? View.VISIBLE : View.GONE);

        thirdSwitch.setChecked(paramGroup.startSoundSwitch == 1);
        rootView.findViewById(R.id.setting_rotate_item).setVisibility( paramGroup.startSoundSwitch != 0 ? View.VISIBLE : View.GONE);

        if( paramGroup.gSensor < 0 ) {
            modeRow.setVisibility(View.GONE);
        } else {
            modeRow.setVisibility(View.VISIBLE);
            modeSpinner.setSelection(paramGroup.gSensor);
        }

        // NE系列相机统一屏蔽
        if( paramGroup.cycleRecordTime < 0 || ProductType.Custom_NE == GlobalConfig.productType) {
            // The rate row is also hidden for every Custom_NE product, whatever cycleRecordTime
            // holds.
            rateRow.setVisibility(View.GONE);
        } else {
            rateRow.setVisibility(View.VISIBLE);
            rateSpinner.setSelection(paramGroup.cycleRecordTime);
        }
    }

    /**
     * Runs AdvancedWaitTimeTask in the background.
     */
    final void loadSettingsAsync() {
        SystemUtils.executeTask(new AdvancedWaitTimeTask(this));
    }

    /**
     * Runs AdvancedSettingsLoadTask in the background.
     */
    private void loadStatusAsync() {
        SystemUtils.executeTask(new AdvancedSettingsLoadTask(this));
    }

    /**
     * An empty hook that runs after inflation and before any view lookup, for subclasses to add to
     * the layout.
     */
    protected void onLayoutInflated(LayoutInflater inflater, View parent) {
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        // Asks for a refresh on resume only when devType is 1.
        return deviceParams.devType == 1;
    }

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(new AntiFogSeekBarListener(this));

        // One listener instance handles the reset button and all three switches.
        clickListener = new AdvancedSwitchClickListener(this);
        resetButton.setOnClickListener(clickListener);

        firstSwitch.setOnClickListener(clickListener);

        secondSwitch.setOnClickListener(clickListener);

        thirdSwitch.setOnClickListener(clickListener);

        modeSpinner.setOnItemSelectedListener(new GsensorModeSpinnerListener(this));

        rateSpinner.setOnItemSelectedListener(new RecordSplitSpinnerListener(this));

        // Registers for the message id that onMessage handles. onDestroy removes the registration.
        settingsService.addListener(262146, this);
    }

    @Override
    public boolean onMessage(int msgType, Object paramObj) {
        // On that message it dismisses any pending countdown dialog and clears it, so a second
        // message does nothing. It returns false for every message.
        switch (msgType) {
            case 262146:
                if (pendingDialog!= null) {
                    pendingDialog.dismiss();
                    pendingDialog = null;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.advanced_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.settings_device_advanced, null);
        onLayoutInflated(inflater, rootView);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the manager no longer calls back into a destroyed fragment.
        settingsService.removeListener(this);
    }
}
