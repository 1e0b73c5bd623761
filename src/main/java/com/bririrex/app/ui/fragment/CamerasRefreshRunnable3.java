/*
 * Runnable that refreshes the cameras fragment's list by calling refreshCameraList with true.
 */
package com.bririrex.app.ui.fragment;

class CamerasRefreshRunnable3 implements Runnable {

    CamerasRefreshRunnable3(CamerasFragment camerasfragment) {
        super();
        fragment = camerasfragment;
    }

    @Override
    public void run() {
        fragment.refreshCameraList(true);
    }

    final CamerasFragment fragment;
}
