package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the name error once the typed Wi-Fi name is long enough to be saved (5 characters, as
 * the save check asks).
 */
class AccountNameWatcher implements TextWatcher {
    final SettingDeviceAccountFragment fragment;

    AccountNameWatcher(SettingDeviceAccountFragment fragment) {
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
        if (s.toString().trim().length() >= 5) {
            fragment.usernameInput.setError(null);
        }
    }
}
