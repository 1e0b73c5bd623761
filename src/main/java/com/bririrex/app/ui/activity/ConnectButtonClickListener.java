/*
 * Handles the connect button on the device search screen by checking the chosen scanned network
 * and its password, then handing the network to the activity. The activity then either joins
 * through the repeater or joins directly. When a check fails, a tip or toast is shown and nothing
 * is started.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;

class ConnectButtonClickListener implements View.OnClickListener {
    final DeviceSearchActivity activity;

    ConnectButtonClickListener(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // selectedIndex has to be inside scannedWifis; otherwise a product-specific "select a network"
        // toast is shown.
        if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.scannedWifis.size()) {
            WifiNetwork wifiInfo = activity.scannedWifis.get(activity.selectedIndex);
            // The typed password is written into the scanned network object itself, so every later
            // step, including the connect task, reads it from wifiInfo.
            wifiInfo.password = activity.passwordEdit.getText().toString();

            // Passwords shorter than eight characters are rejected. For example, a seven-character
            // entry shows the tip formatted with 8 and returns before the soft keyboard is hidden.
            if (StringUtils.isEmpty(wifiInfo.password) || wifiInfo.password.length() < 8) {
                activity.showTip(MessageFormat.format(activity.getString(2131100622), 8));
                return;
            } else {
                activity.hideSoftInput();
                // In repeater USB-share mode the repeater joins the network, only if USB sharing
                // is active; otherwise the phone joins the device AP itself.
                if(SdkManager.getInstance().planeManager.planeInfo.isUsbShare){
                    if(SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled){
                        activity.connectToRepeater(wifiInfo);
                    } else {
                        ToastUtil.showLong(2131100170);
                    }
                } else {
                    activity.connectToWifi(wifiInfo);
                }
            }
        } else {
            if (GlobalConfig.productType == ProductType.Custom_NE) {
                ToastUtil.showShort(2131100172);
            } else {
                ToastUtil.showShort(2131099924);
            }
        }
    }
}
