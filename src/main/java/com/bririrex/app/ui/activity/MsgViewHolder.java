/*
 * Caches the three views of one message row, so MsgListAdapter.getView can refill a recycled row
 * without findViewById.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class MsgViewHolder {
    final MsgListAdapter adapter;
    CircleNetworkImageView avatarView;
    EmojiconTextView nameView;
    EmojiconTextView contentView;

    MsgViewHolder(MsgListAdapter a) {
        this.adapter = a;
    }
}
