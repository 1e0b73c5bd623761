/*
 * Replaces the share screen's cover with the image decoded from the user's local cover path. The
 * user is held as Object and cast to User when run.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.drawable.Drawable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

class ShareCoverRunnable implements Runnable {
    final UserShareFragment fragment;
    final Object      user;

    ShareCoverRunnable(UserShareFragment fragment, Object user) {
        this.fragment = fragment;
        this.user = user;
    }

    public void run() {
        fragment.coverImage.setImageDrawable(Drawable
                .createFromPath(((User) this.user).localCoverPath));
    }
}
