/*
 * Shows the msg_buluan_dev_rec_stop_by_sd_error toast. NvtLiveMediaController posts it to
 * uiHandler for message 589829.
 */
package com.bririrex.app.ui.third.nvt;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class ShowNoticeRunnable implements Runnable {
    final NvtLiveMediaController owner;

    ShowNoticeRunnable(NvtLiveMediaController enclosing) {
        owner = enclosing;
    }

    public void run() {
        ToastUtil.showShort(R.string.msg_buluan_dev_rec_stop_by_sd_error);
    }
}
