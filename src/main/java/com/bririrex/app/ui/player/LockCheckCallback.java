/*
 * Guard that reports whether an operation may go ahead: it returns false and shows a tip toast
 * while the device's recording is running, and true otherwise.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.BooleanCheck;

/**
 * 设备处于锁定状态时提示并拒绝操作
 */
class LockCheckCallback implements BooleanCheck {
    final LiveMediaController owner;

    LockCheckCallback(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public boolean check() {
        boolean ret = true;
        if (owner.deviceInfo.recordInfo.running) {
            ret = false;
            ToastUtil.showShort(R.string.operation_event_info_tip);
        }
        return ret;
    }
}
