/*
 * Shows the msg_bulluan_rec_stop_by_sd_full toast. NvtLiveMediaController posts it to uiHandler
 * for message 589828.
 */
package com.bririrex.app.ui.third.nvt;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class ShowToastRunnable implements Runnable {
    final NvtLiveMediaController owner;

    ShowToastRunnable(NvtLiveMediaController enclosing) {
        owner = enclosing;
    }

    public void run() {
        ToastUtil.showShort(R.string.msg_bulluan_rec_stop_by_sd_full);
    }
}
