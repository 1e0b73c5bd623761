/*
 * View holder for one album grid cell. It caches the cell's child views plus the position and
 * MediaItem last bound to it, which the click listeners read from the cell's tag.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

public class ThumbHolder {
	public View container;
	public ImageView coverImg;
	public ImageView statusIcon;
	public ImageView checkIcon;
	public ImageView flagIcon;
	public ProgressWheel progressWheel;
	public TextView sizeText;
	public int position;
	public MediaItem item;
	public View progressLayout;
	public View infoLayout;
}
