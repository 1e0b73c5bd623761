/*
 * View holder for one on-road list row. OnroadListAdapter.getView fills it once when the row is
 * inflated and keeps it as the row view's tag. The tag on localBadge holds the latest
 * OnroadThumbLoadTask for the row.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class OnroadItemHolder {
    VNetworkImageView coverImage;
    View typeMark;
    ImageView localBadge;
    EmojiconTextView titleView;
    TextView dateView;
    View speedContainer;
    TextView speedText;
    TextView timeText;
    View locationContainer;

    final OnroadListAdapter adapter;

    OnroadItemHolder(OnroadListAdapter listAdapter) {
        adapter = listAdapter;
    }

}
