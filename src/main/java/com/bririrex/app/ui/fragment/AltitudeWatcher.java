package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Altitude field: stored in centimetres in config.hover. Input that is empty or not a number leaves the value as it was.
 */
class AltitudeWatcher implements TextWatcher {
    final PlaneSettingParam fragment;

    AltitudeWatcher(PlaneSettingParam fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        double value;
        try {
            value = Double.parseDouble(s.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        fragment.currentConfig.hover = fragment.toCentimetre(value);
    }
}
