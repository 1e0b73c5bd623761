package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Radius field: stored in decimetres in config.radiusMin. Input that is empty or not a number leaves the value as it was.
 */
class RadiusWatcher implements TextWatcher {
    final PlaneSettingParam fragment;

    RadiusWatcher(PlaneSettingParam fragment) {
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
        fragment.currentConfig.radiusMin = fragment.toCentimetre(value) / 10;
    }
}
