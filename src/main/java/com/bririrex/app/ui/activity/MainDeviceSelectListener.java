/*
 * Answers the device prompt on the main screen. A true answer opens a settings screen for the
 * device. A false answer may open password entry and always shows a toast. The Boolean in obj
 * alone picks the branch, and isConfirm is ignored.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

class MainDeviceSelectListener implements ConfirmListener {
    final MainActivity activity;
    final Device device;

    MainDeviceSelectListener(MainActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public boolean onConfirm(Object obj, boolean isConfirm) {
        // obj must be a non-null Boolean, because unboxing a null here throws.
        if ((Boolean) obj) {
            Intent intercut = new Intent(activity.getSafeContext(), DeviceSettingActivity.class);
            // Devices with devApiType 1 get NvtDevSettingActivity instead of
            // DeviceSettingActivity. Both settings screens receive the same uuid and bssid extras.
            if (device.devApiType == 1) {
                intercut = new Intent(activity.getSafeContext(),
                        NvtDevSettingActivity.class);
            }
            intercut.putExtra("extra_uuid", device.devUuid);
            intercut.putExtra("extra_bssid", device.bssid);
            Logger.debug("MainActivity","intoSettingView ,device uuid : " + device.devUuid+ "  bssid:" + device.bssid);
            // CLEAR_TOP brings an existing settings screen forward, removing the activities
            // stacked above it, instead of stacking another copy.
            intercut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intercut);
        }
        else {
            // The password screen opens only when the saved network was disabled for reason 3
            // (authentication failure); the toast appears in either case.
            if (3 == activity.liveStatus.wifiHelper.getDisableReason(device.ssid)) {
                Intent intent = new Intent(activity.getSafeContext(), PwdInputActivity.class);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                intent.putExtra("key_into_view", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }

            ToastUtil.showShort(R.string.moblie_internet);
        }

        // The method returns true on both branches.
        return true;
    }
}
