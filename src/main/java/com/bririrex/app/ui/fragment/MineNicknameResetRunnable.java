/*
 * Clears the MineFragment nickname view and sets a string resource as its hint, so the hint shows
 * in place of a name.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;

class MineNicknameResetRunnable implements Runnable {

    final MineFragment mineFragment;

    MineNicknameResetRunnable(MineFragment fragment) {
        mineFragment = fragment;
    }

    @Override
    public void run() {
        mineFragment.nickNameView.setString(null);
        mineFragment.nickNameView.setHint(mineFragment.loadString(R.string.dialog_message_reset_default_avatar));;
    }

}
