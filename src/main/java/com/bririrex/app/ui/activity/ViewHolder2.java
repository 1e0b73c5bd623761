/*
 * Holds the views of one share row, so ShareAdapter.getView finds them only when a row is first
 * inflated and reads them from the row's tag afterwards. The adapter reference is stored but not
 * read here.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class ViewHolder2 {
    VNetworkImageView image;
    View container;
    EmojiconTextView titleView;
    TextView locationView;
    View speedContainer;
    TextView speedView;
    TextView timeView;
    View locationContainer;
    final ShareAdapter adapter;

    ViewHolder2(ShareAdapter adapter) {
        this.adapter = adapter;
    }
}
