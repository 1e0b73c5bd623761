/*
 * Holds one grid cell's views and bound position; ResfragListAdapter stores it as the cell view's
 * tag for recycling.
 */
package com.bririrex.app.ui.fragment;

import android.widget.ImageView;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class ResfragViewHolder {
    final ResfragListAdapter outerAdapter;
    public int position;
    public VNetworkImageView coverView;
    public ImageView typeIcon, badgeView;
    public EmojiconTextView titleView, desView;

    ResfragViewHolder(ResfragListAdapter outerAdapter){
        this.outerAdapter = outerAdapter;
    }
}
