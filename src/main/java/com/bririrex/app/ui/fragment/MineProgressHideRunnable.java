/*
 * Hides the MineFragment versionView with GONE when run, so the view also stops taking layout
 * space.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class MineProgressHideRunnable implements Runnable {

    final MineFragment mineFragment;

    MineProgressHideRunnable(MineFragment fragment) {
        mineFragment = fragment;
    }

    @Override
    public void run() {
        mineFragment.versionView.setVisibility(View.GONE);
    }

}
