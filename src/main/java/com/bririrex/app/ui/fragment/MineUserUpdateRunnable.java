/*
 * Makes the given user the MineFragment's current user and refreshes the nickname and avatar views
 * from that user.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.drawable.Drawable;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;

class MineUserUpdateRunnable implements Runnable {

    final MineFragment mineFragment;
    final Object user;

    MineUserUpdateRunnable(MineFragment fragment, Object user) {
        mineFragment = fragment;
        this.user = user;
    }

    @Override
    public void run() {
        // The Object is cast to User here, and the fragment's currentUser is replaced before the
        // views read from it.
        mineFragment.currentUser = (User) user;
        mineFragment.nickNameView.setString(mineFragment.currentUser.nickName);
        // The local cover is used only when the path is non-empty and the file exists. Otherwise,
        // including when the cover file was deleted, the default avatar drawable is shown.
        if (!StringUtils.isEmpty(mineFragment.currentUser.localCoverPath) && new File(mineFragment.currentUser.localCoverPath).exists()) {
            mineFragment.avatarView.setImageDrawable(Drawable.createFromPath(mineFragment.currentUser.localCoverPath));
        } else {
            mineFragment.avatarView.setImageResource(R.drawable.img_default_avarta);
        }
    }

}
