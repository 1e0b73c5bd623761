/*
 * Holds the views of one comment row and the index of the comment it last showed. CommentAdapter2
 * sets it as the tag of the row and its clickable children, so the activity's click listener can
 * reach the row's data from any of them.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

public class CommentViewHolder2 {
	public View clickableRow;
	public View emptyView;
	public View contentView;
	public CircleNetworkImageView avatarView;
	public ImageView replyIcon;
	public EmojiconTextView nicknameText;
	public EmojiconTextView commentText;
	public TextView timeText;
	public int position;
	final OnroadTravelDetailActivity activity;

	public CommentViewHolder2(OnroadTravelDetailActivity activity) {
		this.activity = activity;
	}
}
