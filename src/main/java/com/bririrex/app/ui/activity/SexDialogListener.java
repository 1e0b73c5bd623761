/*
 * Applies a sex choice at once: `which` is stored as user.sex and used directly as an index into
 * sexOptions for the label. It then starts SexUpdateTask with the old value so a failed save can
 * roll back.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;

import com.bririrex.app.sdk.utils.SystemUtils;

class SexDialogListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    SexDialogListener(UserInfoActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int oldSex = activity.user.sex;
        activity.user.sex = which;
        activity.sexView.setText(activity.sexOptions[activity.user.sex]);
        SystemUtils.executeTask(new SexUpdateTask(this, oldSex));
    }
}
