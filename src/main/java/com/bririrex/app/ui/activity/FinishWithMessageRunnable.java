/*
 * Shows a long toast built from the device's display name, then finishes the association activity.
 * As a Runnable it can be posted to run later.
 */
package com.bririrex.app.ui.activity;

import java.text.MessageFormat;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.connect.ToastUtil;

class FinishWithMessageRunnable implements Runnable {
    final DeviceAssociationActivity activity;

    final Device device;

    FinishWithMessageRunnable(DeviceAssociationActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        // The display name fills the format string's first placeholder.
        String message = MessageFormat.format(activity.getString(2131099921), device.getDisplayName());
        ToastUtil.showLong(message);
        activity.finish();
    }
}
