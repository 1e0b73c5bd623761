/*
 * Receives the result of the connect dialog started from the router settings row. A true tag opens
 * RouterCfgActivity for the device by uuid and bssid with a slide animation; a false one shows a
 * connect error toast.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.content.Intent;

import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

class RouterConfirmListener implements ConfirmListener {

    /**
     * The parent gives access to the settings activity through SettingClickListener.activity.
     */
    final SettingClickListener parent;

    RouterConfirmListener(SettingClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public boolean onConfirm(Object tag, boolean cancel) {

        if ((Boolean) tag) {
            Intent intent = new Intent(this.parent.activity, RouterCfgActivity.class);
            intent.putExtra("extra_uuid", this.parent.activity.device.devUuid);
            intent.putExtra("extra_bssid", this.parent.activity.device.bssid);
            this.parent.activity.startActivity(intent);
            this.parent.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            ToastUtil.showShort(R.string.connect_try_error);
        }
        // True is returned for both outcomes.
        return true;
    }
}
