/*
 * Holds the four views of one folder grid cell; it is created in FolderAdapter.getView and stored
 * as that cell's view tag.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * adapter内部class
 *
 */
class BucketViewHolder {
	public BucketViewHolder(FolderAdapter activity) {
		this.adapter = activity;
	}
	ImageView thumbView;
	ImageView checkView;
	TextView nameView;
	TextView countView;
	final FolderAdapter adapter;
}
