/*
 * Redraws the fragment's list by notifying its adapter, and skips the call while the adapter has
 * not been created.
 */
package com.bririrex.app.ui.fragment;

class FragmentRefreshTask implements Runnable {
    final CamerasFragment fragment;

    FragmentRefreshTask(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }

    }
}
