package com.bririrex.app.ui.fragment;

import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;

/**
 * Sets the mode text to the subtitle at the stored languageIndex; that index must be within the
 * fragment's subtitles array.
 */
class SettingAppModeTextRunnable implements Runnable {
    final SettingAppFramgent fragment;

    SettingAppModeTextRunnable(SettingAppFramgent fragment) { this.fragment = fragment; }

    public void run() {
        ((TextView)this.fragment.findChildView(R.id.setting_app_mode_text)).setText(this.fragment.subtitles[SdkManager.getInstance().localeManager.config.languageIndex]);
    }
}
