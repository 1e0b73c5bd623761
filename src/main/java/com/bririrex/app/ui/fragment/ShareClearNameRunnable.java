/*
 * Empties the share screen's nickname field and shows the share hint in its place.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;

class ShareClearNameRunnable implements Runnable {
    final UserShareFragment fragment;

    ShareClearNameRunnable(UserShareFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.nickNameView.setString(null);
        fragment.nickNameView.setHint(fragment.loadString(R.string.user_share_hint));
    }
}
