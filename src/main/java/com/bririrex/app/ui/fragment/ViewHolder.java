/*
 * Per-cell view cache stored in a grid cell's tag. The adapter fills the view references once when
 * the cell is inflated and rewrites file and position on every bind; the click listener reads
 * those two fields.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

public class ViewHolder {
	final PlaneAlbumFragment fragment;

	public MediaItem file;
	public int position;
	public ImageView coverImg;
	public ImageView uploadedIcon;
	public ImageView selectedIcon;
	public ImageView typeIcon;
	public TextView durationText;
	public View maskView;

	public ViewHolder(PlaneAlbumFragment fragment) {
		this.fragment = fragment;
	}
}
