package com.bririrex.app.ui.fragment;

/**
 * Shows the new repeater connection state of the plane on every camera item; posted to the UI
 * thread by setRepeatConnPlaneState.
 */
class RepeatConnStateRunnable implements Runnable {
    final CamerasFragment fragment;

    RepeatConnStateRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (CameraViewHolder holder : fragment.adapter.holders) {
            fragment.updatePlaneStateHint(holder);
        }
    }
}
