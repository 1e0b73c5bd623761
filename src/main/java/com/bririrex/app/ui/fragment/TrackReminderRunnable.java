package com.bririrex.app.ui.fragment;

/**
 * Runs when the product description files and their images have been downloaded
 * (message 1114154): redraws the camera items so they show them.
 */
class TrackReminderRunnable implements Runnable {
    final CamerasFragment fragment;

    TrackReminderRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
