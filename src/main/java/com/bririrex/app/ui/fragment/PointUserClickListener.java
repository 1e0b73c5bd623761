/*
 * Opens the profile screen for the tapped leaderboard user. The user goes in as a Parcelable extra
 * named extra_user, and the intent is flagged single top. Taps on entries with no user, or on the
 * signed-in user's own entry by loginName, do nothing.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.activity.UserInfoActivity;

class PointUserClickListener implements View.OnClickListener {
    final UserPointTopFragment fragment;

    PointUserClickListener(UserPointTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PointItemHolder holder = (PointItemHolder) v.getTag();
        // Uses the position the adapter stored on the holder during the last bind.
        Points points = fragment.rankList.get(holder.position);
        User user = points.user;
        if (user != null) {
            User currentUser = SdkManager.getInstance().userManager.getCurrentUser();
            // With no one signed in, every user's profile opens. Otherwise the tapped user's
            // loginName must be non-null, or equals throws.
            if (currentUser == null || !user.loginName.equals(currentUser.loginName)) {
                Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("extra_user", (Parcelable) user);
                fragment.getActivity().startActivity(intent);
            }
        }
    }
}
