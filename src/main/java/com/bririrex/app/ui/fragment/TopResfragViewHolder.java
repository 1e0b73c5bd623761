/*
 * Holds a banner cell's cover and title views and its bound position; TopResfragAdapter also tags
 * the cover view with it so that clicks can find the position.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

public class TopResfragViewHolder{
    final TopResfragAdapter outerAdapter;
    public int position;
    public VNetworkImageView coverView;
    public EmojiconTextView titleView;

    public TopResfragViewHolder(TopResfragAdapter outerAdapter){
        this.outerAdapter = outerAdapter;
    }
}
