/*
 * Holds the views of one leaderboard row and the list position it currently shows. The adapter
 * stores it as the tag of both the row and its item view, so the click handler can find the ranked
 * entry.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

public class PointItemHolder {
    public View                itemView;
    public CircleNetworkImageView avatar;
    public EmojiconTextView      nickNameView;

    public TextView            weekPointsView;
    public TextView            rankView;
    public ImageView           rankIcon;

    public int                 position;
    final UserPointTopFragment fragment;

    public PointItemHolder(UserPointTopFragment fragment) {
        this.fragment = fragment;
    }
}
