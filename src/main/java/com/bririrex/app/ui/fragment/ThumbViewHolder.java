/*
 * Holds one grid cell's views plus the position and item bound to it. ThumbAdapter fills it and
 * stores it as the cell's tag, and callbacks and thumbnail tasks read it.
 */
package com.bririrex.app.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

public class ThumbViewHolder {
  public ImageView thumbView;
  public ImageView checkView;
  public int position;
  public MediaItem file;
  public ImageView iconView;
  public TextView nameText;
  public ProgressWheel progressWheel;

  final PlaneAlbumFragment2 owner;

  public ThumbViewHolder(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

}
