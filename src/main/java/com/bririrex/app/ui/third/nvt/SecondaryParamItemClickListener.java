/*
 * Handles a pick from the live view size popup. It checks the SD card state and the
 * operationInProgress flag, moves the selection, and starts ParamSetTask action 5 with the picked
 * position.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.OptionAdapter2;

class SecondaryParamItemClickListener implements AdapterView.OnItemClickListener {
    final NvtLiveMediaController owner;
    final OptionAdapter2 adapter;

    SecondaryParamItemClickListener(NvtLiveMediaController enclosing, OptionAdapter2 adapter) {
        this.owner = enclosing;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> dialog, View view, int position, long id) {
        // Position 0 is refused with a toast when sdcardState is 0. Any other position, or any
        // position under another state, goes on. For example, sdcardState 0 with position 1
        // passes.
        if (this.owner.deviceInfo.sdcardState != 0 || position != 0) {
            // Picking the live view size (recordFormat, cmd 2010) already in use sends nothing.
            if (position != JsonUtils.indexOfIntAsString(this.owner.deviceInfo.params.recordFormat, NvtSettingDeviceParamsFragment.brightnessValues)) {
                if (this.owner.operationInProgress) {
                    ToastUtil.showShort(R.string.msg_control_waitting_command_execute);
                    return;
                }
                // The selection moves at once, but recordFormat is stored only after ParamSetTask
                // reports success.
                this.adapter.setSelectedIndex(position);
                this.owner.startParamTask(5, position, "");
            }
        } else {
            ToastUtil.showShort(R.string.msg_dev_no_sd_init_fail);
        }
    }
}
