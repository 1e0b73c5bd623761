package com.bririrex.app.ui.third.nvt;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.OptionAdapter2;

/**
 * Handles a capture size pick (recordQuality, cmd 1002) from the primary popup. Choosing the current value does nothing, and only
 * one change may be pending at a time.
 */
class PrimaryParamItemClickListener implements AdapterView.OnItemClickListener {
    final NvtLiveMediaController owner;
    final OptionAdapter2 adapter;

    PrimaryParamItemClickListener(NvtLiveMediaController enclosing, OptionAdapter2 adapter) {
        this.owner = enclosing;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> dialog, View view, int position, long id) {
        if (position != JsonUtils.indexOfIntAsString(this.owner.deviceInfo.params.recordQuality, NvtSettingDeviceParamsFragment.volumeValues)) {
            if (this.owner.operationInProgress) {
                ToastUtil.showShort(R.string.msg_control_waitting_command_execute);
                return;
            }
            // The selection moves at once; the local value is stored only after a successful
            // response in ParamSetTask.
            this.adapter.setSelectedIndex(position);
            this.owner.startParamTask(4, position, "");
        }
    }
}
