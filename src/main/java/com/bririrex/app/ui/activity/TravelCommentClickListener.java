package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

class TravelCommentClickListener implements View.OnClickListener {
  final OnroadTravelDetailActivity activity;

  TravelCommentClickListener(OnroadTravelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Handles taps inside comment rows, using the CommentViewHolder2 tag's position to look up the
    // comment in activity.comments.
    switch (v.getId()) {
    // A tap on the reply icon or on the row body both start a reply to that comment.
    case R.id.iv_reply:
    case R.id.item_id:
      CommentViewHolder2 holder = (CommentViewHolder2) v.getTag();
      ResComment comment = activity.comments.get(holder.position);
      activity.replyToComment(comment);
      break;
    case R.id.pub_comment_head:
      holder = (CommentViewHolder2) v.getTag();
      comment = activity.comments.get(holder.position);
      User user = comment.user;
      // Avatar taps open UserInfoActivity with the user passed as the extra_user Parcelable and
      // the SINGLE_TOP flag set. A comment without a user does nothing, and so do other view ids.
      if (user != null) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_user", (Parcelable) user);
        activity.startActivity(intent);
      }
      break;
    }
  }
}
