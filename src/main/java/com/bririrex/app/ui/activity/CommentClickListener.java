/*
 * Routes clicks on a comment row of OnroadDetailActivity, using the row's CommentViewHolder tag to
 * find its position in activity.comments and so the ResComment. A click on the menu button (either
 * of two ids) starts a reply to that comment. A click on the avatar opens UserInfoActivity for the
 * comment's author.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

class CommentClickListener implements View.OnClickListener {
    final OnroadDetailActivity activity;

    CommentClickListener(OnroadDetailActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_menu_btn:
            case 2131559313:
                // v.getTag() must be a CommentViewHolder whose position is still valid in
                // activity.comments, or the cast or get throws.
                ResComment comment = this.activity.comments.get(((CommentViewHolder) v.getTag()).position);
                this.activity.replyToComment(comment);
                return;
            case R.id.avatar_view:
                User user = this.activity.comments.get(((CommentViewHolder) v.getTag()).position).user;
                if (user != null) {
                    // A comment with no user does nothing. SINGLE_TOP reuses UserInfoActivity if
                    // it is already on top, and the User travels as the Parcelable extra
                    // "extra_user".
                    Intent intent = new Intent(this.activity, UserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("extra_user", (Parcelable) user);
                    this.activity.startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
