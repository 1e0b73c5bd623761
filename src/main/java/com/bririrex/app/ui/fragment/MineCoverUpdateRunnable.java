/*
 * Sets the MineFragment avatar view from the local cover path of the given user; the user is held
 * as an Object and cast to User when the runnable runs.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.drawable.Drawable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

class MineCoverUpdateRunnable implements Runnable {

    final MineFragment mineFragment;
    final Object user;

    MineCoverUpdateRunnable(MineFragment fragment, Object user) {
        mineFragment = fragment;
        this.user = user;
    }

    @Override
    public void run() {
        mineFragment.avatarView.setImageDrawable(Drawable.createFromPath(((User) user).localCoverPath));
    }

}
