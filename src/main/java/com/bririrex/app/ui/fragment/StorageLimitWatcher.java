/*
 * Caps the typed storage size at the space available, in whole megabytes, by rewriting the field
 * when the number entered is larger.
 */
package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class StorageLimitWatcher implements TextWatcher {

    StorageLimitWatcher(SettingAppStorageFragment settingappstoragefragment) {
        super();
        fragment = settingappstoragefragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Empty or non-numeric text makes parseInt throw, which is caught and ignored, leaving the
        // field as typed.
        try {
            if (fragment.storageCalc != null) {
                // Dividing by 1024 twice gives whole megabytes, e.g. 3,221,225,472 bytes gives
                // 3072.
                int l = (int) (fragment.storageCalc.getAvailableBytes() / 1024L / 1024L);
                if (Integer.parseInt(fragment.sizeInput.getText().toString()) > l) {
                    // setText calls this watcher again, but the capped value is no longer larger,
                    // so the rewrite happens only once.
                    fragment.sizeInput.setText(String.valueOf(l));
                }
            }
        } catch (Exception exception) {
        }
    }

    final SettingAppStorageFragment fragment;
}
