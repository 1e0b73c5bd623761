/*
 * Shows a long toast saying the device may not be connected, using the application context rather
 * than the fragment's activity.
 */
package com.bririrex.app.ui.fragment;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;

// 显示吐司
class CamerasToastRunnable implements Runnable {
    final CamerasFragment fragment;

    CamerasToastRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Toast.makeText(VApplication.getContext(),
                R.string.device_device_not_permit_connect, Toast.LENGTH_LONG).show();
    }
}
