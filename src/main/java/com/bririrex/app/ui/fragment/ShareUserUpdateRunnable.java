/*
 * Makes the given user the share fragment's current user and shows their nickname and cover. The
 * cover is read from localCoverPath only when that path is non-empty and the file exists.
 * Otherwise the default back image is set, so the previous cover never stays on screen.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.drawable.Drawable;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;

class ShareUserUpdateRunnable implements Runnable {
    final UserShareFragment fragment;
    final Object      user;

    ShareUserUpdateRunnable(UserShareFragment fragment, Object user) {
        this.fragment = fragment;
        this.user = user;
    }

    public void run() {
        fragment.user = (User) this.user;
        fragment.nickNameView.setString(fragment.user.nickName);
        if (!StringUtils.isEmpty(fragment.user.localCoverPath)
                && new File(fragment.user.localCoverPath).exists()) {
            fragment.coverImage.setImageDrawable(Drawable
                    .createFromPath(fragment.user.localCoverPath));
        } else {
            fragment.coverImage.setImageResource(R.drawable.back_default);
        }
    }
}
