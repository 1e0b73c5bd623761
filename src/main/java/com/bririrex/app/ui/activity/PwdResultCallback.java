/*
 * Handles the outcome of a Wi-Fi password change on the password input screen. A false result puts
 * the previous password back on the device info and shows an error. A true result makes the new
 * password the baseline and saves the device. Then, by intoViewType, it opens the live player or
 * the device settings and closes the screen.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

class PwdResultCallback implements ConfirmListener
{
    final PwdInputActivity activity;

    PwdResultCallback(PwdInputActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm(Object result, boolean positive)
    {
        // result must be a non-null Boolean: another type throws ClassCastException and null
        // throws on unboxing.
        if (!(Boolean) result)
        {
            // Rolls the in-memory password back to the one held before the attempt; the device
            // store is not written on this path.
            activity.deviceInfo.wifiPwd = activity.originalPassword;
            activity.showError(activity.getString(2131100621));
        }
        else
        {
            // Moving the baseline forward makes a later failed change roll back to this password
            // rather than an older one.
            activity.originalPassword = activity.deviceInfo.wifiPwd;
            activity.cacheManager.deviceStore.updateDevice(activity.deviceInfo);
            if (activity.intoViewType == 1)
            {
                Intent intent = new Intent(activity.context, LivePlayerActivity.class);
                Logger.debug("PwdInputActivity", "intoPlayView ,device uuid : "
                        + activity.deviceInfo.devUuid);
                intent.putExtra("extra_uuid", activity.deviceInfo.devUuid);
                intent.putExtra("extra_bssid", activity.deviceInfo.bssid);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
            else if (activity.intoViewType != 2 && activity.intoViewType == 3)
            {
                Intent intent = new Intent(activity.context, DeviceSettingActivity.class);
                // The intent is replaced before any extras are added, so the uuid and bssid go to
                // whichever settings screen is chosen.
                if (activity.deviceInfo.devApiType == 1)
                {
                    intent = new Intent(activity.context, NvtDevSettingActivity.class);
                }

                intent.putExtra("extra_uuid", activity.deviceInfo.devUuid);
                intent.putExtra("extra_bssid", activity.deviceInfo.bssid);
                Logger.debug("PwdInputActivity", "intoSettingView ,device uuid : "
                        + activity.deviceInfo.devUuid);
                activity.startActivity(intent);
            }

            // Any other intoViewType, 2 for example, only closes the screen.
            activity.finish();
        }
        return true;
    }
}
