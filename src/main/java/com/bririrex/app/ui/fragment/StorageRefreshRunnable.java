/*
 * Runnable whose run calls refreshStorage on the storage settings fragment.
 */
package com.bririrex.app.ui.fragment;

class StorageRefreshRunnable implements Runnable {

    StorageRefreshRunnable(SettingAppStorageFragment settingappstoragefragment) {
        super();
        fragment = settingappstoragefragment;
    }

    @Override
    public void run() {
        fragment.refreshStorage();
    }

    final SettingAppStorageFragment fragment;
}
