/*
 * Updates the settings page when a device message arrives. It shows the current device's name, and
 * for plane devices records whether plane settings are supported. It then shows or hides the plane
 * entry to match and saves the locale config.
 */
package com.bririrex.app.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;

/**
 * 更新当前设备名称，并按飞机设备类型显示或隐藏飞机设置入口
 */
class SettingAppHandler extends Handler {
    final SettingAppFramgent fragment;

    SettingAppHandler(SettingAppFramgent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // The message is ignored until both the name view and a current device exist.
        if (fragment.storageText != null && fragment.currentDevice != null) {
            if (fragment.currentDevice.isConnected) {
                // A connected device shows its ssid with the model prefix stripped. A disconnected
                // one shows message.obj as text, so that payload must be non-null.
                fragment.storageText.setText(ProductCatalog.stripModelPrefix(fragment.currentDevice.ssid, fragment.currentDevice));
            } else {
                fragment.storageText.setText(message.obj.toString());
            }

            // Only plane devices change planeSupported and the entry's visibility; other devices
            // leave both as they were.
            if (fragment.currentDevice instanceof PlaneDevice) {
                if (((PlaneDevice) fragment.currentDevice).isGroupE()) {
                    SdkManager.getInstance().localeManager.config.planeSupported = true;
                    fragment.findChildView(R.id.setting_app_plane).setVisibility(View.VISIBLE);
                } else {
                    SdkManager.getInstance().localeManager.config.planeSupported = false;
                    fragment.findChildView(R.id.setting_app_plane).setVisibility(View.GONE);
                }
                // The flag is saved on every plane message, even when it did not change.
                SdkManager.getInstance().localeManager.store.save(SdkManager.getInstance().localeManager.config);
            }
        }
    }
}
