/*
 * Confirm-dialog listener for the selected device, and its which argument must be a Boolean. When
 * which is true, a firmware upload starts if the device is connected and its SD card is usable.
 * When which is false, the password screen may open, and then a relogin toast is shown.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

final class SlideAboutSwitchListener implements ConfirmListener {
    final SlideAboutActivity activity;

    SlideAboutSwitchListener(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm(Object which, boolean isCheck) {
        if ((Boolean) which) {
            // If the device is not connected, a true answer does nothing. If the SD card is
            // unusable, a toast is shown instead of uploading.
            if (activity.currentDevice.isConnected) { // 已经连接上设备, 直接登录上去
                if (!activity.currentDevice.isSdcardUsable())
                    ToastUtil.showShort(R.string.app_err_sdcard_invalid);
                else {
                    activity.postUiRefresh();
                    SdkManager.getInstance().downloadManager.uploadDeviceFw(activity.currentDevice,
                            activity.transferListener);
                }
            }
        } else {
            // 需要交互登录, 进入密码验证界面
            if (3 == activity.liveStatus.wifiHelper.getDisableReason(activity.currentDevice.ssid)) {
                // Disable reason 3 (authentication failure) needs the password screen, which
                // identifies the device by uuid and bssid.
                Intent intent = new Intent(activity.getSafeContext(), PwdInputActivity.class);
                intent.putExtra("extra_uuid", activity.currentDevice.devUuid);
                intent.putExtra("extra_bssid", activity.currentDevice.bssid);
                intent.putExtra("key_into_view", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
            // The relogin toast appears whether or not the password screen opened.
            ToastUtil.showShort(R.string.relogin_succ);
        }
        // The listener returns true on every path.
        return true;
    }
}
