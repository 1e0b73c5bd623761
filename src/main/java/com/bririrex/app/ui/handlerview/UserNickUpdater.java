/*
 * Runnable that copies the nickname of the User in user onto each resfrag whose author equals that
 * user. It refreshes the adapter once, and only if at least one entry changed.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

class UserNickUpdater implements Runnable {
    final Object user;

    final OnRoadCategoryView view;

    UserNickUpdater(OnRoadCategoryView view, Object user) {
        this.view = view;
        this.user = user;
    }

    @Override
    public void run() {
        if (view.resfrags != null && !view.resfrags.isEmpty()) {
            User user = (User) this.user;
            boolean user_changed = false;
            for (Resfrag f : view.resfrags) {
                // Matching uses User.equals and the loop does not stop early, so every resfrag by
                // that user gets the new nickname.
                if (f.user != null && user.equals(f.user)) {
                    f.user.nickName = user.nickName;
                    user_changed = true;
                }
            }
            if (user_changed) {
                view.adapter.notifyDataSetInvalidated();
                view.adapter.notifyDataSetChanged();
            }
        }
    }
}
