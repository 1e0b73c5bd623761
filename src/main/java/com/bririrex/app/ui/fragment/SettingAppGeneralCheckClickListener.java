/*
 * Copies the sync switch state into config.bgDownload, saves the config and updates the sync
 * options visibility. It then dispatches message 393473 with the new value, after the save, so
 * listeners see the stored setting.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * Saves the sync switch state and dispatches the change.
 */
class SettingAppGeneralCheckClickListener implements View.OnClickListener {
    final SettingAppGeneralFragment fragment;

    SettingAppGeneralCheckClickListener(SettingAppGeneralFragment fragment) { this.fragment = fragment; }

    public void onClick(View view) {
        this.fragment.settings.config.bgDownload = this.fragment.syncSwitch.isChecked();
        this.fragment.settings.store.save(this.fragment.settings.config);
        this.fragment.updateSyncOptionsVisibility();
        this.fragment.settings.dispatchMessage(393473, Boolean.valueOf(this.fragment.settings.config.bgDownload));
    }
}
