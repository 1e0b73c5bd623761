/*
 * Makes the cameras fragment's adapter re-bind every row by calling notifyDataSetChanged whenever
 * this Runnable runs.
 */
package com.bririrex.app.ui.fragment;

class CameraAdapterRefreshRunnable implements Runnable {
    final CamerasFragment fragment;

    CameraAdapterRefreshRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
