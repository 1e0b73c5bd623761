/*
 * Handles a choice in the location dialog. It saves the user's current location and starts a
 * LocationUpdateTask with the chosen index, so a failed update can put the old value back.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;

import com.bririrex.app.sdk.utils.SystemUtils;

class LocationDialogListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    LocationDialogListener(UserInfoActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String oldLocation = activity.user.location;
        SystemUtils.executeTask(new LocationUpdateTask(this, which, oldLocation));
    }
}
