/*
 * Confirm handler for sharing a camera that only shows a short toast with the device's ssid and
 * returns false.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

class ShareViewCallback implements ConfirmListener {
    final CamerasFragment fragment;
    final Device item;

    ShareViewCallback(CamerasFragment fragment, Device item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onConfirm(Object data, boolean checked) {
        ToastUtil.showShort("intoShareView " + item.ssid);
        return false;
    }
}
