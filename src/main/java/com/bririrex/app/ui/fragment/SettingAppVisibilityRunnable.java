/*
 * Shows the about icon while the download manager's updateInfoList has any entry and hides it when
 * the list is empty. It changes view visibility, so it must run on the UI thread.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.SdkManager;

/**
 * 有下载任务时显示图标
 */
class SettingAppVisibilityRunnable implements Runnable {
    final SettingAppFramgent fragment;

    SettingAppVisibilityRunnable(SettingAppFramgent fragment) { this.fragment = fragment; }

    public void run() {
        // The icon shows only while update entries exist.
        if (SdkManager.getInstance().downloadManager.updateInfoList.size() > 0) {
            this.fragment.aboutIcon.setVisibility(View.VISIBLE);
        } else {
            this.fragment.aboutIcon.setVisibility(View.GONE);
        }
    }
}
