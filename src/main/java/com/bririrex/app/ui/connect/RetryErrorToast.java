/*
 * Main-thread toast for ConnectRetryThread failures: only code 1996488789 shows the firmware
 * network error message, and other codes are ignored.
 */
package com.bririrex.app.ui.connect;

import com.bririrex.app.R;

class RetryErrorToast implements Runnable {
    final ConnectRetryThread owner;
    final int code;

    RetryErrorToast(ConnectRetryThread connectRetryThread, int result) {
        this.owner = connectRetryThread;
        this.code = result;
    }

    @Override
    public void run() {
        if (code == 1996488789) {
            ToastUtil.showShort(R.string.dev_firmware_network_error);
        }
    }

}
