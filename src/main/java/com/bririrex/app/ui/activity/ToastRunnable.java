/*
 * Shows a long toast for UserInfoCallback's failure path when posted to the main thread; the
 * callback it holds is not read.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.connect.ToastUtil;

class ToastRunnable implements Runnable {
    final UserInfoCallback callback;

    ToastRunnable(UserInfoCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        ToastUtil.showLong(2131100550);
    }
}
