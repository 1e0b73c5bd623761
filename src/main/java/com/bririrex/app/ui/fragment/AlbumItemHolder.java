/*
 * View holder for one album grid cell, holding the cell's child views plus the position and media
 * item that CollectAlbumAdapter.getView last bound to it.
 */
package com.bririrex.app.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

public class AlbumItemHolder {
    public ImageView coverImage, checkMark, badgeImage, typeIcon;
    public TextView durationText;
    public int position;
    public MediaItem item;

    final CollectAlbumFragment albumFragment;

    public AlbumItemHolder(CollectAlbumFragment fragment) {
        albumFragment = fragment;
    }
}
