/*
 * Runs on the main handler after a failed ConnectThread login. It shows the firmware network error
 * toast only for code 1996488789; any other code shows nothing.
 */
package com.bririrex.app.ui.connect;

import com.bririrex.app.R;

class ConnectErrorToast implements Runnable {
    final ConnectThread owner;
    final int code;
    ConnectErrorToast(ConnectThread connectThread, int result) {
        this.owner = connectThread;
        this.code = result;
    }
    @Override
    public void run() {
        if (code == 1996488789) {
            ToastUtil.showShort(R.string.dev_firmware_network_error);
        }
    }
    
}
