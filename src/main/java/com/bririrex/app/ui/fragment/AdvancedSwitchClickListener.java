/*
 * Handles clicks on the advanced settings screen. One view reloads all settings. Three switches
 * each send a single on/off parameter through sendSettingAsync, using the switch's checked state
 * at click time.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.device.info.ValueMaps;

class AdvancedSwitchClickListener implements android.view.View.OnClickListener {

    AdvancedSwitchClickListener(SettingDeviceAdvancedFragment settingdeviceadvancedfragment) {
        super();
        fragment = settingdeviceadvancedfragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;

            // This id reloads every setting from the device instead of sending one.
            case 2131559707:
                fragment.loadSettingsAsync();
                return;

            case 2131559710:
            {
                ValueMaps valuemaps = new ValueMaps();
                // The value is "on" when the switch is checked after the click, else "off". The
                // first argument to sendSettingAsync differs per switch (0, 4, 5).
                valuemaps.stringValues.put("ldc_switch", fragment.firstSwitch.isChecked() ? "on" : "off");
                fragment.sendSettingAsync(0, valuemaps);
                return;
            }

            case 2131559712:
            {
                ValueMaps valuemaps1 = new ValueMaps();
                valuemaps1.stringValues.put("osd_switch", fragment.secondSwitch.isChecked() ? "on" : "off");
                fragment.sendSettingAsync(4, valuemaps1);
                return;
            }

            case 2131559714:
            {
                ValueMaps valuemaps2 = new ValueMaps();
                valuemaps2.stringValues.put("start_sound_switch", fragment.thirdSwitch.isChecked() ? "on" : "off");
                fragment.sendSettingAsync(5, valuemaps2);
                break;
            }
        }
    }

    final SettingDeviceAdvancedFragment fragment;
}
