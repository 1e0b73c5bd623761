/*
 * Holds the child views of one comment row so CommentAdapter looks them up only once per inflated
 * view; it is stored as the tag of the row and of its avatar, reply and more buttons.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

public class CommentViewHolder {
    public EmojiconTextView    nameView;
    public EmojiconTextView    commentText;
    public CircleNetworkImageView avatarView;
    public TextView            timeView;
    public ImageView           moreButton;
    public View                replyButton;
    public View                emptyView;
    public View                itemContent;
    public int                 position;
    final OnroadDetailActivity activity;

    public CommentViewHolder(OnroadDetailActivity activity) {
        this.activity = activity;
    }

}
