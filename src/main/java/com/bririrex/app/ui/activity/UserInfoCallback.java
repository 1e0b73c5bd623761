/*
 * Handles a failed user request by posting a ToastRunnable to the main thread, but only while the
 * activity reports itself in the foreground. Other callback events keep DefaultCallback's
 * behavior.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.usermgr.callback.DefaultCallback;

class UserInfoCallback extends DefaultCallback {
    final UserInfoActivity activity;

    UserInfoCallback(UserInfoActivity activity) { this.activity = activity; }

    @Override
    public void onFailure(Object request, Exception e) {
        if (activity.isForeground()) {
            activity.runOnUiThread(new ToastRunnable(this));
        }
    }
}
