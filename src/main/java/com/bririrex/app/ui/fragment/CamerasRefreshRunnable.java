/*
 * Runnable wrapper that calls reloadCameras on the given CamerasFragment each time it runs.
 */
package com.bririrex.app.ui.fragment;

class CamerasRefreshRunnable implements Runnable {

    final CamerasFragment camerasFragment;

    CamerasRefreshRunnable(CamerasFragment fragment) {
        camerasFragment = fragment;
    }

    @Override
    public void run() {
        camerasFragment.reloadCameras();
    }
}
