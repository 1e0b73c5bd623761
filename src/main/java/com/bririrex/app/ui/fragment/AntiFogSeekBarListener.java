/*
 * Listens to the anti-fog seek bar. While it moves, only the value label changes; the level is
 * sent to the device once, when the touch ends.
 */
package com.bririrex.app.ui.fragment;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.device.info.ValueMaps;

class AntiFogSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    AntiFogSeekBarListener(SettingDeviceAdvancedFragment settingdeviceadvancedfragment) {
        super();
        fragment = settingdeviceadvancedfragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        TextView textview = fragment.valueText;
        String s = fragment.valueFormat;
        Object aobj[] = new Object[1];
        aobj[0] = Integer.valueOf(i);
        // The label follows every progress change, including ones made from code, and
        // valueFormat's single slot gets the progress number.
        textview.setText(String.format(s, aobj));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        ValueMaps valuemaps = new ValueMaps();
        // The progress at release is sent as the integer anti_fog value, with code 1 to
        // sendSettingAsync.
        valuemaps.intValues.put("anti_fog", Integer.valueOf(seekbar.getProgress()));
        fragment.sendSettingAsync(1, valuemaps);
    }

    final SettingDeviceAdvancedFragment fragment;
}
