/*
 * Makes the MineFragment versionView visible when run; MineProgressHideRunnable hides it again.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class MineProgressShowRunnable implements Runnable {

    final MineFragment mineFragment;

    MineProgressShowRunnable(MineFragment fragment) {
        mineFragment = fragment;
    }

    @Override
    public void run() {
        mineFragment.versionView.setVisibility(View.VISIBLE);
    }

}
